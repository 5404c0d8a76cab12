/*
 * Carries the fields returned for creating a micro-app: download and QR paths, submit and
 * online/offline flags, and the app id. All are strings with plain accessors.
 */
package com.talnerel.business.entity;

/**
 * 
 * @项目名称: BusinessOpen
 * @类名称: CreateAppInfo
 * @类描述: 创建微应用获取接口
 */
public class CreateAppInfo {
	private String download_url; // 相对路径
	private String qr_url; // 图片路径
	/**
	 * The two flags are strings, not booleans, and stay null until set. Their accepted values are
	 * fixed by whoever fills the object.
	 */
	private String is_submit; // 是否提交
	private String is_offline; // 是否线上线下
	private String w_accid; // 微应用ID

	public String getW_accid() {
		return w_accid;
	}

	public void setW_accid(String w_accid) {
		this.w_accid = w_accid;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getQr_url() {
		return qr_url;
	}

	public void setQr_url(String qr_url) {
		this.qr_url = qr_url;
	}

	public String getIs_submit() {
		return is_submit;
	}

	public void setIs_submit(String is_submit) {
		this.is_submit = is_submit;
	}

	public String getIs_offline() {
		return is_offline;
	}

	public void setIs_offline(String is_offline) {
		this.is_offline = is_offline;
	}

}
