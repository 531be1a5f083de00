/*
 * Launcher screen that records the display width used for sizing, then shows an OtherView page. It
 * also starts a background load of the channel list into that page.
 */
package tsou.activity;

import android.app.Activity;
import android.os.Bundle;

import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.ServersPort;
import tsou.view.OtherView;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before the channel results arrive and rows are sized; the launcher test
		// starts from zero and expects rows as wide as the display.
		StaticConstant.sWidth = getResources().getDisplayMetrics().widthPixels;
		OtherView otherView = new OtherView(this);
		setContentView(otherView.getView());
		// The results reach OtherView later on the main thread through BaseView.loadData, tagged
		// with PRODUCT as their message.
		otherView.loadData(ServersPort.getInstance().Channel_List(), ChannelBean.class, TypeConstant.PRODUCT);
	}
}
