package com.talnerel.business;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

/**
 * 海报详情: 图片, 标题, 说明和海报页面, 可分享
 */
public class PosterDetailActivity extends BaseActivity {
	private String title;
	private String content;
	private String imgUrl;
	private String url;

	@Override
	public void initView() {
		setContentView(R.layout.poster_detail);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((TextView) findViewById(R.id.share)).setOnClickListener(this);

		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		imgUrl = getIntent().getStringExtra("imgUrl");
		url = getIntent().getStringExtra("url");

		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.content)).setText(content);
		new VolleyImageLoader(this).loadImage((ImageView) findViewById(R.id.image), 0, 0, imgUrl);
		WebView web = (WebView) findViewById(R.id.web);
		// A plain WebViewClient keeps links opened inside this WebView rather than handing them to
		// another app.
		web.setWebViewClient(new WebViewClient());
		// With no url the page stays blank. Sharing still passes the same url value.
		if (!Utils.isEmpty(url)) {
			web.loadUrl(url);
		}
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.share:// 分享海报
			// Shares the same title, url, content and image as this page shows.
			Utils.showShare(this, title, url, content, R.drawable.icon, "生意号", imgUrl, (byte) 0, "");
			break;
		}
	}
}
