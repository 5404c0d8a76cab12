/*
 * Plain data holder for one company's business-registration record: seven string fields, each with
 * a getter that returns the stored value and a setter that stores its argument unchanged, with no
 * validation, trimming or defaults, so any field reads null until it is set.
 */
package com.talnerel.businessopen.entity;

/**
 * 工商信息
 */
public class BusinessInfo {

	private String corp_id;
	// 注册地址
	private String corp_reg_address;
	// 法定代表人
	private String legal_person;
	private String title;
	// 联系人
	private String contact_person;
	/**
	 * Kept apart from corp_reg_address; nothing here fills one from the other.
	 */
	private String addr;
	private String gongshang_flag;

	public String getContact_person() {
		return contact_person;
	}

	public void setContact_person(String contact_person) {
		this.contact_person = contact_person;
	}

	public String getGongshang_flag() {
		return gongshang_flag;
	}

	public void setGongshang_flag(String gongshang_flag) {
		this.gongshang_flag = gongshang_flag;
	}

	public String getCorp_reg_address() {
		return corp_reg_address;
	}

	public void setCorp_reg_address(String corp_reg_address) {
		this.corp_reg_address = corp_reg_address;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCorp_id() {
		return corp_id;
	}

	public void setCorp_id(String corp_id) {
		this.corp_id = corp_id;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getLegal_person() {
		return legal_person;
	}

	public void setLegal_person(String legal_person) {
		this.legal_person = legal_person;
	}

}
