/*
 * Lets the user bind an email address to the account. Submit checks that the field is not empty,
 * then sends the username and address to the email endpoint. On a successful reply it shows a
 * confirmation whose button closes the screen.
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

public class AccountVerifyMailActivity extends BaseActivity implements
		View.OnClickListener {
	Button submit;
	EditText mail;

	@Override
	public void initView() {
		setContentView(R.layout.account_verify_mail);
		mail = (EditText) findViewById(R.id.mail);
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
			Utils.hideSoftKeyBoard(this);	
			// An empty address shows a hint instead of sending a request.
			if (Utils.isEmpty(mail.getText().toString())) {
				Toast.makeText(
						getApplicationContext(),
						R.string.verify_mail, Toast.LENGTH_SHORT)
						.show();
			} else {
				buildHttpParams();
				volleyRequest("syt/platform/setting/email.php", mMap);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds the current username from Constant and the typed address to mMap after the base step
	 * runs.
	 */
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("email", mail.getText().toString());
	}

	/**
	 * The dialog appears only when the base check accepts the reply; this method returns true
	 * either way.
	 */
	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			new AlertDialog.Builder(this).setTitle(R.string.alert_title)
					.setMessage(
							R.string.verify_mail_success)
					.setPositiveButton(R.string.alert_positive, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).show();
		}
		return true;
	}
}
