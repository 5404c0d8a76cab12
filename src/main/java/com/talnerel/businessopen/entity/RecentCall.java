package com.talnerel.businessopen.entity;

/**
 * 最近通话, 每个通话对象一行(get_call_log.php)
 */
public class RecentCall {
	private String type;// 0 人脉 1 询盘/求购
	private String contactor_id;// 人脉ID
	private String contactor_name;// 姓名
	private String company_name;// 公司
	private String out_phone;// 号码
	/**
	 * There is one row per counterpart, so this totals all calls with it. It is a string.
	 */
	private String count;// 通话次数
	/**
	 * Same pattern as Utils.toDate, so these values sort correctly as plain text.
	 */
	private String last_call_time;// 最后通话时间 yyyy-MM-dd HH:mm:ss
	private String sj_id;// 商机ID, 100/200 开头
	private String cpl_id;// 人脉联系方式ID

	public String getType() {
		return type;
	}

	public String getContactor_id() {
		return contactor_id;
	}

	public String getContactor_name() {
		return contactor_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getOut_phone() {
		return out_phone;
	}

	public String getCount() {
		return count;
	}

	public String getLast_call_time() {
		return last_call_time;
	}

	public String getSj_id() {
		return sj_id;
	}

	public String getCpl_id() {
		return cpl_id;
	}
}
