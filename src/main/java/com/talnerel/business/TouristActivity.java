/*
 * Guest landing screen whose two open buttons both start OpenActivity. It registers a receiver in
 * initView and unregisters it in onDestroy. Any broadcast with the tourist_close action finishes
 * the screen, which lets other screens close it.
 */
package com.talnerel.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;

public class TouristActivity extends BaseActivity {

	private BroadcastReceiver closeBroadCast;

	@Override
	public void initView() {
		setContentView(R.layout.tourist);
		closeBroadCast = new CloseBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talnerel.finance.tourist_close");
		registerReceiver(closeBroadCast, filter);
		((Button) findViewById(R.id.open_top)).setOnClickListener(this);
		((Button) findViewById(R.id.open_bottom)).setOnClickListener(this);
		//网络队列初始化
		initQueue(this);
		//网络加载进度框初始化
		initLoadProgressDialog();
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.open_top:
		case R.id.open_bottom:
			startActivity(new Intent(this, OpenActivity.class));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initView; without it the receiver would keep a reference
		// to this finished activity.
		unregisterReceiver(closeBroadCast);
	}

	/**
	 * Finishes on every broadcast that matches the filter and ignores the intent's contents.
	 */
	class CloseBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	}
}
