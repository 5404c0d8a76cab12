package com.talnerel.business.entity;

/**
 * 
 *  @ 项目名称: BusinessOpen
 *  @ 类名称: AppKeyWord
 *  @ 类描述: 关键词 statistics接口 keyword 
 */
public class AppKeyWord {
	
	/**
	 * Holds only a keyword and its id; both fields are public and start out null.
	 */
	public String id;
	public String keyword;
}
