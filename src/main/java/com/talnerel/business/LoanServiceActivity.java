package com.talnerel.business;

import android.widget.Button;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.utils.Utils;

/**
 * 贷款服务: 介绍与服务热线
 */
public class LoanServiceActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_loan_service);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_call)).setOnClickListener(this);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_call:
			// The number comes only from the loan_hotline string resource, so a new hotline needs
			// no code change.
			Utils.call(this, getString(R.string.loan_hotline));
			break;
		default:
			break;
		}
	}
}
