package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;
import com.mapbar.android.location.CellLocationProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录. type "1": 没有登录或登录失败, 登录后进入 TabActivity; type "2": 游客要用需要账号的功能, 登录后回到原来的页面
 */
public class LoginActivity extends BaseActivity implements LocationListener {
	private EditText nameET, passwordET;
	private String type;
	private String name, password;
	private double Longitude;
	private double Latitude;
	private boolean isFirstLoc = true;
	private String mac;

	@Override
	public void initView() {
		setContentView(R.layout.login);
		// Only "1" shows the visitor entry and starts TabActivity after login. Any other value,
		// including a missing extra, returns to the calling page.
		type = getIntent().getStringExtra("type");
		nameET = (EditText) findViewById(R.id.name);
		passwordET = (EditText) findViewById(R.id.password);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_landing)).setOnClickListener(this);
		((TextView) findViewById(R.id.btn_register)).setOnClickListener(this);
		TextView visitor = (TextView) findViewById(R.id.tv_visitor_entrance);
		visitor.setOnClickListener(this);
		// 只有从启动页或退出登录来时才有游客入口, 其他情况返回即可
		if (!"1".equals(type)) {
			visitor.setVisibility(View.GONE);
		}

		// 填上次登录的用户名
		SharedPreferences sharedPre = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		nameET.setText(sharedPre.getString("username", ""));

		initQueue(this);
		initLoadProgressDialog();

		// Location starts when the screen opens so a fix may arrive before login is pressed; only
		// the first fix is used.
		CellLocationProvider provider = new CellLocationProvider(this);
		provider.addLocationListener(this);
		provider.enableLocation();
		mac = Utils.getLocalMacAddressFromWifiInfo(this);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_landing:
			name = nameET.getText().toString().trim();
			password = passwordET.getText().toString().trim();
			// Both fields are checked after trimming, and the trimmed values are what is sent.
			if (Utils.isEmpty(name)) {
				new AlertDialog.Builder(this).setTitle(R.string.alert_title)
						.setMessage("请输入用户名")
						.setPositiveButton(R.string.alert_positive, null)
						.show();
			} else if (Utils.isEmpty(password)) {
				new AlertDialog.Builder(this).setTitle(R.string.alert_title)
						.setMessage("请输入密码")
						.setPositiveButton(R.string.alert_positive, null)
						.show();
			} else {
				Utils.hideSoftKeyBoard(this);
				buildHttpParams();
				volleyRequest("syt/platform/login.php", mMap);
			}
			break;
		case R.id.btn_register:
			startActivity(new Intent(this, RegisterActivity.class).putExtra(
					"login", true));
			break;
		case R.id.tv_visitor_entrance:
			startActivity(new Intent(this, TabActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", name);
		mMap.put("passwd", password);
		mMap.put("imei", Utils.getImei(this));
		// 还没有定位时为 0.0, 与启动页的自动登录一样照发
		mMap.put("longitude", String.valueOf(Longitude));
		mMap.put("latitude", String.valueOf(Latitude));
		// mac is left out entirely when it could not be read.
		if (!Utils.isEmpty(mac)) {
			mMap.put("mac", mac);
		}
	}

	@Override
	public boolean onSuccessResponse(String res) {
		if (super.onSuccessResponse(res)) {
			try {
				JSONObject data = new JSONObject(res).getJSONObject("data");
				Constant.accountid = data.getString("accountid");
				Constant.businessFlag = data.getInt("business_flag");
				Constant.corp_flag = data.getInt("corp_flag");
				Constant.applicationFlag = data.getInt("application_flag");
			} catch (JSONException e) {
				// A parse error is only logged. Login still completes and the Constant flags keep
				// their earlier values.
				e.printStackTrace();
			}
			Constant.userName = name;
			Constant.password = password;
			Constant.isLogin = true;
			SharedPreferences sharedPre = getSharedPreferences("userInfo",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPre.edit();
			editor.putString("username", name);
			editor.putString("password", password);
			editor.putBoolean("isLogin", Constant.isLogin);
			editor.putString("businesspass_app", Constant.accountid);
			editor.commit();
			if ("1".equals(type)) {
				// 重新进入主页面, 之前以游客身份打开的页面都关掉
				Utils.exit();
				startActivity(new Intent(this, TabActivity.class));
				((TalnerelApplication) getApplication()).getUpdateManager()
						.checkForUpDate();
			}
			// Finishes in both cases; for type "2" this returns to the page that required the
			// account.
			finish();
		}
		return true;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Later fixes are ignored, so the coordinates sent are those of the first fix.
		if (location != null && isFirstLoc) {
			Longitude = location.getLongitude();
			Latitude = location.getLatitude();
			isFirstLoc = false;
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
