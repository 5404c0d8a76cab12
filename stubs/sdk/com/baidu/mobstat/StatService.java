/*
 * Stand-in for Baidu's statistics SDK (no registry serves it; its statistics server is not
 * rebuilt). Events are written to the log.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

	public static void onEvent(Context context, String eventId, String label,
			int count) {
		Log.i("StatService", eventId + " " + label + " " + count);
	}
}
