package com.talnerel.businessopen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.business.entity.CompanyPage;
import com.talnerel.business.entity.SCompanyInfo;
import com.talnerel.business.entity.certificateInfo;
import com.talnerel.businessopen.adpter.ProductsAdapter;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.Products;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.view.NoScrollListView;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业商铺: 公司信息, 证书和产品, 可拨打联系人电话
 */
public class CompanyPageActivity extends BaseActivity {
	/**
	 * There are five star views. The first `score` are shown and the rest are hidden.
	 */
	private static final int[] STARS = { R.id.iv_star1, R.id.iv_star2,
			R.id.iv_star3, R.id.iv_star4, R.id.iv_star5 };
	private TextView tv_company_name, tv_contact, tv_tel_click;
	private TextView tv_company_intro_contents, tv_company_type, tv_company_address;
	private LinearLayout ll_company_cert;
	/**
	 * This list is shared with the adapter. fill() refills it in place rather than replacing it,
	 * so the adapter keeps seeing the data.
	 */
	private ArrayList<Products> products = new ArrayList<Products>();
	private ProductsAdapter adapter;
	private VolleyImageLoader imageLoader;
	private String corp_id;
	private CompanyPage companyPage;

	@Override
	public void initView() {
		setContentView(R.layout.activity_company_page);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_tel_click = (TextView) findViewById(R.id.tv_tel_click);
		tv_tel_click.setOnClickListener(this);
		tv_company_intro_contents = (TextView) findViewById(R.id.tv_company_intro_contents);
		tv_company_type = (TextView) findViewById(R.id.tv_company_type);
		tv_company_address = (TextView) findViewById(R.id.tv_company_address);
		ll_company_cert = (LinearLayout) findViewById(R.id.ll_company_cert);
		NoScrollListView nslv_company_product = (NoScrollListView) findViewById(R.id.nslv_company_product);
		adapter = new ProductsAdapter(this, products, getLayoutInflater());
		nslv_company_product.setAdapter(adapter);
		nslv_company_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a product with an empty proid does nothing.
				String proid = products.get(position).getProid();
				if (!Utils.isEmpty(proid)) {
					startActivity(new Intent(CompanyPageActivity.this, ProductPageActivity.class)
							.putExtra("proid", proid));
				}
			}
		});
		findViewById(R.id.tv_company_product_more).setOnClickListener(this);
		imageLoader = new VolleyImageLoader(this);

		// corp_id may be null. buildHttpParams then sends "".
		corp_id = getIntent().getStringExtra("corp_id");
		initQueue(this);
		initLoadProgressDialog();
		buildHttpParams();
		// The reply is handled in onSuccessResponse, which fills the whole page.
		volleyRequest("syt/platform/corp/corp_page.php", mMap);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_tel_click:// 拨打联系人电话
			// The number comes from the loaded page, so a tap before the response arrives does
			// nothing.
			if (companyPage != null && companyPage.getCorpinfo() != null
					&& !Utils.isEmpty(companyPage.getCorpinfo().getContact_mobile())) {
				Utils.call(this, companyPage.getCorpinfo().getContact_mobile());
			}
			break;
		case R.id.tv_company_product_more:// 全部产品
			Intent intent = new Intent(this, ProductsListActivity.class);
			intent.putExtra("type", 0);
			// This screen passes the id as "corpid", while this page itself receives it as
			// "corp_id".
			intent.putExtra("corpid", corp_id);
			intent.putExtra("isShowPublish", true);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("corp_id", corp_id == null ? "" : corp_id);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			try {
				// Gson maps the whole data object into CompanyPage. The products are read
				// separately from the contact_hot_pro array.
				JSONObject data = new JSONObject(jsonString).getJSONObject("data");
				companyPage = new Gson().fromJson(data.toString(), CompanyPage.class);
				fill(companyPage, data.optJSONArray("contact_hot_pro"));
			} catch (JSONException e) {
				hideLoading();
				e.printStackTrace();
			}
		}
		return true;
	}

	private void fill(CompanyPage page, JSONArray hotProducts) throws JSONException {
		SCompanyInfo info = page.getCorpinfo();
		if (info != null) {
			tv_company_name.setText(info.getCorpname());
			tv_contact.setText("联系人: " + info.getContact_person());
			tv_tel_click.setText(info.getContact_mobile());
			tv_company_intro_contents.setText(info.getIntroduction());
			tv_company_type.setText("所属行业: " + info.getBiz_industry_name());
			tv_company_address.setText(info.address);
			int score = 0;
			try {
				// A missing or non-numeric score leaves 0 stars. A score of "3" shows three stars,
				// and anything above 5 shows all five.
				score = Integer.parseInt(info.getCorp_score());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < STARS.length; i++) {
				findViewById(STARS[i]).setVisibility(i < score ? View.VISIBLE : View.GONE);
			}
			// 每个调用处都是访客查看 (startType "0"), 有电话就显示拨打
			tv_tel_click.setVisibility(!Utils.isEmpty(info.getContact_mobile()) ? View.VISIBLE
					: View.GONE);
		}
		// The certificate views are cleared first, so a repeated response does not duplicate them.
		ll_company_cert.removeAllViews();
		if (page.getCertInfoAry() != null) {
			for (certificateInfo cert : page.getCertInfoAry()) {
				TextView name = new TextView(this);
				name.setText(cert.getCert_name());
				ll_company_cert.addView(name);
				ImageView img = new ImageView(this);
				img.setAdjustViewBounds(true);
				// A certificate image is at most half the screen width tall. adjustViewBounds
				// keeps its aspect ratio.
				img.setMaxHeight(getResources().getDisplayMetrics().widthPixels / 2);
				ll_company_cert.addView(img);
				imageLoader.loadImage(img, 0, 0, cert.getCert_img());
			}
		}
		// 产品 (contact_hot_pro) 用 ProductsAdapter 显示
		products.clear();
		if (hotProducts != null) {
			Gson gson = new Gson();
			for (int i = 0; i < hotProducts.length(); i++) {
				products.add(gson.fromJson(hotProducts.getJSONObject(i).toString(), Products.class));
			}
		}
		adapter.notifyDataSetChanged();
	}
}
