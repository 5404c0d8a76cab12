/*
 * Settings screen with one toggle that turns push delivery on or off and keeps the choice.
 * initView reads the stored "openJpush" flag from the "userInfo" preferences, defaulting to true,
 * and sets the toggle to match. onCheckedChanged writes the new value back and stops or resumes
 * push through JPushInterface.
 */
package com.talnerel.businessopen;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.talnerel.businessopen.base.BaseActivity;

public class MessagePushSetActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	RelativeLayout  send_message;
	ToggleButton mCheckSwithcButton1;
	Boolean openJpush;
	SharedPreferences sharedPre;
	
	@Override
	public void initView() {
		setContentView(R.layout.message_push_set);
		sharedPre = getSharedPreferences("userInfo", MODE_PRIVATE);
		openJpush = sharedPre.getBoolean("openJpush", true);
		mCheckSwithcButton1 = (ToggleButton) findViewById(R.id.mCheckSwithcButton1);
		// The listener is attached before the stored state is applied below, so a state that
		// differs from the layout's initial one fires onCheckedChanged, which saves it again and
		// calls resumePush or stopPush.
		mCheckSwithcButton1.setOnCheckedChangeListener(this);
		send_message = (RelativeLayout) findViewById(R.id.send_message);
		Button back = (Button)  findViewById(R.id.back);
		back.setOnClickListener(this);
		
		if(openJpush){
			mCheckSwithcButton1.setChecked(true);
		}else {
			mCheckSwithcButton1.setChecked(false);
		}
		
	}

	/**
	 * Only the back button is handled, and it closes the screen; other ids get just the base
	 * handling.
	 */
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
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int viewId = buttonView.getId();
		SharedPreferences.Editor editor = sharedPre.edit();
		switch (viewId) {
		case R.id.mCheckSwithcButton1:
			if(isChecked){
				editor.putBoolean("openJpush", true);
				JPushInterface.resumePush(getApplicationContext());
			}else{
				editor.putBoolean("openJpush", false);
				JPushInterface.stopPush(getApplicationContext());
			}
			editor.commit();		
			break;

		}
	}

}
