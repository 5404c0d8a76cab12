/*
 * Shows the account-management menu and routes its three clickable views. The back button closes
 * the screen. One row opens ChangePasswordActivity and the other opens ChangeNameActivity, each
 * started on top of this screen.
 */
package com.talnerel.businessopen;

import android.content.Intent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talnerel.businessopen.base.BaseActivity;

public class AccontManagerActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.accont_manager);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.changepw))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.changeper))
				.setOnClickListener(this);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.changepw:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.changeper:
			startActivity(new Intent(this, ChangeNameActivity.class));
			break;
		default:
			break;
		}
	}

}
