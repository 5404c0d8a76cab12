package com.talnerel.businessopen.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有 Fragment 的基类: 与 BaseActivity 一样的网络请求与加载框
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
	protected Map<String, String> mMap;
	protected Activity activity;
	private ProgressDialog mLoadingDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the loading dialog, toasts and requests. It is null until the fragment is
		// attached.
		this.activity = activity;
	}

	@Override
	public void onDestroy() {
		// Dismissed here so the dialog window does not outlive the fragment.
		hideLoading();
		super.onDestroy();
	}

	public void initView() {
	}

	public void initView(View view, LayoutInflater inflater) {
	}

	public void pressEvent(int id) {
	}

	@Override
	public void onClick(View v) {
		pressEvent(v.getId());
	}

	public void buildHttpParams() {
		// Each call starts an empty map and drops any earlier parameters.
		mMap = new HashMap<String, String>();
	}

	public void initQueue(Context context) {
		BaseActivity.getQueue(context);
	}

	public void initLoadProgressDialog() {
		// Must run before showLoading, which does nothing while the dialog is null.
		mLoadingDialog = new ProgressDialog(activity);
		mLoadingDialog.setMessage("加载中...");
	}

	public void showLoading() {
		// Showing a dialog on a finishing activity fails, so it is skipped then.
		if (mLoadingDialog != null && !activity.isFinishing()) {
			mLoadingDialog.show();
		}
	}

	public void hideLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void volleyRequest(String path, Map<String, String> params) {
		showLoading();
		// Read at send time, so the reply keeps the kind it was sent with even if requestKind
		// changes meanwhile.
		final int kind = requestKind();
		BaseActivity.post(activity, path, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideLoading();
						// Runs before onSuccessResponse so the handler already knows the kind of
						// this reply.
						replyKind(kind);
						onSuccessResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoading();
						onFailureResponse();
					}
				});
	}

	/** 发送时的请求种类, 回复到达时先经 replyKind 交回, 再交给 onSuccessResponse */
	protected int requestKind() {
		return 0;
	}

	protected void replyKind(int kind) {
	}

	public boolean onSuccessResponse(String json) {
		return BaseActivity.checkResponse(activity, json);
	}

	public void onFailureResponse() {
		Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
	}
}
