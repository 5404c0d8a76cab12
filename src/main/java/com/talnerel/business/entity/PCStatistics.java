/*
 * One dated row of PC statistics: the impression and click counts for a date, all as strings with
 * plain accessors.
 */
package com.talnerel.business.entity;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: PCStatistics
 * @类描述:PC功能统计
 */
public class PCStatistics {
	private String sdate;// 时间
	private String show_num;// 展现量
	/**
	 * Counts are text, so parse them before computing a click rate; for example, 5 clicks over 200
	 * shows gives 0.025.
	 */
	private String hit_num;// 点击量

	public String getShow_num() {
		return show_num;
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

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}
}
