package com.talnerel.businessopen.volleyHttpRequest;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.utils.BitmapCache;
import com.talnerel.businessopen.utils.Utils;

/**
 * 用 Volley 加载网络图片
 */
public class VolleyImageLoader {
	private ImageLoader mImageLoader;

	public VolleyImageLoader(Context context) {
		mImageLoader = new ImageLoader(BaseActivity.getQueue(context),
				new BitmapCache());
	}

	public void loadImage(ImageView view, int defaultImage, int errorImage,
			String url) {
		// An empty url sends no request. A zero defaultImage leaves whatever the view already
		// shows.
		if (Utils.isEmpty(url)) {
			if (defaultImage != 0) {
				view.setImageResource(defaultImage);
			}
			return;
		}
		// Volley's listener shows defaultImage while loading and errorImage if the request fails.
		mImageLoader.get(url,
				ImageLoader.getImageListener(view, defaultImage, errorImage));
	}
}
