package com.talnerel.businessopen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 裁剪并上传图片 (action android.intent.action.businessopenCROP): extra iamge_uri 为图片, cardOrApp 不为 0 时
 * (名片照片, 应用图标) 取中间的正方形, 为 0 时 (证照) 保留整张; 可旋转. 确定后存为文件, 以 Constant.imgUploadType
 * 上传, 返回 imgUrl (服务器上的地址) 与 imgFilePath (本地文件)
 */
public class CropActivity extends BaseActivity {
	/** 保存的图片最长边 */
	private static final int MAX_SIDE = 800;

	private ImageView image;
	private Bitmap source;
	private Bitmap cropped;
	private int cardOrApp;
	private File file;

	@Override
	public void initView() {
		setContentView(R.layout.activity_crop);
		image = (ImageView) findViewById(R.id.image);
		((Button) findViewById(R.id.discard)).setOnClickListener(this);
		((Button) findViewById(R.id.rotate)).setOnClickListener(this);
		((Button) findViewById(R.id.save)).setOnClickListener(this);
		initLoadProgressDialog();
		setIsNotCancel();

		cardOrApp = getIntent().getIntExtra("cardOrApp", 0);
		Uri uri = getIntent().getParcelableExtra("iamge_uri");
		// A missing URI or an unreadable image ends the activity with RESULT_CANCELED.
		source = uri == null ? null : decode(uri);
		if (source == null) {
			Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		showCrop();
	}

	/** 读取图片, 缩到最长边不超过 MAX_SIDE 的两倍 */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			while (options.outWidth / sample > MAX_SIDE * 2
					|| options.outHeight / sample > MAX_SIDE * 2) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bm = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 按 cardOrApp 裁剪并缩小, 显示裁剪结果 */
	private void showCrop() {
		int w = source.getWidth();
		int h = source.getHeight();
		int x = 0, y = 0;
		if (cardOrApp != 0) {
			int side = Math.min(w, h);
			x = (w - side) / 2;
			y = (h - side) / 2;
			w = side;
			h = side;
		}
		float scale = Math.min(1f, (float) MAX_SIDE / Math.max(w, h));
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		cropped = Bitmap.createBitmap(source, x, y, w, h, matrix, true);
		image.setImageBitmap(cropped);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.discard:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.rotate:
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			// Rotates the full source, then crops again, so the square is recentred for the new
			// orientation.
			source = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
					source.getHeight(), matrix, true);
			showCrop();
			break;
		case R.id.save:
			try {
				// If saving fails, the activity stays open and nothing is uploaded.
				file = save(cropped);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			showLoading();
			new UploadTask().execute(file);
			break;
		default:
			break;
		}
	}

	private File save(Bitmap bm) throws IOException {
		// 只在本应用里用 (上传与回到调用页面后显示), 放在缓存目录
		File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis()
				+ ".jpg");
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(out));
		bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		bos.flush();
		bos.close();
		return out;
	}

	/**
	 * 上传一张图片, 服务器返回 "图片地址|图片id", 失败时为 null
	 */
	private class UploadTask extends AsyncTask<File, Void, String> {

		@Override
		protected String doInBackground(File... params) {
			try {
				TreeMap<String, String> tm = new TreeMap<String, String>();
				tm.put("type", Constant.imgUploadType);
				Map<String, Object> paramsPost = new HashMap<String, Object>();
				paramsPost.put("Filedata", params[0]);
				InputStream is = Utils.uploadPostFileStream(Utils.buildurl(
						"http://upload.img.example/user_image_upload.php", tm),
						paramsPost);
				return Utils.inputStream2String(is);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideLoading();
			if (Utils.isEmpty(result)) {
				Toast.makeText(CropActivity.this, "图片上传失败，请重试",
						Toast.LENGTH_SHORT).show();
				return;
			}
			UtilsLog.i("app_tag", "返回result: " + result);
			// Keeps the text before the first "|"; a reply without "|" is used whole.
			String imgUrl = result.split("\\|")[0];
			Intent data = new Intent();
			data.putExtra("imgUrl", imgUrl);
			// file is the one written by the last save, which is the image just uploaded.
			data.putExtra("imgFilePath", file.getPath());
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
