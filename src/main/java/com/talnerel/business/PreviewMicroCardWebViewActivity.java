package com.talnerel.business;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.talnerel.business.entity.MicroCardListItem;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;

/**
 * 微名片预览: 在 WebView 里打开名片网址
 */
public class PreviewMicroCardWebViewActivity extends BaseActivity {
	private WebView wv_preview_micro_card;

	@Override
	public void initView() {
		setContentView(R.layout.activity_preview_micro_card_webview);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		wv_preview_micro_card = (WebView) findViewById(R.id.wv_preview_micro_card);
		// Card pages get JavaScript. The plain client below keeps navigation in this view.
		wv_preview_micro_card.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接也在这里打开
		wv_preview_micro_card.setWebViewClient(new WebViewClient());

		// The key must match the sender's extra name. A missing item leaves both the title and the
		// page empty.
		MicroCardListItem item = (MicroCardListItem) getIntent()
				.getSerializableExtra("MicroCardListItem");
		if (item != null) {
			((TextView) findViewById(R.id.title)).setText(item.getTitle());
			// The url is loaded as given, with no empty check.
			wv_preview_micro_card.loadUrl(item.getUrl());
		}
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		}
	}
}
