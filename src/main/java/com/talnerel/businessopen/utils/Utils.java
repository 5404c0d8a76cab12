package com.talnerel.businessopen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.sharesdk.framework.ShareSDK;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * 常用工具方法
 */
public class Utils {

	public static boolean isEmpty(String str) {
		// Strings made only of whitespace count as empty.
		return str == null || str.trim().length() == 0;
	}

	public static String URLDecoder(String str) {
		try {
			return java.net.URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			// A malformed escape returns the input unchanged.
			return str;
		}
	}

	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masked so negative bytes give two hex digits, e.g. -1 becomes "ff". The result
				// is 32 lowercase hex characters, or "" on failure.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String buildurl(String url, TreeMap<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		// Uses "&" when the URL already has a query. The TreeMap orders keys, so {b=2, a=1} on
		// "x.php" gives "x.php?a=1&b=2".
		String sep = url.contains("?") ? "&" : "?";
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				sep = "&";
			}
		} catch (Exception e) {
			// On an encoding failure, the URL holds only the entries appended before it.
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * multipart 方式上传, File 类型的参数作为文件; 地址的路径交给服务器根地址
	 */
	public static InputStream uploadPostFileStream(String url,
			Map<String, Object> params) throws Exception {
		URL u = new URL(url);
		String boundary = "----businessopen" + System.currentTimeMillis();
		// Only the path and query of url are used, and the host comes from serverRoot. The leading
		// "/" is dropped because the default serverRoot ends with one, so "/syt/up.php?a=1"
		// becomes serverRoot + "syt/up.php?a=1".
		HttpURLConnection conn = (HttpURLConnection) new URL(Constant.serverRoot
				+ u.getFile().replaceFirst("^/", "")).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
				+ boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// writeBytes keeps only the low byte of each char, so field names and file names must
			// be ASCII. Text values are written as UTF-8 instead.
			out.writeBytes("--" + boundary + "\r\n");
			if (entry.getValue() instanceof File) {
				File file = (File) entry.getValue();
				out.writeBytes("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				FileInputStream in = new FileInputStream(file);
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
			} else {
				out.writeBytes("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n\r\n");
				out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
			}
			out.writeBytes("\r\n");
		}
		out.writeBytes("--" + boundary + "--\r\n");
		out.close();
		// Reading the response completes the request. HTTP error statuses throw an IOException
		// here.
		return conn.getInputStream();
	}

	public static String inputStream2String(InputStream is) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		// This closes the caller's stream. The whole body is decoded at once, so a UTF-8 character
		// split across reads stays intact.
		is.close();
		return bos.toString("UTF-8");
	}

	public static void call(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		// Needed when the context is not an activity. ACTION_CALL dials without a confirmation
		// step.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 关闭所有打开的页面
	 */
	public static void exit() {
		// Iterates over a copy so the list may change while activities finish.
		for (Activity activity : new ArrayList<Activity>(BaseActivity.activityList)) {
			activity.finish();
		}
		BaseActivity.activityList.clear();
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// A null ID and any exception, such as a missing permission, both give "".
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalMacAddressFromWifiInfo(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static void hideSoftKeyBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 分享, kind: 0 -- 海报 4 -- 产品 5 -- 微名片
	 */
	public static void showShare(Context context, String title, String url,
			String text, int icon, String site, String imageUrl, byte kind,
			String comment) {
		ShareSDK.share(context, title, text + " " + url);
	}

	public static String toDate(long time) {
		// Uses the same pattern as the call times in CallRecords and RecentCall, in the device
		// time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
