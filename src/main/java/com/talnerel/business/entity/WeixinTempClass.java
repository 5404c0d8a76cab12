package com.talnerel.business.entity;

/**
 * @项目名称: BusinessOpen
 * @类名称: WeixinTempClass
 */
public class WeixinTempClass {

	/**
	 * The only field; it is public and starts out null.
	 */
	public String key;
}
