/*
 * Fetches weather JSON on a background task and parses it with Gson. The bean goes to the callback
 * on the main thread, and only when both steps succeed.
 */
package tsou.lib.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import luki.base.AppException;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.protocol.Protocol;

public class WeatherUtil {

	public interface CallBack {
		void back(WeatherJsonBean bean);
	}

	public static void loadNewWeatherInfo(final Context context, final CallBack callBack) {
		new AsyncTask<Void, Void, WeatherJsonBean>() {
			@Override
			protected WeatherJsonBean doInBackground(Void... params) {
				try {
					String json = Protocol.getInstance(context).getJsonData(ServersPort.getInstance().Weather());
					return new Gson().fromJson(json, WeatherJsonBean.class);
				} catch (AppException | JsonParseException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(WeatherJsonBean bean) {
				// Gson also yields null for an empty body, so the callback never receives null and
				// simply isn't called on failure.
				if (bean != null) {
					callBack.back(bean);
				}
			}
		}.execute();
	}
}
