/*
 * Holds one entry of a company's score account statement as strings: amount, source, note, type,
 * date and total. Each field has a plain getter and setter.
 */
package com.talnerel.business.entity;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: BusinessPointDetail
 * @类描述: 账户流水列表
 */
public class BusinessPointDetail {

	private String id;// 流水ID
	private String corpid;// 公司ID
	/**
	 * The amount is text, null until set, and must be parsed before summing.
	 */
	private String used_score;// 流水积分
	private String used_by;// 账户钱包源
	private String remake;// 账户备注
	private String used_type;// 流水类型
	private String createdate;// 流水日期
	/**
	 * Nothing here recomputes this total from used_score; it holds whatever was last set.
	 */
	private String used_totle;// 总额

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCorpid() {
		return corpid;
	}

	public void setCorpid(String corpid) {
		this.corpid = corpid;
	}

	public String getUsed_score() {
		return used_score;
	}

	public void setUsed_score(String used_score) {
		this.used_score = used_score;
	}

	public String getUsed_by() {
		return used_by;
	}

	public void setUsed_by(String used_by) {
		this.used_by = used_by;
	}

	public String getRemake() {
		return remake;
	}

	public void setRemake(String remake) {
		this.remake = remake;
	}

	public String getUsed_type() {
		return used_type;
	}

	public void setUsed_type(String used_type) {
		this.used_type = used_type;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getUsed_totle() {
		return used_totle;
	}

	public void setUsed_totle(String used_totle) {
		this.used_totle = used_totle;
	}

}
