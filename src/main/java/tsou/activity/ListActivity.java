/*
 * Screen that shows only the title of the bean passed under the "bean" extra, as a single text
 * view filling the window.
 */
package tsou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import tsou.lib.base.TsouBean;

// 频道列表页:只显示所传频道的标题
public class ListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		// Requires the starting intent to carry a TsouBean under "bean", as
		// Skip.skipToListActivity puts it there.
		title.setText(((TsouBean) getIntent().getSerializableExtra("bean")).getTitle());
		setContentView(title);
	}
}
