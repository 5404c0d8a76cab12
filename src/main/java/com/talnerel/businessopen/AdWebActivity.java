package com.talnerel.businessopen;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.utils.Utils;

/**
 * 广告与惠采购的网页: extra url, 有 title 时作为标题, 否则用网页的标题
 */
public class AdWebActivity extends BaseActivity {
	private WebView webview;
	private TextView title;
	private String titleText;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		setContentView(R.layout.adweb);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		webview = (WebView) findViewById(R.id.webview);
		titleText = getIntent().getStringExtra("title");
		// A title passed in the extras always wins over the page's own title.
		if (!Utils.isEmpty(titleText)) {
			title.setText(titleText);
		}
		webview.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面里打开
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// The page title is only a fallback when no title extra was given. An empty page
				// title leaves the current text as it is.
				if (Utils.isEmpty(titleText) && !Utils.isEmpty(pageTitle)) {
					title.setText(pageTitle);
				}
			}
		});
		String url = getIntent().getStringExtra("url");
		// Without a url extra the page stays blank.
		if (!Utils.isEmpty(url)) {
			webview.loadUrl(url);
		}
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
