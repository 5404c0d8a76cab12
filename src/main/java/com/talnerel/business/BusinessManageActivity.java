/*
 * Shows the company name and industry held in Constant and routes three menu rows to other
 * screens: the points screen, the subscription screen and the opportunity list.
 */
package com.talnerel.business;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;

public class BusinessManageActivity extends BaseActivity implements
		View.OnClickListener {

	ImageView iv_business;
	@Override
	public void initView() {
		setContentView(R.layout.business_manage);
		RelativeLayout rl_zhgl = (RelativeLayout) findViewById(R.id.rl_zhgl);
		RelativeLayout rl_glzh = (RelativeLayout) findViewById(R.id.rl_glzh);
		RelativeLayout rl_zhsz = (RelativeLayout) findViewById(R.id.rl_zhsz);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		TextView tv_industry = (TextView)findViewById(R.id.tv_industry);
		iv_business = (ImageView)findViewById(R.id.iv_business);
		tv_title.setText(Constant.corpname);
		tv_industry.setText("所属行业："+Constant.biz_industry_name);
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		rl_zhgl.setOnClickListener(this);
		rl_glzh.setOnClickListener(this);
		rl_zhsz.setOnClickListener(this);
	}
	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		// One Intent is reused for every case; only the class set in the chosen case differs.
		Intent intent = new Intent();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_zhgl:
			intent.setClass(getApplicationContext(),BusinessPointActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_glzh:
			intent.setClass(getApplicationContext(),BusinessSubscribeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_zhsz:
			// No businessOrInquire extra is put on the Intent, so BusinessListActivity opens in
			// its mode 0 list.
			intent.setClass(getApplicationContext(),BusinessListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
