/*
 * Builds the server URL for each endpoint from a base address that is read on every call. Changing
 * the property therefore redirects later requests without a restart.
 */
package tsou.lib.util;

public class ServersPort {

	private static final ServersPort sInstance = new ServersPort();

	public static ServersPort getInstance() {
		return sInstance;
	}

	// 服务器地址:系统属性 server.url,默认本机的 8080 端口
	private String base() {
		return System.getProperty("server.url", "http://127.0.0.1:8080");
	}

	public String Channel_List() {
		return base() + "/channel";
	}

	public String Pro_List(String chid, int page) {
		// For example, chid 102267 and page 2 give base + "/product?chid=102267&page=2".
		return base() + "/product?chid=" + chid + "&page=" + page;
	}

	public String Weather() {
		return base() + "/weather";
	}
}
