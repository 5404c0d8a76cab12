package com.talnerel.businessopen.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley 图片的内存缓存
 */
public class BitmapCache implements ImageCache {
	/**
	 * One cache for all instances, capped at 8 MB through sizeOf. A 100x100 ARGB_8888 bitmap
	 * counts as 40,000 bytes.
	 */
	private static LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
