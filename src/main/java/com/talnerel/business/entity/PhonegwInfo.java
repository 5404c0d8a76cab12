/*
 * One mobile-site entry for HomePageParse's gw_info list: its id, link and valid display count,
 * all as strings.
 */
package com.talnerel.business.entity;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: PhonegwInfo
 * @类描述: 手机官网
 */
public class PhonegwInfo {

	/**
	 * The count is held as text, like the other totals in these entities.
	 */
	private String gw_show_total;// 有效展示
	private String gw_url;// 手机官网链接
	private String id;

	public String getGw_url() {
		return gw_url;
	}

	public void setGw_url(String gw_url) {
		this.gw_url = gw_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGw_show_total() {
		return gw_show_total;
	}

	public void setGw_show_total(String gw_show_total) {
		this.gw_show_total = gw_show_total;
	}

}
