package com.talnerel.business;

import android.widget.Button;
import android.widget.ImageView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.utils.Bimp;
import com.talnerel.businessopen.utils.FileUtils;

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
		id = getIntent().getIntExtra("ID", 0);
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
			// 与发布页的删除一样: 去掉图片与路径, 删掉待上传的压缩文件 (它也随之移出 Bimp.formatdrr)
			String path = Bimp.drr.get(id);
			String newStr = path.substring(path.lastIndexOf("/") + 1,
					path.lastIndexOf("."));
			Bimp.bmp.remove(id);
			Bimp.drr.remove(id);
			FileUtils.delFile(newStr + ".JPEG");
			Bimp.max -= 1;
			finish();
			break;
		default:
			break;
		}
	}
}
