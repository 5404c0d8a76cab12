/*
 * Serializable product summary of four strings, each read and written through a getter and setter
 * that pass values through unchanged.
 */
package com.talnerel.businessopen.entity;

import java.io.Serializable;

/**
 * 产品信息
 */
public class RecommendProduct implements Serializable {

	private static final long serialVersionUID = 4448598629133280319L;
	private String title;
	private String proid;
	private String show_image;
	/**
	 * Kept as text; nothing here parses or formats it as a number.
	 */
	private String price;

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

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
