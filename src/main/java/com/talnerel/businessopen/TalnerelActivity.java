/*
 * Splash screen that fades in a welcome image, then routes the user. initView loads saved
 * credentials, version code and channel into Constant and starts cell location. When the animation
 * starts, it sends a first-open registration if no account id is stored. When the animation ends,
 * it opens the introduction on a first run, the tab screen when no credentials are saved, the
 * login screen when only a username is saved, or sends an automatic login when both are saved. The
 * flag field marks which request is built and which reply branch runs.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;
import com.mapbar.android.location.CellLocationProvider;

import org.json.JSONObject;

public class TalnerelActivity extends BaseActivity implements LocationListener {
	private ImageView iv_welcome;
	/**
	 * 0 is login and 1 is first-open registration; buildHttpParams, requestKind and both reply
	 * handlers read it.
	 */
	private int flag = 0;
	private String businesspass_app;
	private CellLocationProvider mCellLocationProvider;
	/**
	 * Longitude and latitude stay 0.0 until onLocationChanged fills them from the first fix.
	 */
	private double Longitude;
	private double Latitude;
	private boolean isFirstLoc = true;
	private String mac;

	@Override
	public void initView() {
		setContentView(R.layout.talnerel);
		Log.i("demo", "imei:"+Utils.getImei(this));
		Log.i("demo", "mac:"+Utils.getLocalMacAddressFromWifiInfo(this));
		iv_welcome = (ImageView) findViewById(R.id.iv_welcome);

		SharedPreferences sharedPre = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		// These globals feed the routing at animation end; on a fresh install isfirst defaults to
		// true and the credentials to empty strings.
		Constant.isFirst = sharedPre.getBoolean("isfirst", true);
		Constant.userName = sharedPre.getString("username", "");
		Constant.password = sharedPre.getString("password", "");
		// Stays empty until a registration or login reply stores an id under this key; while it is
		// empty, each launch sends the registration.
		businesspass_app = sharedPre.getString("businesspass_app", "");

		// Any exception here, such as a missing meta-data bundle, is only logged; fields already
		// assigned keep their values.
		try {
			PackageManager pm = getApplicationContext().getPackageManager();
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			Constant.localVersion = info.versionCode;

			ApplicationInfo appInfo = null;
			appInfo = this.getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			Object cannel = appInfo.metaData.get("BaiduMobAd_CHANNEL");
			// String.valueOf turns a missing key into the text "null" instead of throwing.
			Constant.Channel = String.valueOf(cannel);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Prepared before the animation starts, since its callbacks send requests through
		// volleyRequest.
		initQueue(this);
		initLoadProgressDialog();

		// Location stays on until onDestroy turns it off; only the first fix is kept for the login
		// parameters.
		mCellLocationProvider = new CellLocationProvider(this);
		mCellLocationProvider.addLocationListener(this);
		mCellLocationProvider.enableLocation();
		mac = Utils.getLocalMacAddressFromWifiInfo(TalnerelActivity.this);
        
		ShareSDK.initSDK(this);

		// Fades from 10% to full opacity over 3000 ms; the end callback does the routing, so the
		// splash lasts about three seconds.
		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		aa.setDuration(3000);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// first launch: register this install with the server
				if (Utils.isEmpty(businesspass_app)) {
					// Set before buildHttpParams so the login fields are left out of the
					// registration request.
					flag = 1;

					buildHttpParams();

					volleyRequest("app_first_open.php", mMap, false);
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (Constant.isFirst) {
					startActivity(new Intent(TalnerelActivity.this,
							IntroductActivity.class));
					finish();
				} else {

					// Example: username "a" with an empty password opens the login screen with
					// type "1"; both empty opens the tab screen.
					if (Utils.isEmpty(Constant.userName)
							&& Utils.isEmpty(Constant.password)) {
						startActivity(new Intent(TalnerelActivity.this,
								TabActivity.class));
						finish();
					} else if (!Utils.isEmpty(Constant.userName)
							&& Utils.isEmpty(Constant.password)) {
						startActivity(new Intent(TalnerelActivity.this,
								LoginActivity.class).putExtra("type",
								"1"));
						finish();
					} else if (!Utils.isEmpty(Constant.userName)
							&& !Utils.isEmpty(Constant.password)) {
						// Switches flag back to login even if the registration sent at animation
						// start has not replied yet.
						flag = 0;
						buildHttpParams();
						volleyRequest("syt/platform/login.php", mMap, false);
						
					}
				}

			}
		});

		iv_welcome.startAnimation(aa);

	}

	/**
	 * Adds credentials, IMEI, coordinates and MAC only for the login request; the registration
	 * sends just what the base class puts in mMap.
	 */
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		if (flag == 0) {
			mMap.put("username", Constant.userName);
			mMap.put("passwd", Constant.password);
			mMap.put("imei", Utils.getImei(this));
			if (!Utils.isEmpty(String.valueOf(Longitude))) {
				mMap.put("longitude", String.valueOf(Longitude));
			}
			if (!Utils.isEmpty(String.valueOf(Latitude))) {
				mMap.put("latitude", String.valueOf(Latitude));
			}
			if (!Utils.isEmpty(mac)) {
				mMap.put("mac", mac);
			}
		}
	}

	/** 首次打开的登记与登录可能同时未回, 各自的回复按发送时的 flag 处理 */
	@Override
	protected int requestKind() {
		return flag;
	}

	/**
	 * Setting flag here chooses which branch onSuccessResponse and onFailureResponse take.
	 */
	@Override
	protected void replyKind(int kind) {
		flag = kind;
	}

	@Override
	public void onFailureResponse() {
		// 首次打开的登记失败不拦住启动, 下次启动再登记
		if (flag == 1) {
			return;
		}
		// On a first run the introduction screen was already opened at animation end, so nothing
		// more is done.
		if (!Constant.isFirst) {
			startActivity(new Intent(this, LoginActivity.class).putExtra(
					"type", "1"));
			finish();
		}
	}

	/**
	 * Returns true on every path; a reply whose "no" is "1" counts as a successful login, and any
	 * other value shows the URL-decoded server message.
	 */
	@Override
	public boolean onSuccessResponse(String res) {
		if (flag == 0) {
			try {
				JSONObject jobj = new JSONObject(res);
				String no = jobj.getString("no");
				if (no.equals("1")) {
					JSONObject data = jobj.getJSONObject("data");
					Constant.accountid = data.getString("accountid");
					Constant.businessFlag = data.getInt("business_flag");
					Constant.corp_flag = data.getInt("corp_flag");
					Constant.applicationFlag = data.getInt("application_flag");
				} else {

					String msg = Utils.URLDecoder(jobj.getString("msg"));

					new AlertDialog.Builder(this)
							.setTitle(R.string.alert_title)
							.setMessage(msg)
							.setCancelable(false)
							.setPositiveButton(
									R.string.alert_positive,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											startActivity(new Intent(
													TalnerelActivity.this,
													LoginActivity.class)
													.putExtra(
															"type",
															"1"));
											finish();

										}

									}).show();

					// Returning here skips saving the login state below.
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 登录的回复读不出来: 不算登录, 同网络失败一样去登录页
				onFailureResponse();
				return true;
			}
			Constant.isLogin = true;
			SharedPreferences sharedPre = getSharedPreferences("userInfo",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPre.edit();
			editor.putBoolean("isLogin", Constant.isLogin);
			// Storing the account id under businesspass_app means later launches skip the
			// first-open registration.
			editor.putString("businesspass_app", Constant.accountid);
			editor.commit();
			startActivity(new Intent(this, TabActivity.class));
			
			((TalnerelApplication) getApplication()).getUpdateManager()
					.checkForUpDate();	
			
			finish();
		} else if (flag == 1) {

			try {
				JSONObject jobj = new JSONObject(res);

				JSONObject data = jobj.getJSONObject("data");

				// The registration id becomes businesspass_app; if parsing fails, the key stays
				// empty and the next launch registers again.
				String app_uid = data.getString("app_uid");

				SharedPreferences sharedPre = getSharedPreferences("userInfo",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPre.edit();
				editor.putString("businesspass_app", app_uid);
				editor.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		// Pairs with enableLocation in initView so the provider stops sending fixes to this
		// activity.
		mCellLocationProvider.disableLocation();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null && isFirstLoc) {
			Longitude = location.getLongitude();
			Latitude = location.getLatitude();
			isFirstLoc = false;
		}
	}

	/**
	 * Required by LocationListener; provider and status changes need no action here.
	 */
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
