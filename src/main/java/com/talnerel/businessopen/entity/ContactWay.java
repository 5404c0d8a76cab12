package com.talnerel.businessopen.entity;

/**
 * 人脉的一个联系方式(phone_list)
 */
public class ContactWay {
	private String id;// 通话记录的 cpl_id
	/**
	 * The type is a string code, so compare it with "0", "1" or "2".
	 */
	private String type;// 0 手机 1 座机 2 邮箱
	private String phone;// 号码或邮箱

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getPhone() {
		return phone;
	}
}
