package com.talnerel.business.entity;

import java.io.Serializable;

/**
 * APP排行的一项(get_list.php)
 */
public class AppInfo implements Serializable {
	/**
	 * All fields are strings, star included, so a rating must be parsed before any numeric use.
	 */
	private static final long serialVersionUID = 1L;
	private String app_name;// APP名称
	private String corpname;// 公司名称
	private String desc;// 介绍
	private String download_url;// 下载地址
	private String logo_url;// 图标
	private String star;// 星级 1-5

	public String getApp_name() {
		return app_name;
	}

	public String getCorpname() {
		return corpname;
	}

	public String getDesc() {
		return desc;
	}

	public String getDownload_url() {
		return download_url;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public String getStar() {
		return star;
	}
}
