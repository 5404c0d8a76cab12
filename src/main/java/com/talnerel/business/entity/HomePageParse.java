/*
 * Gathers the home screen's figures: score, counts and totals as strings, a site link, and lists
 * of PhonegwInfo and WeixinInfo entries. The getters return the stored lists themselves, so a
 * caller who edits one changes this object's data.
 */
package com.talnerel.business.entity;

import java.util.List;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: HomePageParse
 * @类描述:首页数据
 */
public class HomePageParse {
	/**
	 * All scores and counts here are strings. Parse them before comparing: as text "10" sorts
	 * before "9", while as numbers 10 is larger.
	 */
	private String corp_score; // 积分
	private String prod_num;// 我的信息
	private String buss_score;// 我的商机评分
	private String buss_total;// 我的商机
	private String china_show_total;// 微网站
	private String china_url;// 微网站链接
	/**
	 * This list is null until setGw_info is called, so check it before iterating.
	 */
	private List<PhonegwInfo> gw_info; // 手机官网
	/**
	 * This list is likewise null until setWei_info is called.
	 */
	private List<WeixinInfo> wei_info; // 微信网站
	private String buss_wei_total; // 商机两微

	public String getChina_url() {
		return china_url;
	}

	public void setChina_url(String china_url) {
		this.china_url = china_url;
	}

	public String getBuss_wei_total() {
		return buss_wei_total;
	}

	public void setBuss_wei_total(String buss_wei_total) {
		this.buss_wei_total = buss_wei_total;
	}

	public List<PhonegwInfo> getGw_info() {
		return gw_info;
	}

	public void setGw_info(List<PhonegwInfo> gw_info) {
		this.gw_info = gw_info;
	}

	public List<WeixinInfo> getWei_info() {
		return wei_info;
	}

	public void setWei_info(List<WeixinInfo> wei_info) {
		this.wei_info = wei_info;
	}

	public String getProd_num() {
		return prod_num;
	}

	public void setProd_num(String prod_num) {
		this.prod_num = prod_num;
	}

	public String getCorp_score() {
		return corp_score;
	}

	public void setCorp_score(String corp_score) {
		this.corp_score = corp_score;
	}

	public String getBuss_score() {
		return buss_score;
	}

	public void setBuss_score(String buss_score) {
		this.buss_score = buss_score;
	}

	public String getBuss_total() {
		return buss_total;
	}

	public void setBuss_total(String buss_total) {
		this.buss_total = buss_total;
	}

	public String getChina_show_total() {
		return china_show_total;
	}

	public void setChina_show_total(String china_show_total) {
		this.china_show_total = china_show_total;
	}
}
