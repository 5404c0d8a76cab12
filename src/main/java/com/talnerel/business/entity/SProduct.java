/*
 * Holds one listed product: title, two id fields, region, two image fields, price and unit name,
 * brand, a business_flag and a list of HuiPrices tiers, all with plain accessors. Nothing links
 * the paired fields, so each one must be set and read on its own.
 */
package com.talnerel.business.entity;

import java.util.List;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: SProduct
 * @类描述: 获取产品类型
 */
public class SProduct {
	private String title;// 产品标题
	/**
	 * proid and product_id are separate fields; setting one leaves the other unchanged.
	 */
	private String proid;// 产品ID
	private String product_id;// 产品ID
	private String erae;// 产品区域
	private String image;// 产品图片
	private String unit_price;// 产品价格
	private String price_unit_name;// 显示价格单位
	private String model_brand;// 产品品牌
	/**
	 * img_url is independent of image; neither is filled from the other.
	 */
	private String img_url;// 产品图片

	/**
	 * Compared as text, so null or any value other than the three listed matches none of the
	 * cases.
	 */
	private String business_flag; // 1代表现在拥有信息，2代表未认证，3代表无权限
	/**
	 * This list is null until set. Each HuiPrices entry pairs a minimum order quantity with its
	 * price.
	 */
	private List<HuiPrices> ladder_price;// 会价格列表

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getPrice_unit_name() {
		return price_unit_name;
	}

	public void setPrice_unit_name(String price_unit_name) {
		this.price_unit_name = price_unit_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<HuiPrices> getLadder_price() {
		return ladder_price;
	}

	public void setLadder_price(List<HuiPrices> ladder_price) {
		this.ladder_price = ladder_price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getErae() {
		return erae;
	}

	public void setErae(String erae) {
		this.erae = erae;
	}

	public String getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	public String getModel_brand() {
		return model_brand;
	}

	public void setModel_brand(String model_brand) {
		this.model_brand = model_brand;
	}

	public String getBusiness_flag() {
		return business_flag;
	}

	public void setBusiness_flag(String business_flag) {
		this.business_flag = business_flag;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
