/*
 * Serializable base for server items, filled by Gson from JSON, carrying a title and a logo.
 */
package tsou.lib.base;

import java.io.Serializable;

public class TsouBean implements Serializable {

	private String title;
	private String logo;

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}
}
