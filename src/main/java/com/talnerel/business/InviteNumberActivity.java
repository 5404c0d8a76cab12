package com.talnerel.business;

import android.widget.Button;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的邀请码: 显示用户自己的邀请码, 分享给好友注册时填写
 */
public class InviteNumberActivity extends BaseActivity {
	private TextView tv_invite_number;

	@Override
	public void initView() {
		setContentView(R.layout.activity_invite_number);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		tv_invite_number = (TextView) findViewById(R.id.tv_invite_number);
		initQueue(this);
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("syt/platform/invitation_code.php", mMap);
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("flag", "1");
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			try {
				JSONObject data = new JSONObject(jsonString).getJSONObject("data");
				// getString throws when invite_code is absent. The catch below then leaves the
				// text unchanged.
				tv_invite_number.setText(data.getString("invite_code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Always returns true, whatever the base check or parsing gave.
		return true;
	}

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
}
