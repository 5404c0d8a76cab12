/*
 * Runs the second registration step, using the phone number passed from RegisterActivity. Submit
 * posts the name and password to mobileRegister.php (command 0). On success, the account is stored
 * as logged in, both in Constant and in the "userInfo" shared preferences. If an invitation code
 * was typed, it is then posted to invitation_code.php (command 1) and the reply is shown in a
 * dialog whose button opens TabActivity; without a code, TabActivity opens straight away. command
 * is set before buildHttpParams so that both it and onSuccessResponse take the matching branch.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第二步设置密码与真实姓名
 * 
 */
public class RegisterPasswordActivity extends BaseActivity {

	private EditText nameET, passwordET, yaoqingmaET;
	private String name, password, phone, invitation_code;
	/**
	 * 0注册1提交邀请码
	 */
	private int command;

	@Override
	public void initView() {
		setContentView(R.layout.register_password);
		Intent intent = getIntent();
		// Null if the caller sent no phone extra; it becomes the username in both requests.
		phone = intent.getStringExtra("phone");
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.submit)).setOnClickListener(this);
		nameET = (EditText) findViewById(R.id.name);
		passwordET = (EditText) findViewById(R.id.password);
		yaoqingmaET = (EditText) findViewById(R.id.yaoqingma);
		initQueue(RegisterPasswordActivity.this);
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
			name = nameET.getText().toString().trim();
			password = passwordET.getText().toString().trim();
			if (Utils.isEmpty(name)) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.alert_title)
						.setMessage("请输入姓名")
						.setPositiveButton(R.string.alert_positive, null)
						.show();
			} else if (Utils.isEmpty(password)) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.alert_title)
						.setMessage("请输入密码")
						.setPositiveButton(R.string.alert_positive, null)
						.show();
			} else {
				// Reset to 0 on each submit, since an invitation request leaves it at 1.
				command = 0;
				buildHttpParams();
				volleyRequest("syt/platform/mobileRegister.php", mMap);
			}
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		if (command == 0) {
			mMap.put("username", phone);
			mMap.put("realname", name);
			mMap.put("password", password);
		} else if (command == 1) {
			mMap.put("username", phone);
			mMap.put("invitation_code", invitation_code);
			// flag is always "1" for the invitation upload.
			mMap.put("flag", "1");
		}
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		// 账号已建立, 被拒的邀请码也不拦住注册: 显示服务器的消息, 确定后同样进入首页, 不再注册一次
		if (command == 1 || super.onSuccessResponse(jsonString)) {
			if (command == 0) {
				Constant.userName = phone;
				Constant.isLogin = true;
				SharedPreferences sharedPre = getSharedPreferences("userInfo",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPre.edit();
				// Saved before the invitation step, so the stored login stays even if that request
				// fails.
				editor.putString("username", Constant.userName);
				editor.putString("password", password);
				editor.putBoolean("isLogin", Constant.isLogin);
				editor.commit();
				// The invitation field is read only after registration succeeds, and only a
				// non-empty code triggers the second request.
				invitation_code = yaoqingmaET.getText().toString().trim();
				if (!Utils.isEmpty(invitation_code)) {
					command = 1;
					buildHttpParams();
					volleyRequest("syt/platform/invitation_code.php",
							mMap);
					// Returns early so TabActivity opens from the dialog after the invitation
					// reply, not now.
					return true;
				}
				startActivity(new Intent(this, TabActivity.class));
				finish();
			} else if (command == 1) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.alert_title)
						.setMessage(invitationResult(jsonString))
						.setPositiveButton(R.string.alert_positive,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										startActivity(new Intent(RegisterPasswordActivity.this,
												TabActivity.class));
										finish();
									}
								}).show();
			}
		}
		return true;
	}

	/** 邀请码上传成功, 或服务器拒绝它的消息 */
	private String invitationResult(String jsonString) {
		try {
			JSONObject obj = new JSONObject(jsonString);
			// A "no" of "1" means accepted; any other value shows the server's msg, which
			// optString turns into an empty string when it is missing.
			return "1".equals(obj.getString("no")) ? "邀请码上传成功" : obj.optString("msg");
		} catch (JSONException e) {
			return "数据解析失败";
		}
	}

}
