/*
 * One WeChat site entry for HomePageParse's wei_info list: its id, display count and link as
 * strings with plain accessors.
 */
package com.talnerel.business.entity;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: WeixinInfo
 * @类描述: 微信网站信息
 */
public class WeixinInfo {
	private String id; // 供应商id
	/**
	 * The display count is text and needs parsing before any sum.
	 */
	private String wei_show_total;// 组建展示
	private String wei_url;// 组件链接

	public String getWei_url() {
		return wei_url;
	}

	public void setWei_url(String wei_url) {
		this.wei_url = wei_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWei_show_total() {
		return wei_show_total;
	}

	public void setWei_show_total(String wei_show_total) {
		this.wei_show_total = wei_show_total;
	}

}
