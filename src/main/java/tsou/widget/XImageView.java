/*
 * Image view that downloads a bitmap from a URL on a background task. On the main thread it sets
 * the bitmap as either the image or the background.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

// 在后台下载网络图片的 ImageView
public class XImageView extends ImageView {

	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURL(String url) {
		// Each call starts its own task, so with repeated calls the last download to finish wins.
		load(url, false);
	}

	public void setBackgroundURL(String url) {
		load(url, true);
	}

	private void load(final String url, final boolean background) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try (InputStream in = new URL(url).openStream()) {
					// decodeStream returns null for data it can't decode, which is then handled
					// like an I/O failure.
					return BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// On failure the current image or background is left as it was.
				if (bitmap == null) {
					return;
				} else if (background) {
					// Passing getResources lets the drawable scale for the screen density.
					setBackground(new BitmapDrawable(getResources(), bitmap));
				} else {
					setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
