/*
 * Confirms a finished product release and sends the user onward. Back and modify close the screen
 * and return proid with an isEdit flag to the caller, while append and more open follow-up screens
 * for a result. Extras are read again from the current intent on every resume. A successful append
 * replaces keyword and proid and changes the headline texts.
 */
package com.talnerel.business;

import android.content.Intent;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;

public class ProReleaseSuccessActivity extends BaseActivity {
	
	/**
	 * Request code for ProductAppendActivity; 185 is used for ProductKeywordActivity.
	 */
	private static final int CODE = 184;
	private TextView title,tv_desc;
	private String keyword,proid;
	private boolean isReturnHome;

	@Override
	public void initView() {
		setContentView(R.layout.activity_prorelease_success);
		title = (TextView) findViewById(R.id.title);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_append).setOnClickListener(this);
		findViewById(R.id.btn_more).setOnClickListener(this);
		findViewById(R.id.btn_modify).setOnClickListener(this);
		findViewById(R.id.btn_look).setOnClickListener(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent lets initData in onResume read the extras of the latest launch
		// rather than the first one.
		setIntent(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
	
	private void initData() {
		isReturnHome = getIntent().getBooleanExtra("isReturnHome", false);
		keyword = getIntent().getStringExtra("keyword");
		proid = getIntent().getStringExtra("proid");
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.back:
			Intent intent = new Intent();
			intent.putExtra("proid", proid);
			intent.putExtra("isEdit", false);
			// isEdit false tells the caller to keep the saved product; btn_modify sends the same
			// proid with true.
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_append://追加产品
			// Records a successful result now, so the caller sees RESULT_OK even if this screen
			// later closes without another setResult.
			setResult(RESULT_OK);
			startActivityForResult(new Intent(this, ProductAppendActivity.class).putExtra("keyword", keyword).putExtra("proid", proid), CODE);
			break;
		case R.id.btn_more://发布更多产品
			setResult(RESULT_OK);
			startActivityForResult(new Intent(this, ProductKeywordActivity.class).putExtra("isMore", true), 185);
			break;
		case R.id.btn_modify: {
			Intent intent2 = new Intent();
			intent2.putExtra("proid", proid);
			intent2.putExtra("isEdit", true);
			setResult(RESULT_OK, intent2);
			finish();
		}
			break;
		case R.id.btn_look://立即查看
			setResult(RESULT_OK);
			startActivity(new Intent(this, ProductManagerActivity.class));
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// Takes the keyword and proid returned by the append screen, so a later append or
			// modify uses the updated product.
			if(requestCode == CODE){
				keyword = data.getStringExtra("keyword");
				proid = data.getStringExtra("proid");
				title.setText("已完善");
				tv_desc.setText("恭喜！产品上线必备的信息已提交");
			}else if(requestCode == 185){
				finish();
			}
		}
	}
}
