/*
 * Collects a product keyword and passes it with the edit flags to ProductTypeActivity. In edit
 * mode the keyword and proid come from the launching intent and prefill the field, and an empty
 * entry only shows an alert. When the type step returns RESULT_OK, this screen also returns
 * RESULT_OK and closes, so a chain of callers can close in turn.
 */
package com.talnerel.business;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.utils.Utils;

public class ProductKeywordActivity extends BaseActivity {
	
	private static final int CODE = 181;
	private String proid,keyword;
	private EditText keywordET;
	private boolean isReturnHome;
	private boolean isEdit;
	private boolean isMore = false;

	@Override
	public void initView() {
		setContentView(R.layout.product_keyword);
		
		((Button)findViewById(R.id.back)).setOnClickListener(this);
		((Button)findViewById(R.id.submit)).setOnClickListener(this);
		
		keywordET = (EditText) findViewById(R.id.keyword);
		
		initData();
	}
	
	private void initData() {
		isReturnHome = getIntent().getBooleanExtra("isReturnHome", false);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		// Defaults to true when the extra is absent, overriding the field's false initializer.
		isMore = getIntent().getBooleanExtra("isMore", true);
		if(isEdit){
			proid = getIntent().getStringExtra("proid");
			keyword = getIntent().getStringExtra("keyword");
			keywordET.setText(keyword);
			// Places the cursor after the prefilled text; for example, keyword "tea" puts it at 3.
			keywordET.setSelection(keyword.length());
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
			// The text is trimmed, so an entry of only spaces counts as empty.
			keyword = keywordET.getText().toString().trim();
			if(Utils.isEmpty(keyword)){
				new AlertDialog.Builder(this)
				.setTitle(R.string.alert_title)
				.setMessage("请输入关键词")
				.setPositiveButton(R.string.alert_positive, null)
				.show();
			}
			else{
				Intent i = new Intent(this, ProductTypeActivity.class);
				i.putExtra("isReturnHome", isReturnHome);
				i.putExtra("keyword", keyword);
				i.putExtra("isEdit", isEdit);
				i.putExtra("isMore", isMore);
				// proid is forwarded only when editing; a new product has none yet.
				if(isEdit){
					i.putExtra("proid", proid);
				}
				startActivityForResult(i, CODE);
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == CODE){
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
