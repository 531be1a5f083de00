/*
 * Builds a page from a channel list: onDataAttached stores the result's msg and list, then fills
 * rows ll2 to ll10 with grids of channel images from list indices 0 to 12, each made by
 * getChannelGridView with a GridAdapter. It then starts CompanyInfo, which runs loadProductList
 * off the UI thread to refill the shared productList from a JSON response. Back on the UI thread,
 * CompanyInfo appends a two-column ProductGridAdapter grid to the body layout if any products
 * arrived. All sizes are given in units of a 640-wide design and scaled to the screen by
 * lengthConvert. Clicking a channel cell opens its list screen through Skip, and clicking a
 * product cell opens its content screen.
 */
package tsou.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import luki.base.AppException;

import tsou.activity.nanchongshenghuoquan.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.util.WeatherUtil;
import tsou.lib.view.BaseView;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

@SuppressLint("SimpleDateFormat")
public class OtherView extends BaseView {

    /**
     * Weather widgets written by loadNewWeatherInfo's callback, which needs all three to be
     * non-null when it runs.
     */
    TextView mWeatherText;
	TextView mWeatherDate;
	ImageView mWeatherImage;
	LinearLayout llItem2_1;
	/**
	 * Set from result.list in onDataAttached and sliced by index into the channel rows.
	 */
	private List<ChannelBean> channelBeans;
    /**
     * The result's msg, kept so the product grid built later in CompanyInfo can pass it to setType
     * as the channel grids do.
     */
    private String type;
    /**
     * Filled by loadProductList on the background thread and read by onPostExecute and
     * ProductGridAdapter on the UI thread; the same list object is handed to the adapter, so
     * adapter positions match productList indices.
     */
    private List<ImageListBean> productList = new ArrayList<ImageListBean>();

	public OtherView(Context context) {
		super(context);
	}

	/**
	 * Cell holder for the channel and company grids; their adapters fill only imageView.
	 */
	class HolderView {
		XImageView imageView;
		TextView tvView1;
		TextView tvView2;
		LinearLayout bg_box;
	}
	/**
	 * Cell holder for product cells; ProductGridAdapter fills imageView, title, price, count and
	 * rl.
	 */
	class ProductHolderView {
		XImageView imageViewUp;
		XImageView imageView;
		TextView title;
		TextView price;
		TextView count;
		RelativeLayout rl;
	}
	
	/*
	 * 加载最新的天气预报信息
	 */
   private void loadNewWeatherInfo(){
	   // The callback shows the first weather entry's status, today's date as yyyy/MM/dd, and an
	   // icon whose name is the entry's logo string, looked up as a raw resource in this package
	   // and loaded through an android.resource URI; if no raw resource has that name,
	   // getIdentifier returns 0.
	   WeatherUtil.loadNewWeatherInfo(mContext, new WeatherUtil.CallBack(){
		@Override
		public void back(WeatherJsonBean bean) {
			mWeatherText.setText(bean.getWeather0().getStatus());
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
			mWeatherDate.setText(df.format(new Date()));
			int resID = mContext.getResources().getIdentifier(bean.getWeather0().getLogo(), "raw", mContext.getPackageName());
			Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resID);
			mWeatherImage.setImageURI(uri);
			mWeatherImage.invalidate();
		}
	});
   }
   
	@Override
	protected void initView(){
		mContainer = inflate(R.layout.other_layout, null);
	}

	private void initData() {
	}

	/**
	 * 创建一个按列排列频道图片的网格
	 * @param numColumns 列数
	 * @param min 起始下标
	 * @param max 结束下标(不含)
	 * @param mx 单列宽度
	 * @param bx 图片高度
	 * @return 包含网格的View
	 */
	private View getChannelGridView(int numColumns, int min, int max,AsyncResult<? extends TsouBean> result, int mx, int bx,List cb) {
		final View view = View.inflate(mContext, R.layout.multi_recommend_item0, null);
		MyGridView gridView = (MyGridView) view.findViewById(R.id.gv_normal);
		XImageView image0 = (XImageView) view.findViewById(R.id.image0);
		// An empty BitmapDrawable replaces the grid's default selector, so pressed cells get no
		// highlight image.
		gridView.setSelector(new BitmapDrawable(mContext.getResources()));
		gridView.setNumColumns(numColumns);
		// INVISIBLE rather than GONE, so image0 still takes up its space in the layout.
		image0.setVisibility(View.INVISIBLE);
		// GridAdapter takes height before width, so bx becomes the image height and mx the image
		// width. Both ends are kept within cb.size(), so a short list leaves the later rows empty.
		int num = max > cb.size() ? cb.size() : max;
		// For getChannelGridView(2, 4, 6, ...) with 5 channels, num is 5 and the sublist is [4,
		// 5), one cell; with 3 channels, min is pulled down to 3 and the sublist is empty. setType
		// returns the adapter, so its result goes straight to setAdapter.
		gridView.setAdapter(new GridAdapter(getContext(), cb.subList(min > num ? num : min,
				num), lengthConvert(bx), lengthConvert(mx)).setType(result.msg,""));
		// Width is mx times the column count in design units, scaled by setParams, so 4*160 = 640
		// spans the screen width; height stays WRAP_CONTENT because -2 is not positive and passes
		// through.
		setParams(gridView, mx*numColumns, ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;

	}

	// 按640宽的设计尺寸换算为当前屏幕的像素
	private int lengthConvert(int length) {
		// Integer math truncates: with sWidth 1080, length 223 gives 240840/640 = 376.
		return StaticConstant.sWidth * length / 640;
		}

	/**
	 * 设定单个View的大小
	 * 
	 * @param view
	 *            控件
	 * @param width
	 *            宽度 传 -1 代表 ViewGroup.LayoutParams.FILL_PARENT 传 -2 代表
	 *            ViewGroup.LayoutParams.WRAP_CONTENT
	 * @param height
	 *            高度 传 -1 代表 ViewGroup.LayoutParams.FILL_PARENT 传 -2 代表
	 *            ViewGroup.LayoutParams.WRAP_CONTENT
	 */
	private void setParams(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Only positive values are scaled; 0 and the negative LayoutParams constants are kept as
		// given. The existing params object is changed, so the view must already have layout
		// params.
		params.width = width > 0 ? lengthConvert(width) : width;
		params.height = height > 0 ? lengthConvert(height) : height;
		view.setLayoutParams(params);
	}

	/**
	 * 设定控件的大小
	 * 
	 * @param width
	 *            宽度 传 -1 代表 ViewGroup.LayoutParams.FILL_PARENT 传 -2 代表
	 *            ViewGroup.LayoutParams.WRAP_CONTENT
	 * @param height
	 *            高度 传 -1 代表 ViewGroup.LayoutParams.FILL_PARENT 传 -2 代表
	 *            ViewGroup.LayoutParams.WRAP_CONTENT
	 * @param views
	 *            需要设定的View,可以是多个
	 */
	private void setParams(int width, int height, View... views) {
		// Same rule as the single-view version, applied to each view in turn; an empty views array
		// does nothing.
		for (View view : views) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = width > 0 ? lengthConvert(width) : width;
			params.height = height > 0 ? lengthConvert(height) : height;
			view.setLayoutParams(params);
		}
	}
	

	/**
	 * Casts to LinearLayout.LayoutParams, so the view's params must be of that type or a
	 * ClassCastException is thrown; the scaled margins are written into the existing params
	 * without calling setLayoutParams.
	 */
	private void setLLMargins(View view, int top, int bottom, int left, int right) {
		((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(top);
		((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
		((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(left);
		((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(right);
	}

	
	/**
	 * Same as setLLMargins, but for a view whose params are RelativeLayout.LayoutParams.
	 */
	private void setRLMargins(View view, int top, int bottom, int left, int right) {
		((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(top);
		((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
		((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(left);
		((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(right);
	}

	/**
	 * 设定Padding值
	 * 
	 * @param view
	 *            需要设定值得View
	 * @param top
	 * @param bottom
	 * @param left
	 * @param right
	 */
	private void setPadding(View view, int top, int bottom, int left, int right) {
		// Arguments arrive in top, bottom, left, right order, but View.setPadding takes left, top,
		// right, bottom, so they are reordered here.
		view.setPadding(lengthConvert(left), lengthConvert(top),
				lengthConvert(right), lengthConvert(bottom));
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {

		// type is stored before CompanyInfo starts, because onPostExecute reads it when building
		// the product grid.
		type = result.msg;
		channelBeans = (List<ChannelBean>) result.list;
		LinearLayout ll1 = (LinearLayout)findViewById(R.id.ll1);
		 // The negative top padding is in raw pixels and is not scaled by lengthConvert, so it
		 // pulls ll1's content up by 20 pixels on every screen.
		 ll1.setPadding(0, -20, 0, 0);
		LinearLayout ll2 = (LinearLayout) findViewById(R.id.ll2);
		LinearLayout ll3 = (LinearLayout) findViewById(R.id.ll3);
		LinearLayout ll4 = (LinearLayout) findViewById(R.id.ll4);
		LinearLayout ll5 = (LinearLayout) findViewById(R.id.ll5);
		LinearLayout ll6 = (LinearLayout) findViewById(R.id.ll6);
		LinearLayout ll7 = (LinearLayout) findViewById(R.id.ll7);
		LinearLayout ll8 = (LinearLayout) findViewById(R.id.ll8);
		LinearLayout ll9 = (LinearLayout) findViewById(R.id.ll9);
		LinearLayout ll10 = (LinearLayout) findViewById(R.id.ll10);
		
		LinearLayout body = (LinearLayout) findViewById(R.id.body);
		// Items 0-12 of channelBeans are used; with fewer entries the later rows stay empty.
		// Row widths in design units: 4*160 = 640, 2*288 = 576, and 1*640 for each single
		// row.
		ll2.addView(getChannelGridView(4, 0, 4,result,160,223,channelBeans));
		ll3.addView(getChannelGridView(2, 4, 6,result,288,197,channelBeans));
		ll4.addView(getChannelGridView(1, 6, 7,result,640,142,channelBeans));
		ll5.addView(getChannelGridView(1, 7, 8,result,640,142,channelBeans));
		ll6.addView(getChannelGridView(1, 8, 9,result,640,142,channelBeans));
		ll7.addView(getChannelGridView(1, 9, 10,result,640,142,channelBeans));
		ll8.addView(getChannelGridView(1, 10, 11,result,640,142,channelBeans));
		ll9.addView(getChannelGridView(1, 11, 12,result,640,142,channelBeans));
		ll10.addView(getChannelGridView(1, 12, 13,result,640,142,channelBeans));
		// Started last, so the product grid is appended to body after the channel rows. Each call
		// to onDataAttached adds new grids and starts another task without removing earlier views.
		new CompanyInfo().execute();
	}


	@Override
	public void onClick(View v) {
		
			// The clicked view must carry a ChannelBean as its tag; any other tag makes the cast
			// throw.
			ChannelBean bean = (ChannelBean) v.getTag();
			Skip skip = new Skip(mContext);
			skip.skipToListActivity(bean);
			
	}
	
/**
 * Adapter for channel cells: each cell shows the channel logo as a background image and opens the
 * channel's list screen when clicked. Its constructor takes height before width.
 */
public class GridAdapter<T extends ChannelBean> extends TsouAdapter<T> {
		
		private LayoutInflater inflater;
		private int width;
		private int height;
		public GridAdapter(Context context, List<T> list, int height, int width) {
			super(context, list);
			
			inflater = LayoutInflater.from(context);
			this.height = height;
			this.width = width;

		}
        @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				
				holder.imageView = (XImageView) convertView
						.findViewById(R.id.item_image);
				// The size is set only when a new cell is inflated; recycled cells keep it, and
				// one adapter always uses the same height and width.
				ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
				params.height = height;
				params.width = width;
				holder.imageView.setLayoutParams(params);
				
	            convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			//设置背景
			holder.imageView.setBackgroundURL(getItem(position).getLogo());
			// A new listener is set on every call so that it captures the current position,
			// because a recycled cell can show a different position.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) { 
					ChannelBean bean = getItem(position);
					Skip skip = new Skip(mContext);
					skip.skipToListActivity(bean);
				}

			});
			return convertView;
        }
	}

/**
 * Product cell adapter; its constructor takes width before height, unlike the other two adapters,
 * and it reads items from productList rather than through getItem.
 */
public class ProductGridAdapter<T extends ImageListBean> extends TsouAdapter<T> {
	
	private LayoutInflater inflater;
	private int width;
	private int height;
	public ProductGridAdapter(Context context, List<T> list, int width, int height) {
		super(context, list);
		
		inflater = LayoutInflater.from(context);
		this.height = height;
		this.width = width;

	}
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	ProductHolderView holder = null;
		if (convertView == null) {
			holder = new ProductHolderView();
			convertView = View.inflate(mContext, R.layout.special_item, null);
			
			holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.price = (TextView) convertView.findViewById(R.id.item_pirce);
			holder.count = (TextView) convertView.findViewById(R.id.item_count);
			
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.llItem);
			
        convertView.setTag(holder);
		} else {
			holder = (ProductHolderView) convertView.getTag();
		}

		// The size is reapplied on every call, for new and recycled cells alike.
		ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
		params.height = height;
		params.width =  width;
		holder.imageView.setLayoutParams(params);
		//设置图片
		holder.imageView.setImageURL(productList.get(position).getLogo());
		holder.title.setText(productList.get(position).getTitle());
		// The price is shown with a ￥ prefix, and the sale count is followed by the suffix 人购买.
		holder.price.setText("￥"+productList.get(position).getPrice2());
		holder.count.setText(productList.get(position).getNumsale() + "人购买");
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				String iid = productList.get(position).getIid();

				// The product's id is passed with the PRODUCT type and the fixed arguments "0" and
				// "", and productList.get(position) fills both bean parameters.
				new Skip(mContext).skipToProductContentActivity(iid,TypeConstant.PRODUCT,"0","",  productList.get(position), productList.get(position));
			}
			
		});
		return convertView;
    }
}
	
	/**
	 * Company cell adapter: like GridAdapter, but it inflates multi_item0 and loads the logo with
	 * setImageURL instead of as a background.
	 */
	public class CompanyGridAdapter<T extends ImageListBean> extends TsouAdapter<T> {
		
		private LayoutInflater inflater;
		private int width;
		private int height;
		public CompanyGridAdapter(Context context, List<T> list, int height, int width) {
			super(context, list);
			
			inflater = LayoutInflater.from(context);
			this.height = height;
			this.width = width;

		}
        @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item0, null);
				
				holder.imageView = (XImageView) convertView
						.findViewById(R.id.item_image);
				ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
				params.height = height;
				params.width =  width;
				holder.imageView.setLayoutParams(params);
				
	            convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			//设置图片
			holder.imageView.setImageURL(getItem(position).getLogo());
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {  
						String iid = productList.get(position).getIid();

						new Skip(mContext).skipToProductContentActivity(iid,TypeConstant.PRODUCT,"0","",  productList.get(position), productList.get(position));
				}

			});
			return convertView;
        }
	}
	
	public void loadProductList() {

		try {

			Protocol proto = Protocol.getInstance(mContext);
			// getJsonData returns the response text directly, so the call blocks until it
			// finishes; CompanyInfo runs it off the UI thread.
			String response = proto.getJsonData(ServersPort.getInstance().Pro_List("102267",2));

			if (response != null) {
                // A null, empty or "[]" response leaves productList as it was, so earlier results
                // stay in place.
                if (!response.equals("") && !response.equals("[]")) {
                    Type gsonType = new TypeToken<ArrayList<ImageListBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The response is parsed before productList is cleared and refilled, so a
                    // parsed response replaces the contents rather than appending.
                    ArrayList<ImageListBean> parsed = gson.fromJson(response, gsonType);
                    productList.clear();
                    productList.addAll(parsed);
                }
            }

		} catch (AppException | JsonParseException e) {
			// On AppException or a response that is not a JSON list the error is only printed and
			// productList keeps its previous contents.
			e.printStackTrace();
		}
	}
	/**
	 * Loads products in the background, then builds the product grid on the UI thread; as with any
	 * AsyncTask, execute must be called from the UI thread.
	 */
	public class CompanyInfo extends AsyncTask<Void, Void, Void> {

		@SuppressLint("NewApi") @Override
		protected Void doInBackground(Void... params) {
			loadProductList();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread, so productList is only read here after
			// loadProductList has finished. No grid is built when the list is empty.
			if (productList.size() > 0) {
				final View view = View.inflate(mContext, R.layout.multi_recommend_item0, null);
				MyGridView gridView = (MyGridView) view.findViewById(R.id.gv_normal);
				XImageView image0 = (XImageView) view.findViewById(R.id.image0);
				gridView.setSelector(new BitmapDrawable(mContext.getResources()));
				gridView.setNumColumns(2);
				image0.setVisibility(View.INVISIBLE);
				// Both sizes are 288 design units, so each product image is square, and two
				// columns of 288 fit within the 640-wide design.
				gridView.setAdapter(new ProductGridAdapter(getContext(), productList,
						lengthConvert(288), lengthConvert(288)).setType(type, ""));
				((LinearLayout) findViewById(R.id.body)).addView(view);
			}
		}
	}
/**
 * Builds a company grid from cb[min, max). Unlike getChannelGridView, only max is clamped to
 * cb.size(), so min must not exceed that clamped end or subList throws. The grid's width is not
 * set here.
 */
private View getCompanyGridView(int numColumns, int min, int max,int mx, int bx,List<? extends TsouBean> cb) {
		final View view = View.inflate(mContext, R.layout.multi_recommend_item0, null);
		MyGridView gridView = (MyGridView) view.findViewById(R.id.gv_normal);
		XImageView image0 = (XImageView) view.findViewById(R.id.image0);
		gridView.setSelector(new BitmapDrawable(mContext.getResources()));
		gridView.setNumColumns(numColumns);
		image0.setVisibility(View.INVISIBLE);
		// 结束下标不超过列表长度
		int num = max > cb.size() ?cb.size() : max;
		gridView.setAdapter(new CompanyGridAdapter(getContext(), cb.subList(min,
				num), lengthConvert(bx), lengthConvert(mx)).setType(null,""));
		return view;

	}
}
