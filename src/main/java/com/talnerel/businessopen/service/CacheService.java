/*
 * Android service that caches content handed to it in its start intent, keeping each entry in an
 * ACache for one day. Image URL extras are gathered into a map, and each one is downloaded and
 * decoded to a Bitmap on its own new thread, which stores the result under the same name as its
 * extra; readers therefore use the extra names as cache keys. The three text extras are cached
 * directly on the calling thread. onBind returns null, so the service is driven only by start
 * commands.
 */
package com.talnerel.businessopen.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.talnerel.businessopen.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.afinal.simplecache.ACache;

public class CacheService extends Service {

	String lunbo0 = "";
	String lunbo1 = "";
	String lunbo2 = "";

	String homeJpDetail1 = "";
	String homeJpDetail2 = "";
	String homeJpDetail3 = "";
	String homeJpDetail4 = "";

	String homeWjDetail1 = "";
	String homeWjDetail2 = "";
	String homeWjDetail3 = "";
	String homeWjDetail4 = "";

	String homeCompanyDetail1 = "";
	String homeCompanyDetail2 = "";
	String homeCompanyDetail3 = "";
	
	String homeCompanyDetailText1="";
	String homeCompanyDetailText2="";
	String homeCompanyDetailText3="";

	Map<String, String> map;

	Bitmap bitmap;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private ACache mCache;

	/**
	 * A null intent (the system restarting the service) caches nothing; otherwise the intent
	 * carries the extras below. Each call creates a fresh map, and the
	 * same keys become the cache keys used by readers.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		// Set before any thread starts, because each download thread writes through this field.
		mCache = ACache.get(CacheService.this);
		// A fresh map per call, so entries from an earlier start are not downloaded again.
		map = new HashMap<String, String>();
		lunbo0 = intent.getStringExtra("lunbo0");
		lunbo1 = intent.getStringExtra("lunbo1");
		lunbo2 = intent.getStringExtra("lunbo2");

		homeJpDetail1 = intent.getStringExtra("homeJpDetail1");
		homeJpDetail2 = intent.getStringExtra("homeJpDetail2");
		homeJpDetail3 = intent.getStringExtra("homeJpDetail3");
		homeJpDetail4 = intent.getStringExtra("homeJpDetail4");

		homeWjDetail1 = intent.getStringExtra("homeWjDetail1");
		homeWjDetail2 = intent.getStringExtra("homeWjDetail2");
		homeWjDetail3 = intent.getStringExtra("homeWjDetail3");
		homeWjDetail4 = intent.getStringExtra("homeWjDetail4");

		homeCompanyDetail1 = intent.getStringExtra("homeCompanyDetail1");
		homeCompanyDetail2 = intent.getStringExtra("homeCompanyDetail2");
		homeCompanyDetail3 = intent.getStringExtra("homeCompanyDetail3");

		homeCompanyDetailText1 = intent.getStringExtra("homeCompanyDetailText1");
		homeCompanyDetailText2 = intent.getStringExtra("homeCompanyDetailText2");
		homeCompanyDetailText3 = intent.getStringExtra("homeCompanyDetailText3");
		
		// Only the lunbo extras are skipped when empty; the detail extras are put unconditionally,
		// so each of them always gets a thread.
		if (!Utils.isEmpty(lunbo0)) {
			map.put("lunbo0", lunbo0);
		}
		if (!Utils.isEmpty(lunbo1)) {
			map.put("lunbo1", lunbo1);
		}
		if (!Utils.isEmpty(lunbo2)) {
			map.put("lunbo2", lunbo2);
		}
		map.put("homeJpDetail1", homeJpDetail1);
		map.put("homeJpDetail2", homeJpDetail2);
		map.put("homeJpDetail3", homeJpDetail3);
		map.put("homeJpDetail4", homeJpDetail4);
		map.put("homeWjDetail1", homeWjDetail1);
		map.put("homeWjDetail2", homeWjDetail2);
		map.put("homeWjDetail3", homeWjDetail3);
		map.put("homeWjDetail4", homeWjDetail4);
		map.put("homeCompanyDetail1", homeCompanyDetail1);
		map.put("homeCompanyDetail2", homeCompanyDetail2);
		map.put("homeCompanyDetail3", homeCompanyDetail3);
		
		// HashMap keys are unique, so each key starts one thread per call, at most 14 here (3
		// lunbo, 4 Jp, 4 Wj, 3 Company), in no set order.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			createThread(entry.getKey(), entry.getValue());
		}

		//缓存公司详情的三段描述文字
		mCache.put("homeCompanyDetailText1", homeCompanyDetailText1, 60 * 60 * 24);
		// These text puts run right after the threads start, so text entries can reach the cache
		// before image entries; 60 * 60 * 24 = 86400 seconds, one day.
		mCache.put("homeCompanyDetailText2", homeCompanyDetailText2, 60 * 60 * 24);
		mCache.put("homeCompanyDetailText3", homeCompanyDetailText3, 60 * 60 * 24);
		// The base Service implementation returns START_STICKY on current targets, so the system
		// may restart the service with a null intent, which the check at the top handles.
		return super.onStartCommand(intent, flags, startId);
	}

	public void createThread(String key,String value) {
		// Final copies for the Runnable; the download uses these rather than the service fields,
		// so a later start command can't change a download in flight.
		final String value1=value;
		final String key1=key;
		new Thread(new Runnable() {
			@Override
			public void run() {
				URL url;
				try {
					url = new URL(value1);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					// For HTTP error statuses getInputStream throws an IOException, caught below,
					// so that key is left uncached.
					InputStream is = conn.getInputStream();
					try {
						// 每个线程使用自己的图片，避免并发下载时互相覆盖
						Bitmap downloaded = BitmapFactory.decodeStream(is);
						bitmap = downloaded;
						mCache.put(key1, downloaded, 60 * 60 * 24);
					} finally {
						// 解码出错 (如内存不足) 时也关闭流并断开连接
						is.close();
						conn.disconnect();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Download threads are plain Threads and keep running after the service is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
