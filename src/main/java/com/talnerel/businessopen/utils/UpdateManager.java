package com.talnerel.businessopen.utils;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talnerel.businessopen.TalnerelApplication;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.entity.Upgrade;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查新版本, 结果交给 handler: what 1 -- 自动检查 2 -- 用户检查, obj 为 Upgrade 或 null
 */
public class UpdateManager {
	private Handler mHandler;

	public UpdateManager(Handler handler) {
		mHandler = handler;
	}

	public void checkForUpDate() {
		checkForUpDate(true);
	}

	public void checkForUpDate(boolean auto) {
		// The same what is sent on success and on failure, so the handler can tell an automatic
		// check from one the user started.
		final int what = auto ? 1 : 2;
		Map<String, String> params = new HashMap<String, String>();
		params.put("minfo", "Android");
		BaseActivity.post(TalnerelApplication.mContext, "syt/check_version.php",
				params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Upgrade upgrade = null;
						try {
							JSONObject jobj = new JSONObject(response);
							// Only a "no" of "1" yields an Upgrade. Any other code or a parse
							// error sends null.
							if ("1".equals(jobj.getString("no"))) {
								upgrade = new Gson().fromJson(jobj
										.getJSONObject("data").toString(),
										Upgrade.class);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message.obtain(mHandler, what, upgrade).sendToTarget();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error is reported the same way as no update, with obj set to
						// null.
						Message.obtain(mHandler, what, null).sendToTarget();
					}
				});
	}
}
