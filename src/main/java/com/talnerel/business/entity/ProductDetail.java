/*
 * Holds the full detail of one product: text for title, category, price, contact and address,
 * flags for multi-image display and favorite state, and a list of ProductImageInfo images. Values
 * are stored as given. The image getter returns the same list object the setter received, so
 * changes through either reference affect both.
 */
package com.talnerel.business.entity;

import java.util.List;

public class ProductDetail {
	private String title; // 标题
	private String second_cat; // 商品分类
	/**
	 * The display price is kept only as a string; this class has no numeric form of it.
	 */
	private String unit_price_show; // 价格
	private String corpid; // 公司
	private String mobile; // 电话
	/**
	 * A string flag, not a boolean. Nothing checks it against images_list, so it can say several
	 * images while the list is empty or null.
	 */
	private String show_imgs_flag; // 是否显示多张实物图
	/**
	 * This is null until setImages_list is called. Each element carries one image's id and its
	 * large and small image paths.
	 */
	private List<ProductImageInfo> images_list; // 实物图
	private String product_desc; // 详细介绍
	/**
	 * The favorite state is text; setting it changes only this object.
	 */
	private String collection_flag; // 是否收藏
	private String contact_person; //联系人
	private String corpname;
	/**
	 * The minimum order is a string, so comparing it with a quantity needs parsing first.
	 */
	private String min_order;
	private String province_city_name; //地址
	
	public String getSecond_cat() {
		return second_cat;
	}

	public void setSecond_cat(String second_cat) {
		this.second_cat = second_cat;
	}

	public String getCollection_flag() {
		return collection_flag;
	}

	public void setCollection_flag(String collection_flag) {
		this.collection_flag = collection_flag;
	}

	public List<ProductImageInfo> getImages_list() {
		return images_list;
	}

	public void setImages_list(List<ProductImageInfo> images_list) {
		this.images_list = images_list;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUnit_price_show() {
		return unit_price_show;
	}

	public void setUnit_price_show(String unit_price_show) {
		this.unit_price_show = unit_price_show;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getShow_imgs_flag() {
		return show_imgs_flag;
	}

	public void setShow_imgs_flag(String show_imgs_flag) {
		this.show_imgs_flag = show_imgs_flag;
	}

	public String getProduct_desc() {
		return product_desc;
	}

	public void setProduct_desc(String product_desc) {
		this.product_desc = product_desc;
	}

	public String getProvince_city_name() {
		return province_city_name;
	}

	public void setProvince_city_name(String province_city_name) {
		this.province_city_name = province_city_name;
	}

	public String getContact_person() {
		return contact_person;
	}

	public void setContact_person(String contact_person) {
		this.contact_person = contact_person;
	}

	public String getCorpname() {
		return corpname;
	}

	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}

	public String getMin_order() {
		return min_order;
	}

	public void setMin_order(String min_order) {
		this.min_order = min_order;
	}

	public String getCorpid() {
		return corpid;
	}

	public void setCorpid(String corpid) {
		this.corpid = corpid;
	}

	

}
