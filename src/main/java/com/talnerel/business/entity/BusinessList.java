/*
 * Holds one row of a business-opportunity list as plain strings, each set and read only through
 * its getter and setter, with no checks or conversion.
 */
package com.talnerel.business.entity;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: BusinessList
 * @类描述: 商机列表
 */
public class BusinessList {

	private String mid;// 商机ID
	private String create_date;// 商机时间
	/**
	 * The quantity is held as a String, so any arithmetic needs the caller to parse it first.
	 */
	private String buy_sum;// 商机采购数量
	private String business_title;// 商机标题
	/**
	 * This is text, not a boolean, so callers compare strings, and a null or any other value
	 * matches neither state.
	 */
	private String is_read;// 是否阅读 0为未阅读1为已阅读

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getBuy_sum() {
		return buy_sum;
	}

	public void setBuy_sum(String buy_sum) {
		this.buy_sum = buy_sum;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getBusiness_title() {
		return business_title;
	}

	public void setBusiness_title(String business_title) {
		this.business_title = business_title;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

}
