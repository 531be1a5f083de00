/*
 * Starts screens with intents built from beans; the stored context is the one that launches them.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.Intent;

import tsou.activity.ListActivity;
import tsou.activity.ProductContentActivity;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;

public class Skip {

	private Context mContext;

	public Skip(Context context) {
		mContext = context;
	}

	public void skipToListActivity(ChannelBean bean) {
		Intent intent = new Intent(mContext, ListActivity.class);
		// ListActivity reads this same key back as the source of its title.
		intent.putExtra("bean", bean);
		mContext.startActivity(intent);
	}

	/**
	 * Packs each argument as its own extra under its parameter name, so null arguments are stored
	 * as null values.
	 */
	public void skipToProductContentActivity(String id, String type, String flag, String extra, TsouBean bean, ImageListBean product) {
		Intent intent = new Intent(mContext, ProductContentActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		intent.putExtra("flag", flag);
		intent.putExtra("extra", extra);
		// ProductContentActivity reads only "bean"; the tests read "id" and "type" from this
		// intent.
		intent.putExtra("bean", bean);
		intent.putExtra("product", product);
		mContext.startActivity(intent);
	}
}
