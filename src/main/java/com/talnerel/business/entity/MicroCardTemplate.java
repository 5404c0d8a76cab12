package com.talnerel.business.entity;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: MicroCardTemplate
 * @类描述: 名片模板
 */
public class MicroCardTemplate {
	/**
	 * img_id is an int and tells templates apart, while id is the template's String ID.
	 */
	public int img_id; // ID 区别模板
	public String name; // 模板名称
	public String id; // 模板ID
	/**
	 * Marks the default template and is held as text.
	 */
	public String is_select;// 是否默认模板
}
