package com.talnerel.businessopen;

import android.widget.Button;

import com.talnerel.businessopen.base.BaseActivity;

/**
 * 功能介绍
 */
public class GongnengActivity extends BaseActivity {

	@Override
	public void initView() {
		// Static page; back is its only control.
		setContentView(R.layout.gongneng);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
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
