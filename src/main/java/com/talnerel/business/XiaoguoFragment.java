/*
 * Shows a web page for the weixinId from the hosting activity's intent in a WebView with
 * JavaScript enabled.
 */
package com.talnerel.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseFragment;

public class XiaoguoFragment extends BaseFragment
{
	private WebView webview;
	private String weixinId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.xiaoguo, null);
		initView(view, inflater);

		return view;
	}

	@Override
	public void initView(View view, LayoutInflater inflater)
	{
		weixinId = activity.getIntent().getStringExtra("weixinId");
		webview = (WebView) view.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		loadUrl(weixinId);

	}

	/**
	 * Builds the address by appending the id as is to a fixed base, so a null id ends the path
	 * with the text null.
	 */
	public void loadUrl(String weixinId)
	{
		String url = "http://sj.example/" + weixinId;
		webview.loadUrl(url);
	}
}
