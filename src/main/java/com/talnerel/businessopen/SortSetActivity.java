/*
 * Lets the user reorder the grid entries and saves the new order. The list starts from the saved
 * "sort" string in the "data" preferences, or from eight default labels. On save, the adapter's
 * order string is written locally first, then sent to the server when the user is logged in;
 * otherwise the login screen opens. A reply whose "no" is "1" shows a confirmation dialog that
 * sets RESULT_OK and closes the screen.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talnerel.businessopen.adpter.SortListViewAdapter;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SortSetActivity extends BaseActivity {
	
	private ImageButton bt_back;
	private TextView tv_save;
	private ListView mListView;
	private List<String> mList = new ArrayList<String>();
	private SortListViewAdapter mListViewAdapter;
	/**
	 * Set in pressEvent just before buildHttpParams reads it; it is null until the first save.
	 */
	private String sort_str;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_setting);
		bt_back = (ImageButton) findViewById(R.id.back);
		tv_save = (TextView) findViewById(R.id.tv_save);
		bt_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		
		SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
		String sort = sp.getString("sort", "");
		if ( !TextUtils.isEmpty(sort) ) {
			String[] str = sort.split(",");
			// Tokens are copied as saved, without checking them against the default labels.
			for (int i = 0; i < str.length; i++) {
				mList.add(str[i]);
			}
		} else {
			mList.add("发布");
			mList.add("订阅");
			mList.add("手机微站");
			mList.add("微名片");
			mList.add("电子海报");
			mList.add("贷款服务");
			mList.add("财税保");
			mList.add("惠采购");
		}
		mListViewAdapter = new SortListViewAdapter(SortSetActivity.this, mList);
		mListView.setAdapter(mListViewAdapter);
		
		// Both run in onCreate, before the save button can send any request.
		initLoadProgressDialog();
		this.initQueue(this);
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("screen_setting", sort_str);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_save:
			SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
			// The local save comes before the login check, so the order is kept even when the user
			// is logged out or the request fails.
			sort_str = mListViewAdapter.getListSortString();
			sp.edit().putString("sort", sort_str).commit();
			if (Constant.isLogin) {
				this.buildHttpParams();
				this.volleyRequest(
						"syt/setting/set_personal.php",
						mMap);
			} else {
				// This screen is not finished here, so it stays on the back stack under the login
				// screen.
				startActivity(new Intent(this, LoginActivity.class).putExtra(
						"type", "2"));
			}
			break;
		}
	}
	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonString);
				// A missing "no" throws JSONException, which is caught and printed with no dialog;
				// any value other than "1" also leaves the screen open.
				String no = jsonObject.getString("no");
				if ("1".equals(no) ) {
					new AlertDialog.Builder(SortSetActivity.this)
							.setTitle(R.string.alert_title)
							.setMessage(R.string.sort_success)
							.setPositiveButton(R.string.alert_positive,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
											// RESULT_OK is set only here, after the server has
											// confirmed the save.
											SortSetActivity.this.setResult(RESULT_OK);
											finish();
										}

									}).create().show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return true;
	}
}
