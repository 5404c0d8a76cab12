/*
 * Collects a company name, a contact person and a mobile number and submits them as an application
 * to syt/apply_syt.php. The form starts prefilled from Constant.corpInfo when that is set.
 * pressEvent checks the three values in order, stores them in fields for buildHttpParams and sends
 * the request only when all checks pass. A response whose no is "1" and whose data is true opens
 * ApplySuccessActivity and sets Constant.applicationFlag to 1.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.talnerel.business.ApplySuccessActivity;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Apply_sytActivity extends BaseActivity {
	private EditText corpnameET;
	private EditText contact_personET;
	private EditText mobileET;
	/**
	 * Created anew on every press and reused by onSuccessResponse to start the success screen.
	 */
	private Intent intent;
	private String corpname;
	private String contact_person;
	private String mobile;

	@Override
	public void initView() {
		setContentView(R.layout.apply_syt);
		corpnameET = (EditText) findViewById(R.id.corpname);
		contact_personET = (EditText) findViewById(R.id.contact_person);
		mobileET = (EditText) findViewById(R.id.mobile);
		Button backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		Button apply_syt_submit_button = (Button) findViewById(R.id.apply_syt_submit_button);
		apply_syt_submit_button.setOnClickListener(this);
		initDatas();
		initQueue(this);
		initLoadProgressDialog();
	}

	// 填充资料
	private void initDatas() {
		if (Constant.corpInfo != null) {
			corpnameET.setText(Constant.corpInfo.getCorpname());
			contact_personET.setText(Constant.corpInfo.getContact_person());
			mobileET.setText(Constant.corpInfo.getMobile1());
		}
	}

	@Override
	public void pressEvent(int id) {
		// Assigned before dispatch, so the intent exists by the time a submit response comes back.
		intent = new Intent();
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			this.finish();
			break;
		case R.id.apply_syt_submit_button:
			// Values are trimmed, so input made only of spaces counts as empty and gets a prompt.
			corpname = corpnameET.getText().toString().trim();
			contact_person = contact_personET.getText().toString().trim();
			mobile = mobileET.getText().toString().trim();
			if (Utils.isEmpty(corpname)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.alert_title).setMessage("请输入企业名")
				.setPositiveButton(R.string.alert_positive, null)
				.show();
			} else if (Utils.isEmpty(contact_person)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.alert_title).setMessage("请输入联系人姓名")
				.setPositiveButton(R.string.alert_positive, null)
				.show();
			} else if (Utils.isEmpty(mobile)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.alert_title).setMessage("请输入联系人手机号")
				.setPositiveButton(R.string.alert_positive, null)
				.show();
			} else if (mobile.substring(0, 1).equals("1")
					&& mobile.length() == 11) {
				buildHttpParams();
				volleyRequest("syt/apply_syt.php", mMap);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.alert_title).setMessage("请输入正确的手机号")
				.setPositiveButton(R.string.alert_positive, null)
				.show();
			}
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("corpname", corpname);
		mMap.put("contact", contact_person);
		mMap.put("tel", mobile);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				String no = jsonObject.getString("no");
				// getBoolean accepts a JSON boolean or the strings "true"/"false". Any other value
				// throws and only prints the stack trace.
				boolean data = jsonObject.getBoolean("data");
				if ("1".equals(no) && data) {
					intent.setClass(Apply_sytActivity.this,
							ApplySuccessActivity.class);
					// This activity stays open behind the success screen.
					startActivity(intent);
					Constant.applicationFlag = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return true;

	}
}
