/*
 * Collects the current password and the new one typed twice, checks them in order, and sends the
 * username, old password and new password to the server. After the server accepts, the new
 * password is written to the "userInfo" preferences and the login flag is set.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;

/**
 * 修改密码
 *
 */
public class ChangePasswordActivity extends  BaseActivity{

	 private EditText oldpwET, newpwET, newpwreET;

	 private String oldpw, newpw, newpwre;
	 
	@Override
	public void initView() {

		setContentView(R.layout.change_password);
		
		oldpwET = (EditText) findViewById(R.id.password);
		newpwET = (EditText) findViewById(R.id.newpassword);
		newpwreET = (EditText) findViewById(R.id.repassword);
		Button submit = (Button) findViewById(R.id.submit);
		Button back = (Button) findViewById(R.id.back);
		
		back.setOnClickListener(this);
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
			
			// All three inputs are trimmed, so leading and trailing spaces are dropped before the
			// checks and before sending.
			oldpw = oldpwET.getText().toString().trim();
			newpw = newpwET.getText().toString().trim();
			newpwre = newpwreET.getText().toString().trim();
			
			// Checks run in order, and only the first failing one shows its alert: empty old
			// password, empty new password, empty repeat, then a mismatch. A request is sent only
			// when all of them pass.
			if (Utils.isEmpty(oldpw)) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.alert_title)
						.setMessage("请输入密码")
						.setPositiveButton(R.string.alert_positive,
								null)
						.show();
			} else if (Utils.isEmpty(newpw)) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.alert_title)
						.setMessage("请输入新密码")
						.setPositiveButton(R.string.alert_positive,
								null)
						.show();
			} else if (Utils.isEmpty(newpwre)) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.alert_title)
						.setMessage("请再次输入新密码")
						.setPositiveButton(R.string.alert_positive,
								null)
						.show();
			} else if (!newpw.equals(newpwre)) {
				new AlertDialog.Builder(this)
				.setTitle(R.string.alert_title)
				.setMessage("两次输入密码不一致，请重新输入")
				.setPositiveButton(R.string.alert_positive,
						null)
				.show();

			} else {
				// 提交修改
				buildHttpParams();
				volleyRequest("syt/platform/setting/account.php", mMap);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		// Sends the fixed action value "upPass" with both passwords taken from the fields set on
		// submit.
		mMap.put("mtype", "upPass");
		mMap.put("oldPassword", oldpw);
		mMap.put("newPassword", newpw);
	}
	
	@Override
	public boolean onSuccessResponse(String jsonString) {
		if(super.onSuccessResponse(jsonString)){
			//保存密码
			SharedPreferences sharedPre = getSharedPreferences("userInfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPre.edit();
			// commit writes synchronously, so the new password is stored before the alert is
			// shown.
			editor.putString("password", newpw);
			editor.commit();
			Constant.isLogin = true;
			
			new AlertDialog.Builder(this)
			.setTitle(R.string.alert_title)
			.setMessage("密码已修改")
			.setPositiveButton(R.string.alert_positive,
					null)
			.show();
			
		}
		// Returns true whatever the base class decided. The preferences write and the alert happen
		// only on an accepted reply.
		return true;
		
		
		
	}
	
}
