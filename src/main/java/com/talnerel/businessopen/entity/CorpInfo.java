/*
 * Serializable company profile carried as one set of strings: registration and contact details,
 * industry and trade figures, region ids and several image references. Getters return fields as
 * stored and setters store their argument unchanged, so numbers, ids and paths keep whatever text
 * they were given, and unset fields read null. Every instance field is a String, so default Java
 * serialization covers the whole object without custom code.
 */
package com.talnerel.businessopen.entity;

import java.io.Serializable;

public class CorpInfo implements Serializable {

	/**
	 * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Held separately from the single area field and from the four country, province, city and
	 * county ids; no code here derives one from another.
	 */
	private String areaids;
	// 许可证号
	private String corpnum;
	// 所属行业
	private String biz_industry;
	// 所属行业名称
	private String biz_industry_name;
	// 公司邮箱
	private String contact_email;
	// COM域名
	private String domain;
	// 年出口额(万美元)
	private String year_export;
	// 年营业额（万美元）
	private String year_earn;
	// 员工数量
	private String employee_num;
	// 地区
	private String area;
	/**
	 * OEM ODM
	 */
	private String oem;
	private String video;
	/**
	 * 市场定位
	 */
	private String biz_market;
	/**
	 * 经营模式
	 */
	private String biz_mode;
	/**
	 * 经营年限
	 */
	private String year;
	private String dic_corpType;

	/**
	 * Image references come in variants marked by the _source and _big suffixes plus an unsuffixed
	 * form; cert_corp, h_imgId and h_img_1 have all three, while prod_img has only the _big and
	 * unsuffixed forms, so each variant must be set on its own.
	 */
	private String cert_corp_source;
	private String h_imgId_source;
	private String h_img_1_source;
	private String cert_corp_big;
	private String h_imgId_big;
	private String prod_img_big;
	private String cert_corp;
	private String h_imgId;
	private String h_img_1;
	/**
	 * web_site, corpdomain and domain are three independent strings; setting one leaves the others
	 * untouched.
	 */
	private String web_site;
	private String corpdomain;
	/**
	 * The four region ids are independent strings; no code here checks that a county belongs to
	 * its city, province or country.
	 */
	private String countyid;
	private String provinceid;
	private String cityid;
	private String countryid;
	private String corpname;
	private String address;
	private String owner;
	/**
	 * Like year_export, year_earn, employee_num and year, this figure is kept as text; callers
	 * turning it into a number must handle null, blank or non-numeric strings, since no conversion
	 * happens here.
	 */
	private String reg_capital;
	/**
	 * BusinessInfo has a field of the same name, but the two classes share no code, so copying
	 * between them is up to callers.
	 */
	private String contact_person;
	private String sales_product;
	private String mobile1;
	private String fix_phone1;
	private String fax1;
	private String zipcode;
	private String introduction;
	private String prod_img;

	private String qq;

	/**
	 * Like every getter here, returns the field itself, null if never set; Strings are immutable,
	 * so callers can't alter the stored value through it.
	 */
	public String getCert_corp_source() {
		return cert_corp_source;
	}

	/**
	 * Like every setter here, accepts null and empty strings and overwrites the previous value.
	 */
	public void setCert_corp_source(String cert_corp_source) {
		this.cert_corp_source = cert_corp_source;
	}

	public String getH_imgId_source() {
		return h_imgId_source;
	}

	public void setH_imgId_source(String h_imgId_source) {
		this.h_imgId_source = h_imgId_source;
	}

	public String getH_img_1_source() {
		return h_img_1_source;
	}

	public void setH_img_1_source(String h_img_1_source) {
		this.h_img_1_source = h_img_1_source;
	}

	public String getCert_corp() {
		return cert_corp;
	}

	public void setCert_corp(String cert_corp) {
		this.cert_corp = cert_corp;
	}

	public String getH_imgId() {
		return h_imgId;
	}

	public void setH_imgId(String h_imgId) {
		this.h_imgId = h_imgId;
	}

	public String getH_img_1() {
		return h_img_1;
	}

	public void setH_img_1(String h_img_1) {
		this.h_img_1 = h_img_1;
	}

	public String getWeb_site() {
		return web_site;
	}

	public void setWeb_site(String web_site) {
		this.web_site = web_site;
	}

	public String getAreaids() {
		return areaids;
	}

	public void setAreaids(String areaids) {
		this.areaids = areaids;
	}

	public String getCorpnum() {
		return corpnum;
	}

	public void setCorpnum(String corpnum) {
		this.corpnum = corpnum;
	}

	public String getBiz_industry() {
		return biz_industry;
	}

	public void setBiz_industry(String biz_industry) {
		this.biz_industry = biz_industry;
	}

	public String getBiz_industry_name() {
		return biz_industry_name;
	}

	public String getContact_email() {
		return contact_email;
	}

	public void setContact_email(String contact_email) {
		this.contact_email = contact_email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getCorpdomain() {
		return corpdomain;
	}

	public void setCorpdomain(String corpdomain) {
		this.corpdomain = corpdomain;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getYear_export() {
		return year_export;
	}

	public void setYear_export(String year_export) {
		this.year_export = year_export;
	}

	public String getYear_earn() {
		return year_earn;
	}

	public void setYear_earn(String year_earn) {
		this.year_earn = year_earn;
	}

	public String getEmployee_num() {
		return employee_num;
	}

	public void setEmployee_num(String employee_num) {
		this.employee_num = employee_num;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getOem() {
		return oem;
	}

	public void setOem(String oem) {
		this.oem = oem;
	}

	public String getBiz_market() {
		return biz_market;
	}

	public void setBiz_market(String biz_market) {
		this.biz_market = biz_market;
	}

	/**
	 * Static accessor for the serialization constant; it reads no instance state and returns 1 on
	 * every call.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCountyid() {
		return countyid;
	}

	public void setCountyid(String countyid) {
		this.countyid = countyid;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCountryid() {
		return countryid;
	}

	public void setCountryid(String countryid) {
		this.countryid = countryid;
	}

	public String getCorpname() {
		return corpname;
	}

	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getReg_capital() {
		return reg_capital;
	}

	public void setReg_capital(String reg_capital) {
		this.reg_capital = reg_capital;
	}

	public String getContact_person() {
		return contact_person;
	}

	public void setContact_person(String contact_person) {
		this.contact_person = contact_person;
	}

	public String getSales_product() {
		return sales_product;
	}

	public void setSales_product(String sales_product) {
		this.sales_product = sales_product;
	}

	public String getMobile1() {
		return mobile1;
	}

	public void setMobile1(String mobile1) {
		this.mobile1 = mobile1;
	}

	public String getFix_phone1() {
		return fix_phone1;
	}

	public void setFix_phone1(String fix_phone1) {
		this.fix_phone1 = fix_phone1;
	}

	public String getFax1() {
		return fax1;
	}

	public void setFax1(String fax1) {
		this.fax1 = fax1;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getBiz_mode() {
		return biz_mode;
	}

	public void setBiz_mode(String biz_mode) {
		this.biz_mode = biz_mode;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getDic_corpType() {
		return dic_corpType;
	}

	public void setDic_corpType(String dic_corpType) {
		this.dic_corpType = dic_corpType;
	}

	public String getCert_corp_big() {
		return cert_corp_big;
	}

	public void setCert_corp_big(String cert_corp_big) {
		this.cert_corp_big = cert_corp_big;
	}

	public String getH_imgId_big() {
		return h_imgId_big;
	}

	public void setH_imgId_big(String h_imgId_big) {
		this.h_imgId_big = h_imgId_big;
	}

	public String getProd_img_big() {
		return prod_img_big;
	}

	public void setProd_img_big(String prod_img_big) {
		this.prod_img_big = prod_img_big;
	}

	public String getProd_img() {
		return prod_img;
	}

	public void setProd_img(String prod_img) {
		this.prod_img = prod_img;
	}

}
