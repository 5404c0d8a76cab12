package com.talnerel.business;

import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.business.entity.Purchase;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户询盘详情, 可拨打询盘人电话
 */
public class InquireInfoActivity extends BaseActivity {

	/**
	 * Replaced in initView by the intent extra, which is null when the extra is missing.
	 */
	private String inquire_id = "0";
	private Purchase inquire = null;

	private TextView title;
	private TextView corpname;
	private TextView buy_sum;
	private TextView buy_account;
	private TextView create_date;
	private TextView end_date;
	private TextView area;
	private TextView link_man;
	private TextView phone;
	private TextView qq;
	private TextView content;

	@Override
	public void initView() {
		setContentView(R.layout.inquire_info);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_call)).setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		corpname = (TextView) findViewById(R.id.corpname);
		buy_sum = (TextView) findViewById(R.id.buy_sum);
		buy_account = (TextView) findViewById(R.id.buy_account);
		create_date = (TextView) findViewById(R.id.create_date);
		end_date = (TextView) findViewById(R.id.end_date);
		area = (TextView) findViewById(R.id.area);
		link_man = (TextView) findViewById(R.id.link_man);
		phone = (TextView) findViewById(R.id.phone);
		qq = (TextView) findViewById(R.id.qq);
		content = (TextView) findViewById(R.id.content);

		inquire_id = getIntent().getStringExtra("inquire_id");

		initQueue(this);
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("syt/platform/corp/inquire_detail.php", mMap);
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		// A missing id is sent as an empty string, never as null.
		mMap.put("id", inquire_id == null ? "" : inquire_id);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString).getJSONObject("data");
				// Kept for the call button. It stays null until one response has parsed.
				inquire = new Gson().fromJson(jsonObject.toString(), Purchase.class);
				// corpname is read straight from the data object, not through Purchase.
				corpname.setText(jsonObject.optString("corpname"));
				fill_date(inquire);
			} catch (JSONException e) {
				// On a parse error, hide the loading dialog and leave the fields as laid out.
				hideLoading();
				e.printStackTrace();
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
		case R.id.btn_call:// 拨打询盘人电话
			// A tap does nothing until the detail has loaded with a non-empty phone.
			if (inquire != null && !Utils.isEmpty(inquire.getPhone())) {
				Utils.call(this, inquire.getPhone());
			}
			break;
		}
	}

	/**
	 * A null argument leaves every view unchanged. corpname is not set here; the caller fills it.
	 */
	public void fill_date(Purchase para_inquire) {
		if (para_inquire != null) {
			title.setText(para_inquire.getTitle());
			buy_sum.setText(para_inquire.getBuy_sum());
			buy_account.setText(para_inquire.getBuy_account());
			create_date.setText(para_inquire.getCreate_date());
			end_date.setText(para_inquire.getEnd_date());
			area.setText(para_inquire.getArea());
			link_man.setText(para_inquire.getLink_man());
			phone.setText(para_inquire.getPhone());
			qq.setText(para_inquire.getQq());
			content.setText(para_inquire.getContent());
		}
	}
}
