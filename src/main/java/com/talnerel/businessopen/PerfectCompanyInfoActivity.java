/*
 * Lets the user choose one company image, upload it and submit it to the server. initView shows
 * any image already stored on the shared Constant.corpInfo. Tapping the upload area opens
 * PopupWindows with the upload type set to "cert", and results come back through onActivityResult,
 * which keeps the uploaded URL and previews the local file. Submitting sends the new URL, or else
 * the stored source value. On success it writes the returned path back into Constant.corpInfo and
 * closes after a confirmation dialog.
 */
package com.talnerel.businessopen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnerel.business.utils.view.PopupWindows;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Bimp;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectCompanyInfoActivity extends BaseActivity {

	private ImageView iv_upload_photo;
	private RelativeLayout rl_upload_photo;
	private Button btn_save;
	/**
	 * Filled only by results 102 or 120; while empty, buildHttpParams falls back to the stored
	 * source.
	 */
	private String imgUrl;
	private String imgFilePath;// 图片地址
	private VolleyImageLoader imageLoader;// volley 加载图片

	@Override
	public void initView() {
		setContentView(R.layout.activity_perfect_company_info);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		rl_upload_photo = (RelativeLayout) findViewById(R.id.rl_upload_photo);
		rl_upload_photo.setOnClickListener(this);
		iv_upload_photo = (ImageView) findViewById(R.id.iv_upload_photo);
		btn_save = (Button) findViewById(R.id.submit);
		btn_save.setOnClickListener(this);
		initQueue(this);
		initLoadProgressDialog();

		imageLoader = new VolleyImageLoader(getApplicationContext());
		// Constant.corpInfo is read with no null check, so it must be set before this screen
		// opens.
		if (!Utils.isEmpty(Constant.corpInfo.getH_img_1())) {
			imageLoader.loadImage(iv_upload_photo, 0, 0, Constant.corpInfo.getH_img_1());
		}

	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			buildHttpParams();
			volleyRequest("syt/platform/setting/aptitude.php", mMap);
			break;
		case R.id.rl_upload_photo:// 上传图片
			// The shared Constant field is set before the popup opens; PerfectCorpinfoActivity
			// sets the same field to the same value.
			Constant.imgUploadType = "cert";
			new PopupWindows(PerfectCompanyInfoActivity.this, iv_upload_photo, 0, this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// A gallery pick (202) is sent on to cropping with request 102, so the cropped result
			// returns here through the 102 branch.
			if (requestCode == 202) {// 本地相册
				readLocalImage(data);
			} else if (requestCode == 102) {// 图片上传成功
				imgUrl = data.getStringExtra("imgUrl");
				imgFilePath = data.getStringExtra("imgFilePath");
				try {
					Bitmap bm = Bimp.revitionImageSize(imgFilePath);
					iv_upload_photo.setImageBitmap(bm);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (requestCode == 120) {
				imgUrl = data.getStringExtra("imgUrl");
				imgFilePath = data.getStringExtra("imgFilePath");
				try {
					Bitmap bm = Bimp.revitionImageSize(imgFilePath);
					iv_upload_photo.setImageBitmap(bm);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 处理从相册读取图片 */
	private void readLocalImage(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				startPhotoCrop(uri, 102);
			}
		}
	}

	private void startPhotoCrop(Uri data, int request) {
		// Starts the crop screen by a custom action string; the Uri travels under the key
		// "iamge_uri", spelled exactly so.
		Intent intent = new Intent("android.intent.action.businessopenCROP");
		intent.putExtra("iamge_uri", data);
		startActivityForResult(intent, request);
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		// The count is fixed at 1, and h_img_1[0] is the only indexed entry.
		mMap.put("h_img_qua_count", "1");// 上传图片的数量
		// A freshly uploaded URL wins over the stored source; when both are empty, no image entry
		// is added.
		if (!Utils.isEmpty(imgUrl)) {
			mMap.put("h_img_1[0]", imgUrl);
		} else if (!Utils.isEmpty(Constant.corpInfo.getH_img_1_source())) {
			mMap.put("h_img_1[0]", Constant.corpInfo.getH_img_1_source());
		}
	}

	@Override
	public boolean onSuccessResponse(String data) {
		boolean dataCorrect = super.onSuccessResponse(data);
		if (dataCorrect) {
			try {
				JSONObject json = new JSONObject(data);
				String no = json.getString("no");
				if ("1".equals(no)) {
					JSONObject dataobject = json.getJSONObject("data");
					String imgPath = dataobject.getString("imgPath");
					if (!Utils.isEmpty(imgPath)) {
						// Stores the returned path so that reopening this screen loads the new
						// image.
						Constant.corpInfo.setH_img_1(imgPath);
					}
					new AlertDialog.Builder(PerfectCompanyInfoActivity.this).setTitle(R.string.alert_title)
							.setMessage("完善公司信息成功").setPositiveButton(R.string.alert_positive, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									PerfectCompanyInfoActivity.this.finish();
								}
							}).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Returns true in every case, including when the JSON fails to parse.
		return true;
	}

}
