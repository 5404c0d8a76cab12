package com.talnerel.business.entity;

/**
 * 公司主页的公司信息(corp_page.php 的 corpinfo): 即 CompanyInfo, 另有公司ID
 */
public class SCompanyInfo extends CompanyInfo {
	private static final long serialVersionUID = 1L;
	private String corpid;// 公司ID

	public String getCorpid() {
		return corpid;
	}
}
