package com.talnerel.businessopen.entity;

/**
 * 滚轮选项(company_data.xml)
 */
public class WheelViewDate {
	/**
	 * The id is kept as a string and is not parsed as a number here.
	 */
	private String id;// ID
	private String name;// 名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
