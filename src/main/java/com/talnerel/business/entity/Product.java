/*
 * Holds one product's title, company id, image, state, id and price as strings, each behind a
 * plain getter and setter. ProductManger has the same fields, but the two are separate types, so
 * one can't be assigned to the other.
 */
package com.talnerel.business.entity;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: Product
 * @类描述: 获取产品信息
 */
public class Product {
	private String title;// 标题
	private String corpid;// 公司ID
	private String show_image;// 图片
	/**
	 * State is free text. No value set here is checked, so the meaning of each state lives with
	 * the code that writes and reads it.
	 */
	private String state;// 产品状态
	private String proid;// 产品ID
	private String unit_price;// 价格

	public String getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCorpid() {
		return corpid;
	}

	public void setCorpid(String corpid) {
		this.corpid = corpid;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getShow_image() {
		return show_image;
	}

	public void setShow_image(String show_image) {
		this.show_image = show_image;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
