package com.talnerel.businessopen.entity;

/**
 * 我的采购列表的一行(purchase_list.php)
 */
public class PurchaseInfo {
	private String id;// 采购ID
	private String title;// 标题
	private String linkman;// 联系人
	/**
	 * Kept as the received string and not parsed to a date here.
	 */
	private String create_date;// 发布日期

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getCreate_date() {
		return create_date;
	}
}
