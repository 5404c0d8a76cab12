package com.talnerel.businessopen.entity;

/**
 * 通话记录(get_call_log_by_id.php)
 */
public class CallRecords {
	/**
	 * Only the note can be changed after parsing. The other fields have getters only.
	 */
	private String id;// 通话记录ID ch_id
	private String begin_time;// 开始时间 yyyy-MM-dd HH:mm:ss
	private String end_time;// 结束时间
	private String note;// 说明

	public String getId() {
		return id;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
