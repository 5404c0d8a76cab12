package com.talnerel.businessopen.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talnerel.businessopen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 所有页面的基类: 初始化界面, 点击事件, 网络请求与加载框
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	// 打开着的页面, 退出时逐个关闭
	public static List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * A single queue for all pages. It is rebuilt only when the application context differs, which
	 * normally means it is created once.
	 */
	private static RequestQueue mQueue;
	private static Context mQueueContext;
	protected Map<String, String> mMap;
	private ProgressDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every created page is registered here, and onDestroy removes it.
		activityList.add(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		activityList.remove(this);
		// The loading dialog is dismissed before super.onDestroy so it does not outlive the
		// window.
		hideLoading();
		super.onDestroy();
	}

	public void initView() {
	}

	public void pressEvent(int id) {
	}

	@Override
	public void onClick(View v) {
		pressEvent(v.getId());
	}

	public void buildHttpParams() {
		// A fresh map on each call, so params from an earlier request never carry into the next.
		mMap = new HashMap<String, String>();
	}

	public void initQueue(Context context) {
		getQueue(context);
	}

	public void initLoadProgressDialog() {
		mLoadingDialog = new ProgressDialog(this);
		mLoadingDialog.setMessage("加载中...");
	}

	public void showLoading() {
		// A finishing activity cannot show a dialog, so loading is skipped there.
		if (mLoadingDialog != null && !isFinishing()) {
			mLoadingDialog.show();
		}
	}

	public void hideLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void setIsNotCancel() {
		if (mLoadingDialog != null) {
			mLoadingDialog.setCancelable(false);
		}
	}

	public void volleyRequest(String path, Map<String, String> params) {
		volleyRequest(path, params, true);
	}

	public void volleyRequest(String path, Map<String, String> params,
			boolean loading) {
		if (loading) {
			showLoading();
		}
		// Captured at send time, so a late reply is matched to the kind that sent it, even if
		// requestKind has changed since.
		final int kind = requestKind();
		post(this, path, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Loading is hidden before the subclass handler, so handlers can show their own
				// dialogs.
				hideLoading();
				replyKind(kind);
				onSuccessResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoading();
				replyKind(kind);
				onFailureResponse();
			}
		});
	}

	/** 发送时的请求种类, 回复或失败到达时先经 replyKind 交回, 再交给 onSuccessResponse/onFailureResponse */
	protected int requestKind() {
		return 0;
	}

	protected void replyKind(int kind) {
	}

	/**
	 * 返回 no 为 "1" 时为 true, 否则显示服务器的 msg
	 */
	public boolean onSuccessResponse(String json) {
		return checkResponse(this, json);
	}

	public void onFailureResponse() {
		Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}

	public static RequestQueue getQueue(Context context) {
		// Compared by identity. The old queue is stopped before it is replaced.
		if (mQueue == null || mQueueContext != context.getApplicationContext()) {
			if (mQueue != null) {
				mQueue.stop();
			}
			mQueueContext = context.getApplicationContext();
			mQueue = Volley.newRequestQueue(mQueueContext);
		}
		return mQueue;
	}

	/**
	 * 把表单 POST 到 服务器根地址 + path
	 */
	public static void post(Context context, String path,
			final Map<String, String> params,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		StringRequest request = new StringRequest(StringRequest.Method.POST,
				Constant.serverRoot + path, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				// Volley reads params when it sends. Null params post an empty form.
				return params == null ? new HashMap<String, String>() : params;
			}
		};
		// 15000 ms timeout and 0 retries, so a POST is never resent automatically.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue(context).add(request);
	}

	static boolean checkResponse(Context context, String json) {
		String msg = "数据解析失败";
		try {
			JSONObject jobj = new JSONObject(json);
			// getString turns a numeric 1 into "1", so both forms pass.
			if ("1".equals(jobj.getString("no"))) {
				return true;
			}
			// Shown as is; a reply without msg gives an empty message.
			msg = jobj.optString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No dialog on a finishing activity, where building one can fail.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return false;
		}
		new AlertDialog.Builder(context).setTitle(R.string.alert_title)
				.setMessage(msg).setPositiveButton(R.string.alert_positive, null)
				.show();
		return false;
	}
}
