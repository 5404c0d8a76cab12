/*
 * Collects a company name, contact person and mobile number and submits them to the server.
 * initDatas prefills the form from Constant.corpInfo when it is set. Pressing ok trims and checks
 * the three inputs and writes any error to errorTv before building the parameters and posting.
 * onSuccessResponse shows the server message on failure, or a confirmation dialog whose button
 * closes the activity.
 */
package com.talnerel.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenActivity extends BaseActivity {
	
	private EditText nameEt,linkmanEt,telEt;
	/**
	 * Filled from the inputs in pressEvent and read by buildHttpParams, so they hold the values
	 * from the latest ok press.
	 */
	private String name,linkman,tel;
	private TextView errorTv;

	@Override
	public void initView() {
		setContentView(R.layout.open);
		((ImageButton)findViewById(R.id.back)).setOnClickListener(this);
		((Button)findViewById(R.id.ok)).setOnClickListener(this);
		nameEt = ((EditText)findViewById(R.id.name));
		linkmanEt = ((EditText)findViewById(R.id.linkman));
		telEt = ((EditText)findViewById(R.id.tel));
		errorTv = ((TextView)findViewById(R.id.error));
		initDatas();
		initQueue(OpenActivity.this);
		initLoadProgressDialog();
	}
	
	private void initDatas(){
		if(Constant.corpInfo != null){
			nameEt.setText(Constant.corpInfo.getCorpname());
			linkmanEt.setText(Constant.corpInfo.getContact_person());
			telEt.setText(Constant.corpInfo.getMobile1());
		}
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch(id){
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			name = nameEt.getText().toString().trim();
			linkman = linkmanEt.getText().toString().trim();
			tel = telEt.getText().toString().trim();
			if(Utils.isEmpty(name)){
				errorTv.setText("请输入企业名");
				return;
			}
			if(Utils.isEmpty(linkman)){
				errorTv.setText("请输入联系人");
				return;
			}
			if(Utils.isEmpty(tel)){
				errorTv.setText("请输入联系电话");
				return;
			}
			// mobile numbers have 11 digits and start with 1
			if(!tel.substring(0,1).equals("1") || tel.length()!=11){
				// For example "13800000000" passes, while "23800000000" or a 10-digit number shows
				// this error.
				errorTv.setText("请输入正确的手机号");
				return;
			}
			// Runs only after all checks pass, so name, linkman and tel are already set when
			// buildHttpParams copies them into mMap.
			buildHttpParams();
			volleyRequest("app/accounting/finance_lianxikaitong.php", mMap);
			break;
		}
	}
	
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("corpname", name);
		mMap.put("contactor", linkman);
		mMap.put("phone", tel);
	}
	
	/**
	 * Reads "no", a URL-decoded "msg" and a boolean "data". Any "no" other than "1" shows msg,
	 * hides the loader and returns false. Success with data false shows nothing. A missing or
	 * unconvertible field throws, and the parse error text is shown instead.
	 */
	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean bool = super.onSuccessResponse(jsonString);
		if(bool){
			try {
				JSONObject jobj = new JSONObject(jsonString);
				String no = jobj.getString("no");
				String msg = Utils.URLDecoder(jobj.getString("msg"));
				boolean data = jobj.getBoolean("data");
				
				if(!no.equals("1")){
					errorTv.setText(msg);
					hideLoading();
					return false;
				}
				
				if( "1".equals(no) ){
					if(data){
						new AlertDialog.Builder(this)
								.setTitle(R.string.alert_title)
								.setMessage("您的信息已经提交成功！")
								.setPositiveButton(R.string.alert_positive,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												finish();
											}
										}).show();
					}
				}
			} catch (JSONException e) {
				errorTv.setText("数据解析失败");
				e.printStackTrace();
			}
		}
		
		// Reached after success or a parse error, so the loader is hidden on every path except the
		// early failure return, which hides it itself.
		hideLoading();
		return true;
	}

}
