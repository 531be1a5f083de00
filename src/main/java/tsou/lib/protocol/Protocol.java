/*
 * Shared HTTP client that fetches a URL's body as UTF-8 text. Any I/O failure or non-200 status
 * becomes an AppException.
 */
package tsou.lib.protocol;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import luki.base.AppException;

public class Protocol {

	private static final Protocol sInstance = new Protocol();

	/**
	 * The context is ignored; every caller gets the same stateless instance.
	 */
	public static Protocol getInstance(Context context) {
		return sInstance;
	}

	// 阻塞的 HTTP GET,返回响应正文
	public String getJsonData(String url) throws AppException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any status other than 200, such as 204 or 404, fails before the body is read.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				// Runs on success and on failure, so the connection is released either way.
				conn.disconnect();
			}
		} catch (IOException e) {
			// Connection errors and bad statuses both end up here, so callers catch one checked
			// type.
			throw new AppException(e);
		}
	}
}
