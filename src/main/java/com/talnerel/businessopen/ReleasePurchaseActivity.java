package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.ReleasePurchase;
import com.talnerel.businessopen.utils.Utils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布求购
 */
public class ReleasePurchaseActivity extends BaseActivity {
	private EditText et_purchase;// 求购产品
	private EditText buy_sum;// 采购数量
	private EditText buy_account;// 求购金额 (采购预算)
	private EditText et_require;// 详细要求
	private EditText link_man;// 联系人
	private EditText et_tel;// 联系电话
	private EditText qq;
	private EditText area;// 所在地区
	private TextView end_date;// 截止日期
	private boolean isReturnHome;

	@Override
	public void initView() {
		setContentView(R.layout.release_purchase);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
		et_purchase = (EditText) findViewById(R.id.et_purchase);
		buy_sum = (EditText) findViewById(R.id.buy_sum);
		buy_account = (EditText) findViewById(R.id.buy_account);
		et_require = (EditText) findViewById(R.id.et_require);
		link_man = (EditText) findViewById(R.id.link_man);
		et_tel = (EditText) findViewById(R.id.et_tel);
		qq = (EditText) findViewById(R.id.qq);
		area = (EditText) findViewById(R.id.area);
		end_date = (TextView) findViewById(R.id.end_date);
		end_date.setOnClickListener(this);
		// 用户名就是手机号, 默认作联系电话
		et_tel.setText(Constant.userName);

		// When the caller sets isReturnHome, a successful publish returns to TabActivity instead
		// of just closing.
		isReturnHome = getIntent().getBooleanExtra("isReturnHome", false);
		initQueue(this);
		initLoadProgressDialog();
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.end_date:
			// The picker always opens on today, not on a date chosen earlier.
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker months are 0-based, so month 0 becomes "01". The result is
					// zero-padded year-month-day.
					end_date.setText(String.format("%d-%02d-%02d", year, month + 1, day));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btn_submit:
			String msg = null;
			// Only product, quantity, contact and phone are required, and the first empty one in
			// this order is reported. text() trims, so whitespace alone counts as empty.
			if (Utils.isEmpty(text(et_purchase))) {
				msg = "请填写求购产品";
			} else if (Utils.isEmpty(text(buy_sum))) {
				msg = "请填写采购数量";
			} else if (Utils.isEmpty(text(link_man))) {
				msg = "请填写联系人";
			} else if (Utils.isEmpty(text(et_tel))) {
				msg = "请填写联系电话";
			}
			if (msg != null) {
				new AlertDialog.Builder(this).setTitle(R.string.alert_title)
						.setMessage(msg).setPositiveButton(R.string.alert_positive, null).show();
				return;
			}
			buildHttpParams();
			volleyRequest("syt/platform/purchase/release_purchase.php", mMap);
			break;
		}
	}

	private String text(TextView view) {
		return view.getText().toString().trim();
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		ReleasePurchase release = new ReleasePurchase();
		release.username = Constant.userName;
		release.passwd = Constant.password;
		mMap.put("username", release.username);
		mMap.put("passwd", release.passwd);
		mMap.put("title", text(et_purchase));
		mMap.put("content", text(et_require));
		mMap.put("buy_sum", text(buy_sum));
		mMap.put("buy_account", text(buy_account));
		mMap.put("link_man", text(link_man));
		mMap.put("phone", text(et_tel));
		mMap.put("qq", text(qq));
		mMap.put("area", text(area));
		// Stays an empty string until a date is picked.
		mMap.put("end_date", text(end_date));
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			String msg = "发布成功";
			try {
				// The server's msg replaces the default text. The default stays only when msg is
				// absent or the reply fails to parse.
				msg = new JSONObject(jsonString).optString("msg", msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Not cancelable, so the button is the only way out, and it always finishes this page.
			new AlertDialog.Builder(this).setTitle(R.string.alert_title).setMessage(msg)
					.setCancelable(false)
					.setPositiveButton(R.string.alert_positive, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (isReturnHome) {
								// CLEAR_TOP brings an existing TabActivity forward and closes the
								// pages above it.
								startActivity(new Intent(ReleasePurchaseActivity.this, TabActivity.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							}
							finish();
						}
					}).show();
		}
		// Returns true even when the super call reported a failure; that call has already shown
		// the server's msg.
		return true;
	}
}
