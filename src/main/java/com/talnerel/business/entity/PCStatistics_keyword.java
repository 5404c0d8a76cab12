/*
 * One keyword row of PC statistics: the keyword with its impression and click counts, stored as
 * strings behind plain getters and setters.
 */
package com.talnerel.business.entity;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: PCStatistics_keyword
 * @类描述: PC功能统计中的关键词搜索
 */
public class PCStatistics_keyword {
	/**
	 * This takes the place of PCStatistics' date field; the two count fields match that class.
	 */
	private String keyword;// 关键词
	private String show_num;// 展现量
	private String hit_num;// 点击量

	public String getShow_num() {
		return show_num;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setShow_num(String show_num) {
		this.show_num = show_num;
	}

	public String getHit_num() {
		return hit_num;
	}

	public void setHit_num(String hit_num) {
		this.hit_num = hit_num;
	}

}
