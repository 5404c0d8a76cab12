/*
 * Serializable holder for one product shown on a company page: id, title, image and price as
 * strings with plain accessors.
 */
package com.talnerel.business.entity;

import java.io.Serializable;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: CompanyProduct
 * @类描述: 产品展示类
 */
public class CompanyProduct implements Serializable {

	private String proid;// 产品ID
	private String title;// 标题
	private String show_image;// 展示图片
	/**
	 * The price stays a string, so formatting or parsing it is left to the caller.
	 */
	private String unit_price;// 价格

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShow_image() {
		return show_image;
	}

	public void setShow_image(String show_image) {
		this.show_image = show_image;
	}

	public String getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}
}
