package com.talnerel.businessopen.entity;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class Upgrade implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Filled by Gson in UpdateManager, so field names must match the JSON keys.
	 */
	public String newVersionCode;
	public String newVersionName;
	public String size;
	public String describe;
	public String url;
}
