package com.talnerel.businessopen.entity;

/**
 * 首页功能格子
 */
public class TopBean {
	private int id;// 序号
	private int icon;// 图标资源ID
	private String description;// 名称, 如 "发布"

	public TopBean(int id, int icon, String description) {
		// The id is stored but has no getter. Only icon and description are read.
		this.id = id;
		this.icon = icon;
		this.description = description;
	}

	public int getIcon() {
		return icon;
	}

	public String getDescription() {
		return description;
	}
}
