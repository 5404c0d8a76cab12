/*
 * Shows a login prompt with two image buttons: back closes the screen and login opens
 * LoginActivity with type "1".
 */
package com.talnerel.businessopen;

import android.content.Intent;
import android.widget.ImageView;

import com.talnerel.businessopen.base.BaseActivity;

public class NowLoginActivity extends BaseActivity {

	private ImageView login;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_now_login);
		ImageView imageView = (ImageView) findViewById(R.id.back);
		imageView.setOnClickListener(this);
		login = (ImageView) findViewById(R.id.login);
		login.setOnClickListener(this);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.login:
			startActivity(new Intent(NowLoginActivity.this, LoginActivity.class).putExtra("type", "1"));
			break;
		default:
			break;
		}
	}
}
