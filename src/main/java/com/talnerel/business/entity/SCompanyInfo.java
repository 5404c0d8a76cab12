package com.talnerel.business.entity;

/**
 * 公司主页的公司信息(corp_page.php 的 corpinfo): 即 CompanyInfo
 */
public class SCompanyInfo extends CompanyInfo {
}
