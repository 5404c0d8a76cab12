/*
 * Runs the first registration step. The getcode button sends the typed phone number to
 * send_msg.php, and submit sends the number with the received code to active_msg.php. The type
 * field tells buildHttpParams which parameters to write and tells onSuccessResponse which reply it
 * is handling, so it is set right before each request. A verified code opens
 * RegisterPasswordActivity with the phone number; the login button either finishes or opens
 * LoginActivity.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.utils.Utils;

/**
 * 注册与登陆
 * 
 */
public class RegisterActivity extends BaseActivity {

	private EditText phoneET, codeET;
	private String phone, code;
	/**
	 * True when started with the "login" extra; then the login button just finishes this screen
	 * instead of starting LoginActivity.
	 */
	private boolean formLogin;

	/**
	 * 命令类型 0=发送验证码 1=提交验证码
	 */
	private int type = 0;

	@Override
	public void initView() {
		setContentView(R.layout.register);
		formLogin = getIntent().getBooleanExtra("login", false);
		((Button) findViewById(R.id.login)).setOnClickListener(this);
		((Button) findViewById(R.id.getcode)).setOnClickListener(this);
		((Button) findViewById(R.id.submit)).setOnClickListener(this);
		phoneET = (EditText) findViewById(R.id.phone);
		codeET = (EditText) findViewById(R.id.code);
		initQueue(RegisterActivity.this);
		initLoadProgressDialog();
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.submit:
			phone = phoneET.getText().toString().trim();
			code = codeET.getText().toString().trim();
			// Only a minimum of 11 characters is checked, so longer input or non-digit input
			// passes.
			if (Utils.isEmpty(phone) || phone.length() < 11) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.alert_title)
						.setMessage("请输入正确的手机号码")
						.setPositiveButton(R.string.alert_positive, null)
						.show();
			} else if (Utils.isEmpty(code)) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.alert_title)
						.setMessage("请输入验证码")
						.setPositiveButton(R.string.alert_positive, null)
						.show();
			} else {
				type = 1;
				buildHttpParams();
				volleyRequest("syt/platform/active_msg.php", mMap);
			}
			break;
		case R.id.getcode:
			phone = phoneET.getText().toString().trim();
			if (Utils.isEmpty(phone) || phone.length() < 11) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.alert_title)
						.setMessage("请输入正确的手机号码")
						.setPositiveButton(R.string.alert_positive, null)
						.show();
			} else {
				type = 0;
				buildHttpParams();
				volleyRequest("syt/platform/send_msg.php", mMap);
			}
			break;
		case R.id.login:
			if (formLogin) {
				finish();
			} else {
				// LoginActivity is opened with type "1" and this screen is closed, so going back
				// does not return here.
				Intent intent = new Intent(this, LoginActivity.class).putExtra(
						"type", "1");
				startActivity(intent);
				finish();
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
			// The send step names the number phone, while the verify step sends the same number as
			// username.
			mMap.put("phone", phone);
		} else if (type == 1) {
			mMap.put("username", phone);
			mMap.put("activeCode", code);
		}
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		// Dialogs and navigation happen only when the base class accepts the reply; true is
		// returned either way.
		if (super.onSuccessResponse(jsonString)) {
			if (type == 0) {
				new AlertDialog.Builder(this).setTitle(R.string.alert_title)
						.setMessage("验证码已发送")
						.setPositiveButton(R.string.alert_positive, null)
						.show();
			} else if (type == 1) {
				Intent intent = new Intent(RegisterActivity.this,
						RegisterPasswordActivity.class);
				intent.putExtra("phone", phone);
				startActivity(intent);
			}
		}
		return true;
	}
}
