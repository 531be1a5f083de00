/*
 * Robolectric tests for OtherView against the local server. They check that channel results fill
 * the nine row grids at scaled widths and that taps start the list and product screens. They also
 * check that product pages load and survive a failed reload, and that the launcher shows server
 * data. setUp fixes the width at 320 and installs a fresh OtherView in a plain activity. Helpers
 * fetch channels synchronously, poll the main looper for async loads, and read private state by
 * reflection.
 */
package tsou.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.activity.ListActivity;
import tsou.activity.MainActivity;
import tsou.activity.ProductContentActivity;
import tsou.activity.nanchongshenghuoquan.R;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;

// Runs against stubs/server.py, which Maven starts on 127.0.0.1:8080.
@RunWith(RobolectricTestRunner.class)
public class OtherViewTest {

	/**
	 * Row containers in page order; each holds a gv_normal grid.
	 */
	private static final int[] ROWS = {R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7, R.id.ll8, R.id.ll9, R.id.ll10};

	private Activity activity;
	private OtherView view;

	@Before
	public void setUp() {
		// A fixed width makes the expected sizes exact, e.g. 320 for full-width rows.
		StaticConstant.sWidth = 320;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new OtherView(activity);
		activity.setContentView(view.getView());
	}

	/**
	 * Fetches on the test thread rather than through loadData, so the tests can call
	 * onDataAttached directly and synchronously.
	 */
	private AsyncResult<ChannelBean> channels() throws Exception {
		AsyncResult<ChannelBean> result = new AsyncResult<ChannelBean>();
		result.msg = TypeConstant.PRODUCT;
		String json = Protocol.getInstance(activity).getJsonData(ServersPort.getInstance().Channel_List());
		// The anonymous TypeToken subclass keeps the generic List<ChannelBean> type for Gson.
		result.list = new Gson().fromJson(json, new TypeToken<List<ChannelBean>>() {}.getType());
		return result;
	}

	private static GridView grid(View page, int row) {
		return (GridView) page.findViewById(row).findViewById(R.id.gv_normal);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times at 50 ms each, about 10 seconds, running queued main-thread work
		// so that onPostExecute callbacks fire.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails if the condition still doesn't hold after the timeout.
		assertTrue(done.getAsBoolean());
	}

	private Intent nextStarted(Class<?> screen) {
		// Consumes the next recorded start, so successive calls see successive intents.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private List<ImageListBean> productList() throws Exception {
		// Reads OtherView's private productList by reflection, so renaming that field breaks these
		// tests.
		java.lang.reflect.Field field = OtherView.class.getDeclaredField("productList");
		field.setAccessible(true);
		return (List<ImageListBean>) field.get(view);
	}

	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	@Test
	public void channelsFillTheRowsAtScaledWidths() throws Exception {
		AsyncResult<ChannelBean> result = channels();
		view.onDataAttached(result);
		for (int i = 0; i < ROWS.length; i++) {
			GridView grid = grid(view.getView(), ROWS[i]);
			// Row 0 holds 4 channels, row 1 holds 2 and the other seven hold 1 each, 13 channels
			// in all.
			assertEquals(i == 0 ? 4 : i == 1 ? 2 : 1, grid.getAdapter().getCount());
			// Only the second row is narrower, at 288 of the 320 pixels.
			assertEquals(i == 1 ? 288 : 320, grid.getLayoutParams().width);
		}
		// Indices 0 to 3 go to ll2 and 4 to 5 to ll3, then one index per row, so ll10 gets index
		// 12.
		assertSame(result.list.get(4), grid(view.getView(), R.id.ll3).getAdapter().getItem(0));
		assertSame(result.list.get(12), grid(view.getView(), R.id.ll10).getAdapter().getItem(0));
		GridView grid = grid(view.getView(), R.id.ll2);
		ViewGroup.LayoutParams image = grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_image).getLayoutParams();
		// At width 320 the cell image is 80 wide, a quarter of the width, and 111 high.
		assertEquals(80, image.width);
		assertEquals(111, image.height);
	}

	@Test
	public void channelTapOpensItsListScreen() throws Exception {
		AsyncResult<ChannelBean> result = channels();
		view.onDataAttached(result);
		GridView grid = grid(view.getView(), R.id.ll3);
		// The second cell of ll3 is channel index 5.
		grid.getAdapter().getView(1, null, grid).performClick();
		assertSame(result.list.get(5), nextStarted(ListActivity.class).getSerializableExtra("bean"));

		// onClick opens the list screen for any view whose tag is a ChannelBean.
		View tagged = new View(activity);
		tagged.setTag(result.list.get(7));
		view.onClick(tagged);
		assertSame(result.list.get(7), nextStarted(ListActivity.class).getSerializableExtra("bean"));
	}

	@Test
	public void launcherShowsTheServersChannels() throws Exception {
		// Starting from zero shows that MainActivity sets the width itself from the display
		// metrics.
		StaticConstant.sWidth = 0;
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View page = main.findViewById(R.id.body);
		// ll10's grid exists only after the async channel load has completed.
		waitFor(() -> page.findViewById(R.id.ll10).findViewById(R.id.gv_normal) != null);
		assertEquals("美食", ((ChannelBean) grid(page, R.id.ll2).getAdapter().getItem(0)).getTitle());
		assertEquals("便民", ((ChannelBean) grid(page, R.id.ll10).getAdapter().getItem(0)).getTitle());
		assertEquals(main.getResources().getDisplayMetrics().widthPixels, grid(page, R.id.ll2).getLayoutParams().width);
	}

	@Test
	public void loadProductListTakesPageTwoAndKeepsItOnFailure() throws Exception {
		view.loadProductList();
		List<ImageListBean> productList = productList();
		// The first call loads page two, which holds two products.
		assertEquals(2, productList.size());
		assertEquals("5005", productList.get(0).getIid());
		assertEquals("102267", productList.get(1).getChid());

		// Points the base URL at an address where the test expects the request to fail.
		System.setProperty("server.url", "http://127.0.0.1:1");
		try {
			// Asserted right after the call, so loadProductList must finish before it returns.
			view.loadProductList();
		} finally {
			// Cleared in finally so that later tests use the default server again.
			System.clearProperty("server.url");
		}
		// The failed reload must leave the earlier page-two items in place.
		assertEquals(2, productList.size());
		assertEquals("5005", productList.get(0).getIid());
	}

	@Test
	public void productGridFollowsTheChannels() throws Exception {
		view.onDataAttached(channels());
		ViewGroup body = (ViewGroup) view.getView().findViewById(R.id.body);
		// The product grid is appended asynchronously after channels attach, becoming the twelfth
		// child of body.
		waitFor(() -> body.getChildCount() == 12);
		GridView grid = (GridView) body.getChildAt(11).findViewById(R.id.gv_normal);
		assertEquals(2, grid.getNumColumns());
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("商品6", text(cell, R.id.item_title));
		// Price shows with a ￥ prefix and two decimals; sales show as a count followed by 人购买.
		assertEquals("￥60.00", text(cell, R.id.item_pirce));
		assertEquals("16人购买", text(cell, R.id.item_count));
	}

	@Test
	public void productTapOpensItsProductScreen() throws Exception {
		view.loadProductList();
		List<ImageListBean> productList = productList();
		// The inner adapters are created through the outer view instance; the two sizes passed
		// don't affect the click.
		view.new ProductGridAdapter<ImageListBean>(activity, productList, 10, 10).getView(1, null, null).performClick();
		Intent intent = nextStarted(ProductContentActivity.class);
		// The second item on page two has iid 5006, which becomes the "id" extra.
		assertEquals("5006", intent.getStringExtra("id"));
		assertEquals(TypeConstant.PRODUCT, intent.getStringExtra("type"));

		// The company adapter opens the same product screen for its first item.
		view.new CompanyGridAdapter<ImageListBean>(activity, productList, 10, 10).getView(0, null, null).performClick();
		assertEquals("5005", nextStarted(ProductContentActivity.class).getStringExtra("id"));
	}
}
