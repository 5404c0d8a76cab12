package com.talnerel.business;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.business.entity.CreateAppInfo;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成企业的APP: 填应用名称后生成, 显示下载二维码与下载地址; 已生成过时打开即显示
 */
public class CreateAppActivity extends BaseActivity {
	private EditText et_createapp;
	private ImageView iv_createapp;
	private TextView download;
	private VolleyImageLoader imageLoader;
	/** 0 -- 查询已有的APP 1 -- 生成 */
	private int command;
	private String appName;

	@Override
	public void initView() {
		setContentView(R.layout.create_app);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		et_createapp = (EditText) findViewById(R.id.et_createapp);
		iv_createapp = (ImageView) findViewById(R.id.iv_createapp);
		download = (TextView) findViewById(R.id.download);
		((RelativeLayout) findViewById(R.id.rl_createapp_search))
				.setOnClickListener(this);
		imageLoader = new VolleyImageLoader(this);
		initQueue(this);
		initLoadProgressDialog();
		// Start in query mode so the request carries no app_name and only fetches an app this
		// account already generated.
		command = 0;
		buildHttpParams();
		volleyRequest("app/autogen/app_info.php", mMap);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_createapp_search:
			// Kept in a field because buildHttpParams reads it when command is 1.
			appName = et_createapp.getText().toString().trim();
			if (Utils.isEmpty(appName)) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.alert_title).setMessage("请输入应用名称")
						.setPositiveButton(R.string.alert_positive, null).show();
				return;
			}
			Utils.hideSoftKeyBoard(this);
			// Must be set before buildHttpParams so app_name goes into the request. It stays 1
			// afterwards, so later responses are treated as create responses.
			command = 1;
			buildHttpParams();
			volleyRequest("app/autogen/create_app.php", mMap);
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("flag", "android");
		if (command == 1) {
			mMap.put("app_name", appName);
		}
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			try {
				JSONObject data = new JSONObject(jsonString).getJSONObject("data");
				CreateAppInfo info = new Gson().fromJson(data.toString(),
						CreateAppInfo.class);
				// Only is_submit "1" shows the QR code and the address. Any other value leaves the
				// screen as it was.
				if ("1".equals(info.getIs_submit())) {
					// Only the query response fills the name box, so a create response never
					// overwrites what the user typed.
					if (command == 0 && !Utils.isEmpty(data.optString("app_name"))) {
						et_createapp.setText(data.optString("app_name"));
					}
					imageLoader.loadImage(iv_createapp, 0, 0, info.getQr_url());
					download.setText("扫描二维码或访问以下地址下载您的APP：\n"
							+ info.getDownload_url());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Always returns true, even when the base check fails or parsing throws.
		return true;
	}
}
