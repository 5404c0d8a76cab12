/*
 * Groups a company homepage's data: one SCompanyInfo plus lists of certificates and hot products.
 * The getters hand back the same objects the setters received, so a caller's later changes show up
 * here.
 */
package com.talnerel.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: CompanyPage
 * @类描述: 公司主页设置
 */
public class CompanyPage implements Serializable {
	private SCompanyInfo corpinfo;// 公司信息
	private List<certificateInfo> certInfoAry;// 证书信息
	private List<CompanyProduct> contact_hot_pro;// 产品信息

	public SCompanyInfo getCorpinfo() {
		return corpinfo;
	}

	public void setCorpinfo(SCompanyInfo corpinfo) {
		this.corpinfo = corpinfo;
	}

	public List<certificateInfo> getCertInfoAry() {
		return certInfoAry;
	}

	public void setCertInfoAry(List<certificateInfo> certInfoAry) {
		this.certInfoAry = certInfoAry;
	}

	public List<CompanyProduct> getContact_hot_pro() {
		return contact_hot_pro;
	}

	public void setContact_hot_pro(List<CompanyProduct> contact_hot_pro) {
		this.contact_hot_pro = contact_hot_pro;
	}

}
