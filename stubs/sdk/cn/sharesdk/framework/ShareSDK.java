/*
 * Stand-in for ShareSDK (no registry serves it; the social networks behind it are not rebuilt).
 * A share goes to Android's own share sheet.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static void share(Context context, String title, String text) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
