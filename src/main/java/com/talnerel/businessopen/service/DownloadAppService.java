package com.talnerel.businessopen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.talnerel.businessopen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载安装包, 在通知栏显示进度, 下载完成后交给系统安装; urlMap 里有地址表示已在下载列表中
 */
public class DownloadAppService extends Service {
	/**
	 * Keyed by URL, with the app name as value. It is shared by all instances and synchronized
	 * because download threads remove entries.
	 */
	public static Map<String, String> urlMap = Collections
			.synchronizedMap(new HashMap<String, String>());
	private static final String CHANNEL = "download";
	private NotificationManager manager;
	private int notifyId = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Required on Android 8 and later before anything can be posted on CHANNEL.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL,
					"下载", NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String url = intent.getStringExtra("downLoadUrl");
			final String name = intent.getStringExtra("app_name");
			// A URL already present is ignored, so repeated starts do not download the same file
			// twice.
			if (url != null && !urlMap.containsKey(url)) {
				urlMap.put(url, name);
				// Each download gets its own notification ID, so parallel downloads show separate
				// progress.
				final int id = ++notifyId;
				new Thread() {
					@Override
					public void run() {
						download(url, name, id);
					}
				}.start();
			}
		}
		// The service is not restarted after the process is killed. An interrupted download must
		// be started again.
		return START_NOT_STICKY;
	}

	private void download(String url, String name, int id) {
		String result = "下载失败";
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			// This is -1 when the server sends no length, and progress then stays at 0%.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			// Falls back to internal storage when external files are unavailable. A file with the
			// same name is overwritten.
			File file = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null)
					: getFilesDir(), name + ".apk");
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n, done = 0, shown = -1;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				int percent = total > 0 ? done * 100 / total : 0;
				// Notifies only when a new 5% step is reached, so there are at most 21 updates (0,
				// 5, ..., 100).
				if (percent / 5 != shown) {
					shown = percent / 5;
					notify(id, name, "正在下载 " + percent + "%", percent);
				}
			}
			out.close();
			in.close();
			result = "下载完成";
			startActivity(new Intent(Intent.ACTION_VIEW)
					.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file),
							"application/vnd.android.package-archive")
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posted without progress, so the bar and the ongoing flag go away and it can be
		// dismissed.
		notify(id, name, result, -1);
		urlMap.remove(url);
		// The service stops only after the last queued URL has finished, whether it succeeded or
		// failed.
		if (urlMap.isEmpty()) {
			stopSelf();
		}
	}

	private void notify(int id, String name, String text, int percent) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(
				this, CHANNEL) : new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.icon).setContentTitle(name)
				.setContentText(text);
		if (percent >= 0) {
			builder.setProgress(100, percent, false).setOngoing(true);
		}
		manager.notify(id, builder.build());
	}
}
