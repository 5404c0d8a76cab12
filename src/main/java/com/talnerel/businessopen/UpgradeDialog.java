/*
 * Shows a dialog that compares the installed version name with the Upgrade passed in the "upgrade"
 * extra. On confirm it starts DownloadAppService with the app name and the upgrade url. onCreate
 * must read both values before calling showDialog, because the message is built from them. The
 * confirm button, the decline button and back all end the activity.
 */
package com.talnerel.businessopen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talnerel.businessopen.entity.Upgrade;
import com.talnerel.businessopen.service.DownloadAppService;

public class UpgradeDialog extends Activity {
	AlertDialog alertDialog;
	String current_version;
	Context context;
	private Upgrade upgrade;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		PackageManager manager = getPackageManager();
		try {
			// Reads the versionName of this app's own package; if the lookup fails,
			// current_version stays null and the message shows "null".
			current_version = manager.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// showDialog reads fields of upgrade directly, so the extra must be present.
		upgrade = (Upgrade) getIntent().getSerializableExtra("upgrade");
		showDialog();
	}

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("有新版本啦~");
		String message = "本地版本: " + current_version + "\n";
		message += ("最新版本: " + upgrade.newVersionName + "  大小: "
				+ upgrade.size + "\n");
		message += ("升级内容: " + upgrade.describe);
		builder.setMessage(message);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// alertDialog is assigned at builder.create() before show, so it is set by the
				// time a button can be tapped.
				alertDialog.dismiss();
				Intent i = new Intent(UpgradeDialog.this, DownloadAppService.class);
				i.putExtra("app_name", getResources().getString(R.string.app_name));
				i.putExtra("downLoadUrl", upgrade.url);
				startService(i);
				// Finishing here is safe for the download because DownloadAppService runs apart from
				// this activity.
				finish();
			}
		}).setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// Cancelling the dialog, for example through onBackPressed below, also ends the activity,
		// but only if nothing has finished it yet.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (!isFinishing()) {
					finish();
				}

			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void onBackPressed() {
		// Cancelling first closes the dialog and fires the cancel listener; super.onBackPressed
		// then finishes the activity.
		alertDialog.cancel();
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
