/*
 * Holds a company's score account figures as strings: earned, used and bought totals, two dates
 * and a ranking value. Each is reached only through its getter and setter.
 */
package com.talnerel.business.entity;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: BusinessPoint
 * @类描述: 积分
 */
public class BusinessPoint {
	private String corpid;// 公司ID
	/**
	 * score_total, get_score_total and used_score_total are separate strings. Nothing here ties
	 * them together, so any relation such as total equals earned minus used is left to whoever
	 * fills the object.
	 */
	private String score_total;// 总积分
	private String get_score_total;// 获取积分
	private String used_score_total;// 已使用的积分
	private String createtime;// 使用日期
	private String modifydate;// 回复日期
	/**
	 * The ranking value is kept as text, so ordering by it needs parsing first.
	 */
	private String rank_login;// 判断积分排名
	/**
	 * This holds a single string, not a list of records.
	 */
	private String buy_score_total;// 购买信息账户流水记录

	public String getCorpid() {
		return corpid;
	}

	public void setCorpid(String corpid) {
		this.corpid = corpid;
	}

	public String getScore_total() {
		return score_total;
	}

	public void setScore_total(String score_total) {
		this.score_total = score_total;
	}

	public String getGet_score_total() {
		return get_score_total;
	}

	public void setGet_score_total(String get_score_total) {
		this.get_score_total = get_score_total;
	}

	public String getUsed_score_total() {
		return used_score_total;
	}

	public void setUsed_score_total(String used_score_total) {
		this.used_score_total = used_score_total;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getModifydate() {
		return modifydate;
	}

	public void setModifydate(String modifydate) {
		this.modifydate = modifydate;
	}

	public String getRank_login() {
		return rank_login;
	}

	public void setRank_login(String rank_login) {
		this.rank_login = rank_login;
	}

	public String getBuy_score_total() {
		return buy_score_total;
	}

	public void setBuy_score_total(String buy_score_total) {
		this.buy_score_total = buy_score_total;
	}

}
