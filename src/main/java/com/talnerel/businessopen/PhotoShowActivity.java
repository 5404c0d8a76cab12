/*
 * Shows one image from the "picUrl" extra and closes when the image is tapped. Unlike the other
 * screens, it sets its layout in onCreate after super.onCreate.
 */
package com.talnerel.businessopen;

import android.os.Bundle;
import android.widget.ImageView;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

public class PhotoShowActivity extends BaseActivity {

	private ImageView iv_photo;
	private String picUrl;
	private VolleyImageLoader imageLoader;// volley 加载图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoshow);
		imageLoader = new VolleyImageLoader(this);
		picUrl = getIntent().getStringExtra("picUrl");
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(this);
		if (!Utils.isEmpty(picUrl)) {
			// moren1 is passed as both fallback images; with an empty URL nothing is loaded.
			imageLoader.loadImage(iv_photo, R.drawable.moren1, R.drawable.moren1, picUrl);
		}
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.iv_photo:
			finish();
			break;
		default:
			break;
		}
	}

}
