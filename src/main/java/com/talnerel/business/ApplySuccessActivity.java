/*
 * Confirmation screen shown after an application. The back and confirm buttons both open
 * TabActivity, and tapping the phone text starts a call to a fixed service number. All three views
 * send their clicks to pressEvent through the listeners set in initView.
 */
package com.talnerel.business;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.TabActivity;
import com.talnerel.businessopen.base.BaseActivity;

public class ApplySuccessActivity extends BaseActivity {
	private ImageButton back;// 返回按钮
	private TextView tv_phone;
	private Button btn_confirm;

	@Override
	public void initView() {
		setContentView(R.layout.apply_success);
		back = (ImageButton) findViewById(R.id.back);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		back.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.back:
			startActivity(new Intent(ApplySuccessActivity.this,
					TabActivity.class));
			break;
		case R.id.tv_phone:
			// ACTION_CALL starts the call directly instead of opening the dialer with the number
			// filled in.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:4000000000"));
			startActivity(intent);
			break;
		case R.id.btn_confirm:
			startActivity(new Intent(ApplySuccessActivity.this,
					TabActivity.class));
			break;

		default:
			break;
		}
	}
}
