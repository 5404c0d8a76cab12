package com.talnerel.business.entity;

import java.io.Serializable;

/**
 * 微名片(card2_list.php)
 */
public class MicroCardListItem implements Serializable {
	/**
	 * Serializable because a card travels as an intent extra to the preview screen.
	 */
	private static final long serialVersionUID = 1L;
	private String contact_person;// 联系人
	private String contact_mobile;// 手机
	private String contact_position;// 职位
	private String corpname;// 公司名称
	private String img;// 头像
	private String title;// 分享标题
	private String url;// 名片网址
	/**
	 * cardSort is never part of the response. The client sets it, and it travels with the item
	 * when serialized.
	 */
	private String cardSort;// 按联系人拼音排序, 客户端填写

	public String getContact_person() {
		return contact_person;
	}

	public String getContact_mobile() {
		return contact_mobile;
	}

	public String getContact_position() {
		return contact_position;
	}

	public String getCorpname() {
		return corpname;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getCardSort() {
		return cardSort;
	}

	public void setCardSort(String cardSort) {
		this.cardSort = cardSort;
	}
}
