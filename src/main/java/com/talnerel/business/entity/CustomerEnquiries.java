package com.talnerel.business.entity;

/**
 * 客户询盘(inquire_list.php)
 */
public class CustomerEnquiries {
	private String id;// 询盘ID
	private String title;// 标题
	/**
	 * order_total and create_date are text as received. Parse them before arithmetic or sorting.
	 */
	private String order_total;// 订购数量
	private String create_date;// 日期

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getOrder_total() {
		return order_total;
	}

	public String getCreate_date() {
		return create_date;
	}
}
