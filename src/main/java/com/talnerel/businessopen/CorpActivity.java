package com.talnerel.businessopen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.CorpInfo;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业信息: 显示 Constant.corpInfo, 进入经营信息与资质的修改页面, 点图片看大图
 */
public class CorpActivity extends BaseActivity {
	private TextView tv_corpname, tv_contact_person, tv_mobile, tv_domain,
			tv_company_type, tv_company_business_model;
	private ImageView iv_picture1, iv_picture2;
	private VolleyImageLoader imageLoader;

	@Override
	public void initView() {
		setContentView(R.layout.corp);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		tv_corpname = (TextView) findViewById(R.id.tv_corpname);
		tv_contact_person = (TextView) findViewById(R.id.tv_contact_person);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_domain = (TextView) findViewById(R.id.tv_domain);
		tv_company_type = (TextView) findViewById(R.id.tv_company_type);
		tv_company_business_model = (TextView) findViewById(R.id.tv_company_business_model);
		iv_picture1 = (ImageView) findViewById(R.id.iv_picture1);
		iv_picture2 = (ImageView) findViewById(R.id.iv_picture2);
		iv_picture1.setOnClickListener(this);
		iv_picture2.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.mode)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.zizhi)).setOnClickListener(this);
		imageLoader = new VolleyImageLoader(this);
		initQueue(this);
		initLoadProgressDialog();
	}

	/**
	 * 每次回到本页都重新取企业信息, 修改页面保存的内容随即显示
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The cached Constant.corpInfo is shown straight away, then fetched again; showCorpInfo
		// runs a second time when the reply arrives.
		showCorpInfo();
		buildHttpParams();
		volleyRequest("syt/platform/corp/getInfo.php", mMap);
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			try {
				JSONObject corp = new JSONObject(jsonString).getJSONObject(
						"data").getJSONObject("corpinfo");
				// Replaces the shared Constant.corpInfo that the other pages read, and stores the
				// same JSON under "myCorpInfo" in the "userInfo" preferences.
				Constant.corpInfo = new Gson().fromJson(corp.toString(),
						CorpInfo.class);
				// 保存企业信息
				SharedPreferences sharedPre = getSharedPreferences("userInfo", 0);
				SharedPreferences.Editor editor = sharedPre.edit();
				editor.putString("myCorpInfo", corp.toString());
				// commit writes synchronously before the screen is redrawn.
				editor.commit();
				showCorpInfo();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// If parsing fails, true is still returned and the screen keeps showing the earlier info.
		return true;
	}

	/**
	 * Does nothing while corpInfo is null, so the labels keep their layout text. An empty company
	 * name shows a placeholder instead. Both images use moren1 while loading and on error.
	 */
	private void showCorpInfo() {
		CorpInfo info = Constant.corpInfo;
		if (info == null) {
			return;
		}
		tv_corpname.setText(Utils.isEmpty(info.getCorpname()) ? "未完善"
				: info.getCorpname());
		tv_contact_person.setText(info.getContact_person());
		tv_mobile.setText(info.getMobile1());
		tv_domain.setText(info.getCorpdomain());
		tv_company_type.setText(info.getDic_corpType());
		tv_company_business_model.setText(info.getBiz_mode());
		imageLoader.loadImage(iv_picture1, R.drawable.moren1, R.drawable.moren1,
				info.getCert_corp());
		imageLoader.loadImage(iv_picture2, R.drawable.moren1, R.drawable.moren1,
				info.getH_img_1());
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.mode:// 经营信息
			// Each edit page opens only once corpInfo has been loaded.
			if (Constant.corpInfo != null) {
				startActivity(new Intent(this, AccountManageDetailActivity.class));
			}
			break;
		case R.id.zizhi:// 资质证书
			if (Constant.corpInfo != null) {
				startActivity(new Intent(this, PerfectCompanyInfoActivity.class));
			}
			break;
		case R.id.iv_picture1:// 营业执照大图
			if (Constant.corpInfo != null) {
				// Uses the large licence image, or the small one when the large URL is empty.
				showPicture(Utils.isEmpty(Constant.corpInfo.getCert_corp_big()) ? Constant.corpInfo
						.getCert_corp() : Constant.corpInfo.getCert_corp_big());
			}
			break;
		case R.id.iv_picture2:// 资质证书大图
			if (Constant.corpInfo != null) {
				showPicture(Constant.corpInfo.getH_img_1());
			}
			break;
		default:
			break;
		}
	}

	private void showPicture(String url) {
		// An empty URL opens nothing.
		if (!Utils.isEmpty(url)) {
			startActivity(new Intent(this, PhotoShowActivity.class).putExtra(
					"picUrl", url));
		}
	}
}
