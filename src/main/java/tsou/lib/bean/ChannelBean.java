/*
 * Channel item parsed from the channel list JSON, adding an id.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ChannelBean extends TsouBean {

	private String id;

	public String getId() {
		return id;
	}
}
