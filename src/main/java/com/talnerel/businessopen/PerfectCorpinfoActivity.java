/*
 * Edits the company profile fields and a certification image, and handles an invitation code, all
 * through one request and response path chosen by the command field. On start it fills the fields
 * from Constant.corpInfo and sends command 1 to fetch any existing invitation code. Submit checks
 * the fields and sends command 0 to save the profile. A successful save updates Constant.corpInfo,
 * stores it as JSON in the "userInfo" preferences, and, if the user typed a code while none was on
 * file, sends command 2. buildHttpParams and onSuccessResponse both branch on command, so it must
 * be set before each request and still match when the response arrives.
 */
package com.talnerel.businessopen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.talnerel.business.utils.view.PopupWindows;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Bimp;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectCorpinfoActivity extends BaseActivity {

	private EditText corpnameET;
	private EditText contact_personET;
	private EditText mobileET;
	private EditText domainEt;
	private ImageView iv_upload_photo;
	private RelativeLayout rl_upload_photo;

	private String corpname;
	private String contact_person;
	private String mobile;
	private String domain;
	private String imgUrl;
	private String imgFilePath;// 图片地址
	private VolleyImageLoader imageLoader;// volley 加载图片
	/**
	 * Holds the code the server returned for command 1; while it is empty, a typed code may be
	 * sent with command 2.
	 */
	private String invitation_code;// 邀请码
	private EditText inviteNumberEt;// 邀请码输入框
	private String inviteNumber;// 填写的邀请码

	/**
	 * 0 saves the profile, 1 fetches the invitation code and 2 submits the typed code.
	 */
	int command = 0;

	@Override
	public void initView() {
		setContentView(R.layout.perfect_corp_info);

		corpnameET = (EditText) findViewById(R.id.corpname);
		contact_personET = (EditText) findViewById(R.id.contact_person);
		mobileET = (EditText) findViewById(R.id.mobile);
		domainEt = (EditText) findViewById(R.id.domain);// 域名
		inviteNumberEt = (EditText) findViewById(R.id.invite_number);// 邀请码

		// 提交
		Button submit = (Button) findViewById(R.id.submit);
		// 返回
		Button back = (Button) findViewById(R.id.back);
		// 上传图片
		rl_upload_photo = (RelativeLayout) findViewById(R.id.rl_upload_photo);
		// 图标
		iv_upload_photo = (ImageView) findViewById(R.id.iv_upload_photo);

		rl_upload_photo.setOnClickListener(this);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		imageLoader = new VolleyImageLoader(getApplicationContext());
		if (!Utils.isEmpty(Constant.corpInfo.getCorpname())) {
			corpnameET.setText(Constant.corpInfo.getCorpname());
			// Puts the cursor at the end of the filled-in name.
			corpnameET.setSelection(Constant.corpInfo.getCorpname().toString().length());
		}
		if (!Utils.isEmpty(Constant.corpInfo.getContact_person())) {
			contact_personET.setText(Constant.corpInfo.getContact_person());
		}
		if (!Utils.isEmpty(Constant.corpInfo.getMobile1())) {
			mobileET.setText(Constant.corpInfo.getMobile1());
		}
		// Once a domain is stored, the field is locked; an editable field appears only while no
		// domain exists.
		if (!Utils.isEmpty(Constant.corpInfo.getCorpdomain())) {
			domainEt.setText(Constant.corpInfo.getCorpdomain());
			domainEt.setFocusable(false);
			domainEt.setEnabled(false);
		} else {
			domainEt.setFocusable(true);
			domainEt.setFocusableInTouchMode(true);
			domainEt.setEnabled(true);
		}
		if (!Utils.isEmpty(Constant.corpInfo.getCert_corp())) {
			imageLoader.loadImage(iv_upload_photo, 0, 0, Constant.corpInfo.getCert_corp());
		}
		initQueue(this);
		initLoadProgressDialog();

		// Set before buildHttpParams so that the fetch parameters, username and flag, are built.
		command = 1;
		buildHttpParams();
		volleyRequest("syt/platform/invitation_code.php", mMap);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);

		switch (id) {
		case R.id.back:// 返回
			finish();
			break;

		case R.id.submit:// 提交
			corpname = corpnameET.getText().toString().trim();
			contact_person = contact_personET.getText().toString().trim();
			mobile = mobileET.getText().toString().trim();
			domain = domainEt.getText().toString().trim();
			// The checks run in order, and the first empty field shows its dialog and returns
			// without sending anything.
			if (Utils.isEmpty(corpname)) {
				new AlertDialog.Builder(PerfectCorpinfoActivity.this).setTitle(R.string.alert_title)
						.setMessage("请输入企业名").setPositiveButton(R.string.alert_positive, null).show();
				return;
			}
			if (Utils.isEmpty(contact_person)) {
				new AlertDialog.Builder(PerfectCorpinfoActivity.this).setTitle(R.string.alert_title)
						.setMessage("请输入联系人姓名").setPositiveButton(R.string.alert_positive, null).show();
				return;
			}
			if (Utils.isEmpty(mobile)) {
				new AlertDialog.Builder(PerfectCorpinfoActivity.this).setTitle(R.string.alert_title)
						.setMessage("请输入联系人手机号").setPositiveButton(R.string.alert_positive, null).show();
				return;
			}
			if (Utils.isEmpty(domain)) {
				new AlertDialog.Builder(PerfectCorpinfoActivity.this).setTitle(R.string.alert_title)
						.setMessage("请输入企业域名").setPositiveButton(R.string.alert_positive, null).show();
				return;
			}
			// An image is required unless an earlier certification source is already stored.
			if (Utils.isEmpty(imgUrl) && Utils.isEmpty(Constant.corpInfo.getCert_corp_source())) {
				new AlertDialog.Builder(PerfectCorpinfoActivity.this).setTitle(R.string.alert_title)
						.setMessage("请上传认证照片").setPositiveButton(R.string.alert_positive, null).show();
				return;
			}

			// Reset to 0 because the start-up fetch left command at 1.
			command = 0;
			buildHttpParams();
			volleyRequest("syt/platform/setting/setCorpInfo.php", mMap);
			break;
		case R.id.rl_upload_photo:// 上传图片
			Constant.imgUploadType = "cert";
			new PopupWindows(PerfectCorpinfoActivity.this, iv_upload_photo, 0, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		if (command == 0) {
			mMap.put("username", Constant.userName);
			mMap.put("corpname", corpname);
			mMap.put("contact_person", contact_person);
			mMap.put("contact_mobile", mobile);
			mMap.put("corpdomain", domain);
			// A new upload URL wins over the stored source for h_img_0.
			if (!Utils.isEmpty(imgUrl)) {
				mMap.put("h_img_0", imgUrl);
			} else if (!Utils.isEmpty(Constant.corpInfo.getCert_corp_source())) {
				mMap.put("h_img_0", Constant.corpInfo.getCert_corp_source());
			}
		} else if (command == 1) {
			mMap.put("username", Constant.userName);
			mMap.put("flag", "1");
		} else if (command == 2) {
			mMap.put("username", Constant.userName);
			// inviteNumber is read from its field in onSuccessResponse just before command is set
			// to 2.
			mMap.put("invitation_code", inviteNumber);
			mMap.put("flag", "1");
		}

	}

	@Override
	public boolean onSuccessResponse(String data) {
		// This override skips super.onSuccessResponse, parses every response itself and hides the
		// loading dialog at the end.
		try {
			JSONObject json = new JSONObject(data);
			String no = json.getString("no");
			// The message is URL-decoded here and decoded again in the check below.
			String msg = Utils.URLDecoder(json.getString("msg"));
			if (no.equals("1")) {
				if (command == 0) {
					Constant.corp_flag = 1;
					if (!Utils.isEmpty(corpname)) {
						Constant.corpInfo.setCorpname(corpname);
					}
					if (!Utils.isEmpty(contact_person)) {
						Constant.corpInfo.setContact_person(contact_person);
					}
					if (!Utils.isEmpty(mobile)) {
						Constant.corpInfo.setMobile1(mobile);
					}
					if (!Utils.isEmpty(domain)) {
						Constant.flag_corpdomain = true;
						Constant.corpInfo.setCorpdomain(domain);
					}
					// If data or imgPath is missing, the JSONException skips saving to
					// preferences, the invitation request and the dialog.
					JSONObject dataobject = json.getJSONObject("data");
					String imgPath = dataobject.getString("imgPath");
					if (!Utils.isEmpty(imgPath)) {
						Constant.corpInfo.setCert_corp(imgPath);
					}
					Gson gson = new Gson();
					String data1 = gson.toJson(Constant.corpInfo);
					// Written under "myCorpInfo" with commit, which writes synchronously before
					// the code request goes out.
					SharedPreferences sharedPre = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPre.edit();
					editor.putString("myCorpInfo", data1);
					editor.commit();

					inviteNumber = inviteNumberEt.getText().toString().trim();
					// If the user typed a code and command 1 returned none, a command 2 request is
					// sent; if a code was already on file, the typed one is ignored.
					if (!Utils.isEmpty(inviteNumber) && Utils.isEmpty(invitation_code)) {
						command = 2;
						buildHttpParams();
						volleyRequest("syt/platform/invitation_code.php", mMap);

					}

					// The dialog appears at once, without waiting for command 2; a reply to
					// command 2 matches no branch below, so nothing about it is shown.
					new AlertDialog.Builder(PerfectCorpinfoActivity.this).setTitle(R.string.alert_title)
							.setMessage("完善企业信息成功").setPositiveButton(R.string.alert_positive, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									PerfectCorpinfoActivity.this.finish();
								}
							}).show();

				} else if (command == 1) {
					JSONObject dataobject = json.getJSONObject("data");
					invitation_code = dataobject.getString("invitation_code");
					// An empty code leaves the field focusable for typing; otherwise the field
					// shows the code and cannot take focus.
					if (Utils.isEmpty(invitation_code)) {
						inviteNumberEt.setFocusable(true);
					} else {
						inviteNumberEt.setText(invitation_code);
						inviteNumberEt.setFocusable(false);
					}
				}

			} else if (!no.equals("1") && (command == 0 || command == 1)) {
				if (!Utils.isEmpty(Utils.URLDecoder(msg))) {
					// Constant.dialogShow is a shared guard that allows one error dialog at a
					// time; pressing its button sets it back to true.
					if (Constant.dialogShow) {
						Constant.dialogShow = false;
						// For "-4", pressing the button also opens LoginActivity with type "1".
						if (no.equals("-4")) {
							new AlertDialog.Builder(PerfectCorpinfoActivity.this).setTitle(R.string.alert_title)
									.setMessage(msg).setCancelable(false)
									.setPositiveButton(R.string.alert_positive, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Constant.dialogShow = true;
									PerfectCorpinfoActivity.this.startActivity(new Intent(PerfectCorpinfoActivity.this,
											LoginActivity.class).putExtra("type", "1"));

								}
							}).create().show();
						} else {
							new AlertDialog.Builder(PerfectCorpinfoActivity.this).setTitle(R.string.alert_title)
									.setMessage(msg).setCancelable(false)
									.setPositiveButton(R.string.alert_positive, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Constant.dialogShow = true;
								}
							}).create().show();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs on every path, including when the JSON fails to parse.
		hideLoading();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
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
		Intent intent = new Intent("android.intent.action.businessopenCROP");
		intent.putExtra("iamge_uri", data);
		startActivityForResult(intent, request);
	}
}
