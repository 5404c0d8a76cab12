package com.talnerel.business;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;

/**
 * 手机微站管理 (extra weixinId): 数据统计与推广效果两个标签, 两个 Fragment 从本页的 intent 读 weixinId
 */
public class WeixinClientManagerActivity extends BaseActivity {
	private Button but_sjtj, but_xiaoguo;
	private View tiao_sjtj, tiao_xiaoguo;
	private WeixinClientStatisticsFragment statisticsFra;
	private XiaoguoFragment xiaoguoFra;

	@Override
	public void initView() {
		setContentView(R.layout.double_tab_manager_container);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		but_sjtj = (Button) findViewById(R.id.but_sjtj);
		but_xiaoguo = (Button) findViewById(R.id.but_xiaoguo);
		tiao_sjtj = findViewById(R.id.tiao_sjtj);
		tiao_xiaoguo = findViewById(R.id.tiao_xiaoguo);
		but_sjtj.setOnClickListener(this);
		but_xiaoguo.setOnClickListener(this);
		// Clicking through the listener set above runs pressEvent, so the statistics tab is
		// created and shown at start.
		but_sjtj.performClick();
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.but_sjtj:
			// Each fragment is created once and reused. Switching hides rather than removes, so a
			// tab keeps its state.
			if (statisticsFra == null) {
				statisticsFra = new WeixinClientStatisticsFragment();
			}
			// hide is null while the other tab has never been opened.
			showTab(statisticsFra, xiaoguoFra);
			tiao_sjtj.setVisibility(View.VISIBLE);
			tiao_xiaoguo.setVisibility(View.INVISIBLE);
			break;
		case R.id.but_xiaoguo:
			if (xiaoguoFra == null) {
				xiaoguoFra = new XiaoguoFragment();
			}
			showTab(xiaoguoFra, statisticsFra);
			tiao_sjtj.setVisibility(View.INVISIBLE);
			tiao_xiaoguo.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/** 显示一个标签的 Fragment (第一次时加入), 隐藏另一个 */
	private void showTab(Fragment show, Fragment hide) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (hide != null) {
			transaction.hide(hide);
		}
		// Add only on first show, because adding an already added fragment throws
		// IllegalStateException.
		if (show.isAdded()) {
			transaction.show(show);
		} else {
			transaction.add(R.id.fl_data, show);
		}
		transaction.commit();
	}
}
