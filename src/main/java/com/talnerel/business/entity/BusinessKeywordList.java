package com.talnerel.business.entity;

/**
 * 订阅关键词匹配的采购(subscribe_keyword_search.php)
 */
public class BusinessKeywordList {
	private String id;// 采购ID
	private String title;// 标题
	/**
	 * buy_sum and create_date are text as received. Parse them before comparing or sorting.
	 */
	private String buy_sum;// 采购数量
	private String create_date;// 发布日期

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBuy_sum() {
		return buy_sum;
	}

	public String getCreate_date() {
		return create_date;
	}
}
