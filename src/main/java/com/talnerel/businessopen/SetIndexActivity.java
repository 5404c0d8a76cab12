/*
 * Shows the settings screen: the app version label, links to the feature, push-setting and update
 * screens, and a logout row that appears only for a logged-in user. initView reads the version,
 * wires the rows and starts a cell-location provider whose first fix fills Latitude and Longitude;
 * onDestroy stops that provider. Logout has two steps: the confirm dialog calls buildHttpParams
 * and sends the logout request, and onSuccessResponse clears the saved login and reopens
 * LoginActivity. onSuccessResponse is the activity's only response handler.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.Upgrade;
import com.talnerel.businessopen.utils.Utils;
import com.mapbar.android.location.CellLocationProvider;

public class SetIndexActivity extends BaseActivity implements LocationListener {

	public int localVersion = 0;
	public String localversionName = "";
	public Upgrade upgrade;
	ImageView iv_jt;
	TextView tv_update;
	TextView version;
	ImageView iv_update;
	RelativeLayout version_history;
	RelativeLayout gongneng;
	/**
	 * Latitude and Longitude stay 0.0 until onLocationChanged records the first non-null fix.
	 */
	private double Latitude;
	private double Longitude;
	/**
	 * Cleared after the first fix, so later fixes never overwrite the coordinates sent with the
	 * logout request.
	 */
	private boolean isFirstLoc = true;
	private CellLocationProvider mCellLocationProvider;
	private String mac;
	RelativeLayout push_message_set;
	RelativeLayout quit;
	
	@Override
	public void initView() {
		setContentView(R.layout.set_index);
		try {
			// Flag 0 asks for no extra package data; only versionCode and versionName are read.
			PackageInfo packageInfo = this.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			localVersion = packageInfo.versionCode;
			localversionName = packageInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, localversionName stays "" and the version label shows only its
			// fixed prefix.
			e.printStackTrace();
		}
		version_history = (RelativeLayout) findViewById(R.id.version_update);
		iv_jt = (ImageView) findViewById(R.id.iv_jt);
		version = (TextView) findViewById(R.id.version);
		version.setText("生意号ver  " + localversionName);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		gongneng = (RelativeLayout) findViewById(R.id.gongneng);
		push_message_set = (RelativeLayout) findViewById(R.id.push_message_set);
		quit = (RelativeLayout) findViewById(R.id.quit);
		gongneng.setOnClickListener(this);
		version_history.setOnClickListener(this);
		push_message_set.setOnClickListener(this);
		quit.setOnClickListener(this);

		this.initQueue(this);
		initLoadProgressDialog();
		
		// Updates arrive at this activity's onLocationChanged; the matching disableLocation call
		// is in onDestroy.
		mCellLocationProvider = new CellLocationProvider(this);
		mCellLocationProvider.addLocationListener(this);
		mCellLocationProvider.enableLocation();
		mac = Utils.getLocalMacAddressFromWifiInfo(this);
		// INVISIBLE hides the logout row and the two iv_tiao views but keeps their layout space,
		// so the rows around them do not shift.
		if(Constant.isLogin){
			quit.setVisibility(View.VISIBLE);
			findViewById(R.id.iv_tiao1).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_tiao2).setVisibility(View.VISIBLE);
		}else{
			quit.setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_tiao1).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_tiao2).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		// Adds to mMap after super.buildHttpParams() has run; the coordinates are whatever
		// onLocationChanged stored, 0.0 if no fix has come yet.
		mMap.put("username", Constant.userName);
		mMap.put("imei", Utils.getImei(this));
		if(!Utils.isEmpty(String.valueOf(Longitude))){
			mMap.put("longitude", String.valueOf(Longitude));
		}
		if(!Utils.isEmpty(String.valueOf(Latitude))){
			mMap.put("latitude", String.valueOf(Latitude));
		}
		if(!Utils.isEmpty(mac)){
			mMap.put("mac", mac);
		}
	}


	@Override
	public boolean onSuccessResponse(String jsonString) {
		// This activity sends only the logout request, so an accepted reply here is treated as a
		// completed logout.
		if (super.onSuccessResponse(jsonString)) {
			// 保存用户信息
			SharedPreferences sharedPre = getSharedPreferences("userInfo", 0);
			SharedPreferences.Editor editor = sharedPre.edit();
			// Keeps the username for the login screen but clears the password and the stored
			// isLogin; commit writes synchronously before the static flag is reset and
			// LoginActivity opens.
			editor.putString("username", Constant.userName);
			editor.putBoolean("isLogin", false);
			editor.putString("password", "");
			editor.commit();
			Constant.isLogin = false;
			Utils.exit();
			// Type "1" marks arrival from logout, while the login prompts in the other screens
			// pass "2".
			startActivity(new Intent(this, LoginActivity.class).putExtra("type", "1"));
	    	}
		return true;
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.gongneng:
			startActivity(new Intent(this, GongnengActivity.class));
			break;
		case R.id.version_update:
			TalnerelApplication application = (TalnerelApplication) this
					.getApplication();
			application.getUpdateManager().checkForUpDate(false);
			break;
		case R.id.push_message_set:
			startActivity(new Intent(this, MessagePushSetActivity.class));
			break;
		// The request goes out only after the user confirms; the negative button just closes the
		// dialog.
		case R.id.quit:
			new AlertDialog.Builder(this).setTitle(R.string.alert_title)
					.setMessage(R.string.exit_login)
					.setPositiveButton(R.string.alert_positive, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									buildHttpParams();
									volleyRequest("syt/platform/logout.php", mMap);
								}
							})
					.setNegativeButton(R.string.alert_negative, null)
					.show();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Stops location updates before the activity is torn down, so the provider no longer calls
		// back into it.
		mCellLocationProvider.disableLocation();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Null locations are ignored and leave isFirstLoc set, so the next real fix is still
		// taken.
		if (location != null) {
            if (isFirstLoc) {
                String city = "";
                Bundle bundle = location.getExtras();
                if (bundle != null)
                    city = bundle.getString("city");
                bundle = new Bundle();
                bundle.putString("city", city);
                
                Longitude = location.getLongitude();
                Latitude = location.getLatitude();

                Log.i("demo", "纬度"+location.getLatitude() + "经度"+location.getLongitude());
                isFirstLoc = false;
            }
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
