/*
 * Takes a new name from a text field and sends it with the logged-in username to the server. It
 * shows an alert when the field is empty and another when the server accepts the change.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;

/**
 * 修改联系人
 *
 */
public class ChangeNameActivity extends  BaseActivity{

	 private EditText nameET;

	 private String name;
	 
	
	@Override
	public void initView() {

		
		setContentView(R.layout.change_name);
		
		nameET = (EditText) findViewById(R.id.name);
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
			
			// Trimmed, so input of only spaces counts as empty and sends nothing. The name is kept
			// in a field because buildHttpParams reads it.
			name = nameET.getText().toString().trim();
			
			if (Utils.isEmpty(name)) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.alert_title)
						.setMessage("请输入姓名")
						.setPositiveButton(R.string.alert_positive,
								null)
						.show();
			} else {
				buildHttpParams();
				volleyRequest("syt/platform/setting/upNickname.php", mMap);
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
		mMap.put("nickname", name);
	}
	
	@Override
	public boolean onSuccessResponse(String jsonString) {
		if(super.onSuccessResponse(jsonString)){
			
			new AlertDialog.Builder(this)
			.setTitle(R.string.alert_title)
			.setMessage("联系人已修改")
			.setPositiveButton(R.string.alert_positive,
					null)
			.show();
			
		}
		// Returns true whether or not the base class accepted the reply. The confirmation alert
		// appears only when it did.
		return true;
		
		
		
	}
	
}
