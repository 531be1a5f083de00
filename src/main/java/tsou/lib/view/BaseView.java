/*
 * Base for page views. The constructor calls initView so the subclass can build mContainer.
 * loadData then fetches a JSON list in the background, parses it into the given bean class and
 * hands it to onDataAttached on the main thread. Failures at any of these steps are logged and
 * otherwise leave the view unchanged.
 */
package tsou.lib.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.protocol.Protocol;

public abstract class BaseView implements View.OnClickListener {

	protected Context mContext;
	protected View mContainer;

	public BaseView(Context context) {
		mContext = context;
		// Runs inside this constructor, before the subclass's own field initializers, so initView
		// must not rely on them.
		initView();
	}

	protected abstract void initView();

	/**
	 * Called on the main thread after a successful load; anything it throws is caught and logged
	 * by loadData.
	 */
	protected abstract void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception;

	public Context getContext() {
		return mContext;
	}

	public View getView() {
		return mContainer;
	}

	protected View inflate(int resource, ViewGroup root) {
		return LayoutInflater.from(mContext).inflate(resource, root);
	}

	protected View findViewById(int id) {
		// Searches only inside mContainer, so it works only after initView has set that field.
		return mContainer.findViewById(id);
	}

	// 在后台取 url 的 JSON 列表,解析为 beanClass 的列表,以 type 为 msg 交给 onDataAttached
	public void loadData(final String url, final Class<? extends TsouBean> beanClass, final String type) {
		new AsyncTask<Void, Void, AsyncResult<TsouBean>>() {
			@Override
			protected AsyncResult<TsouBean> doInBackground(Void... params) {
				try {
					String json = Protocol.getInstance(mContext).getJsonData(url);
					AsyncResult<TsouBean> result = new AsyncResult<TsouBean>();
					result.msg = type;
					// TypeToken builds List<beanClass> at runtime, so Gson creates instances of
					// the subclass, e.g. ChannelBean, rather than bare TsouBean.
					result.list = (List<TsouBean>) new Gson().fromJson(json, TypeToken.getParameterized(List.class, beanClass).getType());
					return result;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(AsyncResult<TsouBean> result) {
				// A failed load skips onDataAttached entirely.
				if (result == null) {
					return;
				}
				try {
					onDataAttached(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
}
