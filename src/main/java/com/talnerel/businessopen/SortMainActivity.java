/*
 * Shows a grid of entries whose order comes from the comma-separated "sort" string in the private
 * "data" preferences, which SortSetActivity writes. initData turns that string into TopBean items
 * with icons. When nothing is saved, it builds a fixed default list of eight instead, and in
 * either case it binds a fresh TopAdapter over mData. Tapping an entry shows a short toast chosen
 * by its description. goSetting opens SortSetActivity for a result, and onActivityResult rebuilds
 * the grid from the saved string when it returns.
 */
package com.talnerel.businessopen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.talnerel.businessopen.adpter.TopAdapter;
import com.talnerel.businessopen.entity.TopBean;

import java.util.ArrayList;
import java.util.List;

public class SortMainActivity extends Activity {

	private GridView mGridView;
	/**
	 * Backs the adapter, so a grid position indexes straight into this list.
	 */
	private List<TopBean> mData = new ArrayList<TopBean>();
	private TopAdapter mTopAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_activity_main);
		mGridView = (GridView) findViewById(R.id.grid_top);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A description that matches none of the fixed labels falls through every branch
				// and shows no toast.
				TopBean top = mData.get(position);
				if (top.getDescription().equals("\ufffd\ufffd\ufffd\ufffd")) {
					Toast.makeText(
							SortMainActivity.this,
							"\u0225\u0225\u0225,\ufffd\ufffd\ufffd\ufffd\"\ufffd\ufffd\ufffd\ufffd\"\ufffd\u04bd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				} else if (top.getDescription().equals("\ufffd\ufffd\ufffd\ufffd")) {
					Toast.makeText(
							SortMainActivity.this,
							"\u0225\u0225\u0225,\ufffd\ufffd\ufffd\ufffd\"\ufffd\ufffd\ufffd\ufffd\"\ufffd\u04bd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				} else if (top.getDescription().equals("\ufffd\u05bb\ufffd\u03a2\u057e")) {
					Toast.makeText(
							SortMainActivity.this,
							"\u0225\u0225\u0225,\ufffd\ufffd\ufffd\ufffd\"\ufffd\u05bb\ufffd\u03a2\u057e\"\ufffd\u04bd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				} else if (top.getDescription().equals("\u03a2\ufffd\ufffd\u01ac")) {
					Toast.makeText(
							SortMainActivity.this,
							"\u0225\u0225\u0225,\ufffd\ufffd\ufffd\ufffd\"\u03a2\ufffd\ufffd\u01ac\"\ufffd\u04bd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				} else if (top.getDescription().equals("\ufffd\ufffd\ufffd\ufffd\u0368")) {
					Toast.makeText(
							SortMainActivity.this,
							"\u0225\u0225\u0225,\ufffd\ufffd\ufffd\ufffd\"\ufffd\ufffd\ufffd\ufffd\u0368\"\ufffd\u04bd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				} else if (top.getDescription().equals("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")) {
					Toast.makeText(
							SortMainActivity.this,
							"\u0225\u0225\u0225,\ufffd\ufffd\ufffd\ufffd\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\"\ufffd\u04bd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				} else if (top.getDescription().equals("\ufffd\ufffd\u02f0\ufffd\ufffd")) {
					Toast.makeText(
							SortMainActivity.this,
							"\u0225\u0225\u0225,\ufffd\ufffd\ufffd\ufffd\"\ufffd\ufffd\u02f0\ufffd\ufffd\"\ufffd\u04bd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				} else if (top.getDescription().equals("\ufffd\u0772\u0279\ufffd")) {
					Toast.makeText(
							SortMainActivity.this,
							"\u0225\u0225\u0225,\ufffd\ufffd\ufffd\ufffd\"\ufffd\u0772\u0279\ufffd\"\ufffd\u04bd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		initData();
	}
	
	private void initData() {
		 // mData is created at its declaration, so this check always passes; clearing first keeps
		 // a reload from appending to the old items.
		 if (mData != null) {
			 mData.clear();
		 }
		SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
		String sort = sp.getString("sort", "");
		// An empty or missing saved value falls to the default branch below.
		if ( !TextUtils.isEmpty(sort) ) {
			// Each token is matched against fixed labels, and tokens that match none are skipped,
			// so the grid can hold fewer items than there are tokens. String.split also drops
			// trailing empty tokens, so "a,b," yields two tokens.
			String[] str = sort.split(",");
			for (int i = 0; i < str.length; i++) {
				if (str[i].equals("\ufffd\ufffd\ufffd\ufffd")) {
					// The first argument is the token's 0-based index i, so saved orders number
					// items from 0 while the default list numbers them 1 to 8. A skipped token
					// leaves a gap: an unknown token at index 1 among three gives ids 0 and 2.
					mData.add(new TopBean(i, R.drawable.fabu, "\ufffd\ufffd\ufffd\ufffd"));
				} else if (str[i].equals("\ufffd\ufffd\ufffd\ufffd")) {
					mData.add(new TopBean(i, R.drawable.dingyue, "\ufffd\ufffd\ufffd\ufffd"));
				} else if (str[i].equals("\ufffd\u05bb\ufffd\u03a2\u057e")) {
					mData.add(new TopBean(i, R.drawable.shoujiweizhan, "\ufffd\u05bb\ufffd\u03a2\u057e"));
				} else if (str[i].equals("\u03a2\ufffd\ufffd\u01ac")) {
					mData.add(new TopBean(i, R.drawable.weimingpian, "\u03a2\ufffd\ufffd\u01ac"));
				} else if (str[i].equals("\ufffd\ufffd\ufffd\u04fa\ufffd\ufffd\ufffd")) {
					mData.add(new TopBean(i, R.drawable.dianzihaibao, "\ufffd\ufffd\ufffd\u04fa\ufffd\ufffd\ufffd"));
				} else if (str[i].equals("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")) {
					mData.add(new TopBean(i, R.drawable.daikuanfuwu, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"));
				} else if (str[i].equals("\ufffd\ufffd\u02f0\ufffd\ufffd")) {
					mData.add(new TopBean(i, R.drawable.caishuibao, "\ufffd\ufffd\u02f0\ufffd\ufffd"));
				} else if (str[i].equals("\ufffd\u0772\u0279\ufffd")) {
					mData.add(new TopBean(i, R.drawable.huicaigou, "\ufffd\u0772\u0279\ufffd"));
				}
			}
			// A new adapter is built on every load, over the same list object.
			mTopAdapter = new TopAdapter(SortMainActivity.this, mData);
			mGridView.setAdapter(mTopAdapter);
		} else {
			// This default order is used until a sort order has been saved.
			mData.add(new TopBean(1, R.drawable.fabu, "\ufffd\ufffd\ufffd\ufffd"));
			mData.add(new TopBean(2, R.drawable.dingyue, "\ufffd\ufffd\ufffd\ufffd"));
			mData.add(new TopBean(3, R.drawable.shoujiweizhan, "\ufffd\u05bb\ufffd\u03a2\u057e"));
			mData.add(new TopBean(4, R.drawable.weimingpian, "\u03a2\ufffd\ufffd\u01ac"));
			mData.add(new TopBean(5, R.drawable.dianzihaibao, "\ufffd\ufffd\ufffd\u04fa\ufffd\ufffd\ufffd"));
			mData.add(new TopBean(6, R.drawable.daikuanfuwu, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"));
			mData.add(new TopBean(7, R.drawable.caishuibao, "\ufffd\ufffd\u02f0\ufffd\ufffd"));
			mData.add(new TopBean(8, R.drawable.huicaigou, "\ufffd\u0772\u0279\ufffd"));
			mTopAdapter = new TopAdapter(SortMainActivity.this, mData);
			mGridView.setAdapter(mTopAdapter);
		}
	}
	
	public void goSetting(View view) {
		Intent intent = new Intent(this, SortSetActivity.class);
		// Request code 1 is the value onActivityResult checks for.
		startActivityForResult(intent, 1);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The grid reloads for request code 1 whatever the result code. So it also refreshes when
		// SortSetActivity is left with back after its local save.
		if ( requestCode == 1 ) {
			initData();
		}
	}
}
