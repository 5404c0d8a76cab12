package com.talnerel.businessopen.utils;

import android.util.Log;

/**
 * 日志
 */
public class UtilsLog {

	/**
	 * A null msg is passed on as the text "null".
	 */
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * A null msg is passed on as the text "null".
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
