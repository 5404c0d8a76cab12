/*
 * Holds company profile text. Its URLDecoder() replaces four of the fields with the result of
 * Utils.URLDecoder on each. Call it once after the fields are filled, because a second call passes
 * already decoded text through Utils.URLDecoder again.
 */
package com.talnerel.business.entity;

import com.talnerel.businessopen.utils.Utils;

/**
 * 
 *  @ 项目名称: BusinessOpen
 *  @ 类名称: CompanyInfo
 *  @ 类描述: 公司信息
 */
public class CompanyInfo {
	
	/**
	 * The score is a string, unlike a numeric field, so callers parse it before comparing.
	 */
	private String corp_score;// 积分
	private String contact_person;// 联系人
	private String contact_mobile;// 联系方式
	private String introduction;// 公司简介
	private String corpname;// 公司名称
	private String biz_industry_name;// 公司行业

	/**
	 * This field is public and has no accessors. URLDecoder() does not touch it, so it keeps
	 * whatever text was assigned.
	 */
	public String address;// 公司地址


	public String getCorp_score() {
		return corp_score;
	}

	public void setCorp_score(String corp_score) {
		this.corp_score = corp_score;
	}

	public String getContact_person() {
		return contact_person;
	}

	public void setContact_person(String contact_person) {
		this.contact_person = contact_person;
	}

	public String getContact_mobile() {
		return contact_mobile;
	}

	public void setContact_mobile(String contact_mobile) {
		this.contact_mobile = contact_mobile;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getCorpname() {
		return corpname;
	}

	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}

	public String getBiz_industry_name() {
		return biz_industry_name;
	}

	public void setBiz_industry_name(String biz_industry_name) {
		this.biz_industry_name = biz_industry_name;
	}

	/**
	 * Decodes corpname, biz_industry_name, introduction and contact_person in place. corp_score,
	 * contact_mobile and address are left unchanged. What happens on a null field depends on
	 * Utils.URLDecoder.
	 */
	public void URLDecoder() {
		setCorpname(Utils.URLDecoder(corpname));
		setBiz_industry_name(Utils.URLDecoder(biz_industry_name));
		setIntroduction(Utils.URLDecoder(introduction));
		setContact_person(Utils.URLDecoder(contact_person));

	}
}
