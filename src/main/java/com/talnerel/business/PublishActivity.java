/*
 * Menu screen with two choices: publishing a purchase request or a product, which goes through
 * ProductKeywordActivity. Both screens are started with isReturnHome true; back simply finishes.
 */
package com.talnerel.business;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageButton;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.ReleasePurchaseActivity;
import com.talnerel.businessopen.base.BaseActivity;

public class PublishActivity extends BaseActivity {
	private Button btn_fbqg;
	private Button btn_fbcp;
	private ImageButton back;

	@Override
	public void initView() {
		setContentView(R.layout.activity_publish);
		btn_fbqg = (Button) findViewById(R.id.btn_fbqg);
		btn_fbcp = (Button) findViewById(R.id.btn_fbcp);
		back = (ImageButton) findViewById(R.id.back);
		btn_fbqg.setOnClickListener(this);
		btn_fbcp.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_fbqg:
			startActivity(new Intent(this, ReleasePurchaseActivity.class).putExtra("isReturnHome", true));
			break;
		case R.id.btn_fbcp:
			startActivity(new Intent(this, ProductKeywordActivity.class).putExtra("isReturnHome", true));
			break;
		}
	}
}
