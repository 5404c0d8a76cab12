package com.talnerel.businessopen.entity;

/**
 * 首页推荐产品
 */
public class HomeTjDetail {
	private String id;// 产品ID
	private String img_ur;// 图片
	private String product_desc;// 产品描述
	private String area;// 地区
	/**
	 * All fields, including price, are kept as received strings and are not parsed to numbers.
	 */
	private String price;// 价格

	public String getId() {
		return id;
	}

	public String getImg_ur() {
		return img_ur;
	}

	public String getProduct_desc() {
		return product_desc;
	}

	public String getArea() {
		return area;
	}

	public String getPrice() {
		return price;
	}
}
