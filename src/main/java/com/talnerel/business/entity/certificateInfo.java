package com.talnerel.business.entity;

/**
 * 公司证书(corp_page.php 的 certInfoAry)
 */
public class certificateInfo {
	/**
	 * The class offers getters only, so neither field can be changed from outside.
	 */
	private String cert_name;// 证书名称
	private String cert_img;// 证书图片

	public String getCert_name() {
		return cert_name;
	}

	public String getCert_img() {
		return cert_img;
	}
}
