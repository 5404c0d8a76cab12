/*
 * Application object that holds app-wide state for the other screens. onCreate loads three
 * search-history lists and saved company info from the "userInfo" preferences, stores the version
 * code and channel in Constant, then starts the Testin agent with that channel and initialises
 * JPush. updateRecord keeps each history free of duplicates and capped at ten entries, mirroring
 * it to preferences as a JSON array that readRecord parses on the next start. getUpdateManager
 * lazily creates an UpdateManager whose results arrive at mFilterHandler, which opens
 * UpgradeDialog when the server's version code is higher.
 */
package com.talnerel.businessopen;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.CorpInfo;
import com.talnerel.businessopen.entity.Upgrade;
import com.talnerel.businessopen.utils.UpdateManager;
import com.talnerel.businessopen.utils.Utils;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TalnerelApplication extends Application {
	/**
	 * Static handle to the application, assigned in onCreate after initData has run.
	 */
	public static Context mContext;
	/**
	 * 10 is only the initial capacity; the ten-entry cap itself is enforced in updateRecord, as
	 * for the two lists below.
	 */
	public List<String> searchRecordsForProduct = new ArrayList<String>(10);
	public List<String> searchRecordsForCompany = new ArrayList<String>(10);
	public List<String> searchRecordsForBusiness = new ArrayList<String>(10);
	// 更新相关~~~~~
	public UpdateManager mUpdateManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// readRecord uses this instance directly, so it can run before mContext is assigned.
		initData();
		mContext = this;
		
		try {
			PackageManager pm = getApplicationContext().getPackageManager();
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			Constant.localVersion = info.versionCode;

			ApplicationInfo appInfo = null;
			appInfo = this.getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			Object cannel = appInfo.metaData.get("BaiduMobAd_CHANNEL");
			// A missing key yields the text "null" through String.valueOf.
			Constant.Channel = String.valueOf(cannel);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reads Constant.Channel, so the channel has to be loaded above first.
		TestinAgent.init(this, "YOUR_TESTIN_APP_KEY", Constant.Channel);
		JPushInterface.init(this);
	}
	  /**
	   * Built with the no-argument Handler constructor while the application is created on the
	   * main thread, so messages are handled there.
	   */
	  private Handler mFilterHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				// What 1 opens the upgrade dialog only when the server version is newer and stays
				// silent otherwise.
				case 1:
					Upgrade app = (Upgrade) msg.obj;
					if (app != null) {
						// newVersionCode is a string: "23" parses to 23, and 23 > localVersion 22
						// opens the dialog.
						if (Integer.parseInt(app.newVersionCode) > Constant.localVersion) {
							Intent intent = new Intent(getBaseContext(),
									UpgradeDialog.class);
							intent.putExtra("upgrade", app);

							// NEW_TASK is needed because the activity is started from the
							// application context, not from an activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}

					break;

				// What 2 runs the same check but shows a toast when there is no newer version or
				// no data.
				case 2:
					Upgrade app2 = (Upgrade) msg.obj;

					if (app2 != null) {
						if (Integer.parseInt(app2.newVersionCode) > Constant.localVersion) {
							Intent intent = new Intent(getBaseContext(),
									UpgradeDialog.class);
							intent.putExtra("upgrade", app2);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} else {
							Toast.makeText(getApplicationContext(), "已是最新版本",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "已是最新版本",
								Toast.LENGTH_LONG).show();
					}

					break;
				default:
					break;

				}

			}

		};

		/**
		 * Created on the first call and reused after that, so every check reports through
		 * mFilterHandler.
		 */
		public UpdateManager getUpdateManager() {
			if (mUpdateManager == null) {
				mUpdateManager = new UpdateManager(mFilterHandler);
			}
			return mUpdateManager;
		}
	
	private void initData() {
		readRecord();
	}

	/**
	 * Appends to the current lists, which are empty only when called from onCreate. Corrupt JSON
	 * under one key throws and skips every key read after it; for example, bad productRecords
	 * leaves the company and business history and corpInfo unloaded.
	 */
	public void readRecord() {
		try {
			SharedPreferences sharedPre = getSharedPreferences("userInfo",
					MODE_PRIVATE);
			String pres = sharedPre.getString("productRecords", "");
			if (!Utils.isEmpty(pres)) {
				JSONArray result = new JSONArray(pres);
				for (int i = 0; i < result.length(); i++) {
					searchRecordsForProduct.add(result.getString(i));
				}
			}

			String cres = sharedPre.getString("companyRecords", "");
			if (!Utils.isEmpty(cres)) {
				JSONArray result = new JSONArray(cres);
				for (int i = 0; i < result.length(); i++) {
					searchRecordsForCompany.add(result.getString(i));
				}
			}

			String bres = sharedPre.getString("businessRecords", "");
			if (!Utils.isEmpty(bres)) {
				JSONArray result = new JSONArray(bres);
				for (int i = 0; i < result.length(); i++) {
					searchRecordsForBusiness.add(result.getString(i));
				}
			}

			String corpInfo = sharedPre.getString("myCorpInfo", "");
			if (!Utils.isEmpty(corpInfo)) {
				Gson gson = new Gson();
				// Restores the company info saved as JSON under myCorpInfo into Constant.corpInfo.
				Constant.corpInfo = gson.fromJson(corpInfo, CorpInfo.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 0, 1 and 2 select product, company and business history. A null record clears that list
	 * and its stored key and returns false. A record already present returns false and keeps its
	 * place. A new one is appended and saved, and the method returns true. An exception returns
	 * true, as does an unknown type, which changes nothing.
	 */
	public boolean updateRecord(String record, int type) {

		boolean isExisted = false;

		switch (type) {
		case 0:
			try {
				if (null == record) {
					searchRecordsForProduct.clear();
					SharedPreferences sharedPre = getSharedPreferences(
							"userInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPre.edit();
					editor.putString("productRecords", "");
					editor.commit();
					return false;
				}

				// Matching uses equals, so it is exact and case-sensitive.
				for (int i = 0; i < searchRecordsForProduct.size(); i++) {
					String item = searchRecordsForProduct.get(i);
					if (item.equals(record)) {
						isExisted = true;
						break;
					}
				}
				if (!isExisted) {
					searchRecordsForProduct.add(record);
					// With ten entries, adding an eleventh makes size 11, so remove(0) drops the
					// oldest and keeps ten.
					if (searchRecordsForProduct.size() > 10) {
						searchRecordsForProduct.remove(0);
					}
					SharedPreferences sharedPre = getSharedPreferences(
							"userInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPre.edit();
					// Serialises the list as a JSON array string, the form readRecord parses back.
					editor.putString("productRecords", new JSONArray(
							searchRecordsForProduct).toString());
					editor.commit();
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
		// Same steps as case 0 for the company list and the companyRecords key.
		case 1:
			try {
				if (null == record) {
					searchRecordsForCompany.clear();
					SharedPreferences sharedPre = getSharedPreferences(
							"userInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPre.edit();
					editor.putString("companyRecords", "");
					editor.commit();
					return false;
				}

				for (int i = 0; i < searchRecordsForCompany.size(); i++) {
					String item = searchRecordsForCompany.get(i);
					if (item.equals(record)) {
						isExisted = true;
						break;
					}
				}
				if (!isExisted) {
					searchRecordsForCompany.add(record);
					if (searchRecordsForCompany.size() > 10) {
						searchRecordsForCompany.remove(0);
					}
					SharedPreferences sharedPre = getSharedPreferences(
							"userInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPre.edit();
					editor.putString("companyRecords", new JSONArray(
							searchRecordsForCompany).toString());
					editor.commit();
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
		// Same steps as case 0 for the business list and the businessRecords key.
		case 2:
			try {
				if (null == record) {
					searchRecordsForBusiness.clear();
					SharedPreferences sharedPre = getSharedPreferences(
							"userInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPre.edit();
					editor.putString("businessRecords", "");
					editor.commit();
					return false;
				}

				for (int i = 0; i < searchRecordsForBusiness.size(); i++) {
					String item = searchRecordsForBusiness.get(i);
					if (item.equals(record)) {
						isExisted = true;
						break;
					}
				}
				if (!isExisted) {
					searchRecordsForBusiness.add(record);
					if (searchRecordsForBusiness.size() > 10) {
						searchRecordsForBusiness.remove(0);
					}
					SharedPreferences sharedPre = getSharedPreferences(
							"userInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPre.edit();
					editor.putString("businessRecords", new JSONArray(
							searchRecordsForBusiness).toString());
					editor.commit();
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
		}
		// Reached only for a type other than 0, 1 or 2, since every case returns on all its paths.
		return true;
	}
}
