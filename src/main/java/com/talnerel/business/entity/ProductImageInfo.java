/*
 * One image in a product detail: an index plus large and small image paths as strings, used as the
 * elements of ProductDetail.images_list.
 */
package com.talnerel.business.entity;

public class ProductImageInfo {
	private String bigs_medium; //大图
	/**
	 * This is an id held as a string, not a numeric position in the list.
	 */
	private String index; // 图片id
	private String show_image; // 小图

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getShow_image() {
		return show_image;
	}

	public void setShow_image(String show_image) {
		this.show_image = show_image;
	}

	public String getBigs_medium() {
		return bigs_medium;
	}

	public void setBigs_medium(String bigs_medium) {
		this.bigs_medium = bigs_medium;
	}

}
