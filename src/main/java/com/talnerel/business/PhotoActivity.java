package com.talnerel.business;

import android.widget.Button;
import android.widget.ImageView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.utils.Bimp;

/**
 * 发布产品时预览第 ID 张已选图片, 可删除
 */
public class PhotoActivity extends BaseActivity {
	private int id;

	@Override
	public void initView() {
		setContentView(R.layout.activity_photo);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_delete)).setOnClickListener(this);
		// Index into Bimp.bmp. It defaults to 0 when the extra is absent.
		id = getIntent().getIntExtra("ID", 0);
		// Close before reading the bitmap if the index falls outside the list, since get() would
		// throw.
		if (id < 0 || id >= Bimp.bmp.size()) {
			finish();
			return;
		}
		((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(Bimp.bmp.get(id));
	}

	@Override
	public void pressEvent(int viewId) {
		super.pressEvent(viewId);
		switch (viewId) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_delete:
			// 发布页删除这张图片(连同已上传的图片 id)
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		default:
			break;
		}
	}
}
