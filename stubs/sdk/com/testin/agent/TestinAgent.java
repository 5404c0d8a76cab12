/*
 * Stand-in for the Testin crash-report SDK (no registry serves it; its server is not rebuilt).
 */
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {

	public static void init(Context context, String appKey, String channel) {
		Log.i("TestinAgent", "init " + channel);
	}
}
