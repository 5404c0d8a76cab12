/*
 * Shows one business opportunity's details. initView takes its id from the launching intent and
 * requests the detail endpoint. The reply's data object is mapped with Gson onto a Business, which
 * fill_date copies into the text views. The set button opens the business management screen, and
 * back closes this one.
 */
package com.talnerel.business;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.business.entity.Business;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessInfoActivity extends BaseActivity {
	/**
	 * Request selector. Only value 1, the detail request, is used, and both buildHttpParams and
	 * onSuccessResponse act only when it is 1.
	 */
	private byte command = 1;

	private String business_id = "0";

	private Business business = null;

	private TextView title;

	private TextView buy_sum;

	private TextView buy_account;

	private TextView create_date;

	private TextView end_date;

	private TextView area;

	private TextView link_man;

	private TextView phone;

	private TextView qq;

	@Override
	public void initView() {
		setContentView(R.layout.business_info);

		((ImageButton) findViewById(R.id.set)).setOnClickListener(this);
		((Button) findViewById(R.id.back)).setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		buy_sum = (TextView) findViewById(R.id.buy_sum);
		buy_account = (TextView) findViewById(R.id.buy_account);
		create_date = (TextView) findViewById(R.id.create_date);
		end_date = (TextView) findViewById(R.id.end_date);
		area = (TextView) findViewById(R.id.area);
		link_man = (TextView) findViewById(R.id.link_man);
		phone = (TextView) findViewById(R.id.phone);
		qq = (TextView) findViewById(R.id.qq);

		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras with a business_id; otherwise getExtras returns
		// null and this line throws.
		business_id = bundle.getString("business_id");

		initQueue(this);
		initLoadProgressDialog();
		command = 1;
		buildHttpParams();
		volleyRequest("app/business/business_detail.php", mMap);
	}

	public void buildHttpParams() {
		super.buildHttpParams();
		if (command == 1) {
			mMap.put("username", Constant.userName);
			mMap.put("mid", business_id);
		}
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean isResultCorrected = super.onSuccessResponse(jsonString);
		if (isResultCorrected) {
			if (command == 1) {
				try {
					business = new Business();
					JSONObject jsonObject = new JSONObject(jsonString);
					jsonObject = jsonObject.getJSONObject("data");

					Gson gson = new Gson();
					// Gson maps the data object's fields onto Business by name, replacing the
					// empty instance created above.
					business = gson.fromJson(jsonObject.toString(),
							Business.class);
					fill_date(business);

				} catch (JSONException e) {
					// On a parse error the loading indicator is hidden and the views keep their
					// layout text.
					hideLoading();
					e.printStackTrace();
				}

			}
		}

		return true;
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.set:// 商机管理, 同 PurchaseInfoActivity
			startActivity(new Intent(this, BusinessManageActivity.class));
			break;
		}
	}

	public void fill_date(Business para_business) {
		// A null Business leaves every view unchanged.
		if (para_business != null) {
			title.setText(para_business.getTitle());
			buy_sum.setText(para_business.getBuy_sum());
			buy_account.setText(para_business.getBuy_account());
			create_date.setText(para_business.getCreate_date());
			end_date.setText(para_business.getEnd_date());
			area.setText(para_business.getArea());
			link_man.setText(para_business.getLink_man());
			phone.setText(para_business.getPhone());
			qq.setText(para_business.getQq());
		}
	}
}
