package com.talnerel.business;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;

/**
 * 追加产品详情: 给已发布的产品 proid 补充描述. 从发布成功页来时 (request 184) 带 keyword,
 * 成功后返回 keyword 与 proid; 从产品管理来时 isFromEdit 为 true
 */
public class ProductAppendActivity extends BaseActivity {
	private EditText content;
	private String proid, keyword, desc;
	private boolean isFromEdit;

	@Override
	public void initView() {
		setContentView(R.layout.activity_append_product);
		proid = getIntent().getStringExtra("proid");
		keyword = getIntent().getStringExtra("keyword");
		isFromEdit = getIntent().getBooleanExtra("isFromEdit", false);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.submit)).setOnClickListener(this);
		content = (EditText) findViewById(R.id.content);
		TextView tv_append_desc = (TextView) findViewById(R.id.tv_append_desc);
		// isFromEdit wins over keyword for the hint. With neither, the layout's own text stays.
		if (isFromEdit) {
			tv_append_desc.setText("完善产品详情后，产品即可上线展示");
		} else if (!Utils.isEmpty(keyword)) {
			tv_append_desc.setText("为产品“" + keyword + "”追加详细描述，让买家更了解您的产品");
		}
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
		case R.id.submit:
			// Stored in a field because buildHttpParams reads desc. It must be set before that
			// call.
			desc = content.getText().toString().trim();
			if (Utils.isEmpty(desc)) {
				new AlertDialog.Builder(this).setTitle(R.string.alert_title)
						.setMessage("请输入产品详情")
						.setPositiveButton(R.string.alert_positive, null).show();
				return;
			}
			Utils.hideSoftKeyBoard(this);
			buildHttpParams();
			volleyRequest("app/product/product_append.php", mMap);
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		// proid goes out as received from the intent, and may be null if the extra was missing.
		mMap.put("proid", proid);
		mMap.put("content", desc);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			Toast.makeText(this, "产品详情已提交", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			// keyword and proid return exactly as they came in. keyword is null when opened from
			// editing without one.
			intent.putExtra("keyword", keyword);
			intent.putExtra("proid", proid);
			setResult(RESULT_OK, intent);
			finish();
		}
		// Always returns true. If the base check fails, the screen stays open and no result is
		// set.
		return true;
	}
}
