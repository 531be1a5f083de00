/*
 * Product item parsed from the product list JSON; price and sales count stay strings exactly as
 * received.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ImageListBean extends TsouBean {

	private String iid;
	private String chid;
	private String price2;
	private String numsale;

	public String getIid() {
		return iid;
	}

	public String getChid() {
		return chid;
	}

	public String getPrice2() {
		return price2;
	}

	public String getNumsale() {
		return numsale;
	}
}
