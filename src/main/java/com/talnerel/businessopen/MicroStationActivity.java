package com.talnerel.businessopen;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.view.MyScrollView;

/**
 * 手机微站: 企业已完善而生意通未开通时的微站, 显示企业的产品 (ProductsListFragment), 可申请开通生意通
 */
public class MicroStationActivity extends BaseActivity {
	/** ProductsListFragment 在它滚到底时加载下一页 */
	public MyScrollView myScrollView;
	private Button sq;

	@Override
	public void initView() {
		setContentView(R.layout.activity_micro_station);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		myScrollView = (MyScrollView) findViewById(R.id.myscrollview);
		sq = (Button) findViewById(R.id.sq);
		sq.setOnClickListener(this);
		// The company name is filled in only when corpInfo is already loaded.
		if (Constant.corpInfo != null) {
			((TextView) findViewById(R.id.tv_corpname)).setText(Constant.corpInfo
					.getCorpname());
		}
		// Skips adding when the fragment already exists, for example after the activity is
		// recreated, so the products are not shown twice.
		if (getSupportFragmentManager().findFragmentById(R.id.fl) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl, new ProductsListFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 申请提交后 Apply_sytActivity 把 applicationFlag 置为 1
		if (Constant.applicationFlag == 1) {
			sq.setText("已申请开通，请等待客服联系");
			sq.setEnabled(false);
		}
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.sq:
			startActivity(new Intent(this, Apply_sytActivity.class));
			break;
		default:
			break;
		}
	}
}
