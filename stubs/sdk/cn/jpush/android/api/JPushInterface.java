/*
 * Stand-in for the JPush push SDK (no registry serves it; its push server is not rebuilt).
 * It keeps the alias, the tags and the stopped state it is given, and answers each
 * setAliasAndTags with success (code 0) on the main thread, as the SDK does.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	public static String alias;
	public static Set<String> tags = new LinkedHashSet<String>();
	public static boolean stopped;

	/**
	 * Does nothing, unlike JPush, where init starts the push service.
	 */
	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, final String alias,
			final Set<String> tags, final TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = new LinkedHashSet<String>(tags);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}
}
