package com.talnerel.businessopen.entity;

/**
 * 首页轮播图
 */
public class LunBo {
	private String img_path;// 图片地址
	/**
	 * Both values are plain strings. Nothing here checks that they are valid URLs.
	 */
	private String img_link_url;// 点击打开的网址

	public String getImg_path() {
		return img_path;
	}

	public String getImg_link_url() {
		return img_link_url;
	}
}
