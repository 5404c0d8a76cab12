/*
 * Verifies a mobile number through two requests to the same endpoint. The get-code button sends
 * the number with mtype "send", and submit sends it with the entered code and mtype "active". The
 * type field records which request is being made. pressEvent sets it before buildHttpParams, which
 * picks the parameters from it. onSuccessResponse reads it again to show a short toast after a
 * send, or a closing dialog after activation.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;

public class AccountVerifyMobileActivity extends BaseActivity implements
		View.OnClickListener {
	Button submit;
	EditText tel, code;
	/**
	 * 0 means sending a code and 1 means activating; both buildHttpParams and onSuccessResponse
	 * branch on it.
	 */
	int type = 0;

	@Override
	public void initView() {
		setContentView(R.layout.account_verify_mobile);
		tel = (EditText) findViewById(R.id.tel);
		code = (EditText) findViewById(R.id.code);
		Button getcode = (Button) findViewById(R.id.getcode);
		Button submit = (Button) findViewById(R.id.submit);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		getcode.setOnClickListener(this);
		submit.setOnClickListener(this);
		initQueue(this);
		initLoadProgressDialog();
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			Utils.hideSoftKeyBoard(this);	
			// Submit needs both the number and the code; each empty field gets its own hint, and
			// no request is sent.
			if (Utils.isEmpty(tel.getText().toString())) {
				Toast.makeText(
						getApplicationContext(),
						R.string.verify_tel, Toast.LENGTH_SHORT)
						.show();
			} else if (Utils.isEmpty(code.getText().toString())) {
				Toast.makeText(
						getApplicationContext(),
						R.string.verify_tel_code, Toast.LENGTH_SHORT)
						.show();
			} else  {
				// Set before building the parameters, since buildHttpParams picks the activation
				// fields from it.
				type = 1;
				buildHttpParams();
				volleyRequest("syt/platform/setting/mobile.php", mMap);
			}
			break;
		case R.id.getcode:
			Utils.hideSoftKeyBoard(this);	
			if (Utils.isEmpty(tel.getText().toString())) {
				Toast.makeText(
						getApplicationContext(),
						R.string.verify_tel, Toast.LENGTH_SHORT)
						.show();
			} else {
				type = 0;
				buildHttpParams();
				volleyRequest("syt/platform/setting/mobile.php", mMap);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		if (type == 0) {
			mMap.put("username", Constant.userName);
			mMap.put("mobile", tel.getText().toString());
			mMap.put("mtype", "send");
		} else if (type == 1) {
			mMap.put("username", Constant.userName);
			mMap.put("mobile", tel.getText().toString());
			mMap.put("activeCode", code.getText().toString());
			mMap.put("mtype", "active");
		}
	}

	/**
	 * type still holds the value from the last button press, so the reply is handled as an answer
	 * to the request sent last; the result is true either way.
	 */
	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			if (type == 0) {
				Toast.makeText(getApplicationContext(), R.string.verify_tel_yzmsuccess, Toast.LENGTH_SHORT).show();
			} else if (type == 1) {
				new AlertDialog.Builder(this).setTitle(R.string.alert_title).setMessage(R.string.verify_tel_success)
						.setPositiveButton(R.string.alert_positive, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).show();
			}
		}
		return true;
	}
}
