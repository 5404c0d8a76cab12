package com.talnerel.business.entity;

/**
 * @项目名称: BusinessOpen
 * @类名称: CardList
 * @类描述: 获取名片列表
 */
public class CardList {

	/**
	 * All fields are public and mutable, and nothing here checks them.
	 */
	public String id;// 名片ID
	public String corpid;// 公司ID
	public String contact_person;// 联系人
	public String contact_mobile;// 联系方式
	public String contact_position;// 联系人职位
	public String photo_type;// 名片风格
	/**
	 * Read flag as text: "1" is a template card and "2" is a custom card.
	 */
	public String flag;// 1为模板2为自定义
	
	/**
	 * imgUrl is used when editing, while tmpImgUrl holds the relative path.
	 */
	public String imgUrl; // 修改使用
	public String tmpImgUrl; // 相对路径
}
