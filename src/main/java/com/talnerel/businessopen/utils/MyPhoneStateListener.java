package com.talnerel.businessopen.utils;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 通话状态监听: 见到的通话(摘机)挂断后调用 isCall()
 */
public abstract class MyPhoneStateListener extends PhoneStateListener {
	/** 发起通话的页面: 1 CallRecordFragment, 2 商机通话记录, 3 商机列表, 4 人脉通话记录, 5 采购详情, 6 人脉名片 */
	public static int flag;
	/**
	 * Held per listener instance, unlike the static flag.
	 */
	private boolean offHook = false;

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
			offHook = true;
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			// IDLE counts only after OFFHOOK. The IDLE reported on registration and unanswered
			// incoming calls do not trigger isCall, and each call fires it once.
			if (offHook) {
				offHook = false;
				isCall();
			}
			break;
		}
	}

	/** 通话结束 */
	public abstract void isCall();
}
