/*
 * Hosts the business tab. It shows three sub-pages in R.id.businesscontent: the business list,
 * purchase records and my business. It switches between them by detaching the other two and
 * attaching the chosen one, or creating it on the first visit. An order button, shown only on the
 * my-business page, opens the subscription screen. A login image opens the login screen with type
 * "1". Each resume shows the logged-in or logged-out layout depending on Constant.isLogin. The
 * business list fragment is public so the hosting activity can detach it when it leaves this tab.
 */
package com.talnerel.businessopen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnerel.business.BusinessSubscribeActivity;
import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;

public class TabBusinessTabFragment extends BaseFragment {
	private FragmentManager fragmentManager;
	private LinearLayout mBusi_LinearLayout_Login;
	private LinearLayout mBusi_LinearLayout_Unlogin;
	private ImageView mLogin_Bussiness;
	private TextView tab_record;
	private TextView tv_my_business;
	private TextView tab_business;
	private TextView tv_order;
	private View view;

	/**
	 * This fragment instance outlives detach and reattach of this fragment, so it is added only
	 * once. On later view rebuilds the click below attaches it again.
	 */
	public TabBusinessFragment businessFrag;
	private MyBusinessFragment myBusinessFragment;
	private PurchaseRecordFragment purchaseRecordFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.initView();
		view = inflater.inflate(R.layout.business_fragment_container,
				null);

		mBusi_LinearLayout_Unlogin = (LinearLayout) view
				.findViewById(R.id.Busi_LinearLayout_Unlogin);
		mBusi_LinearLayout_Login = (LinearLayout) view
				.findViewById(R.id.Busi_LinearLayout_Login);
		mLogin_Bussiness = (ImageView) view.findViewById(R.id.Login_Bussiness);
		mLogin_Bussiness.setOnClickListener(this);

		tab_record = (TextView) view.findViewById(R.id.record);
		tab_record.setOnClickListener(this);
		tab_business = (TextView) view.findViewById(R.id.business);
		tab_business.setOnClickListener(this);
		tv_my_business = (TextView) view.findViewById(R.id.tv_my_business);
		tv_my_business.setOnClickListener(this);
		tv_order = (TextView) view.findViewById(R.id.tv_order);
		tv_order.setOnClickListener(this);

		// This is the same manager the hosting activity uses, so the sub-pages are its fragments
		// as well, not child fragments of this one.
		fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (businessFrag == null) {
			businessFrag = new TabBusinessFragment();
			transaction.add(R.id.businesscontent, businessFrag);
			transaction.commit();// 该句代码的调用一定要放在替换的语句以后
		}
		tab_business.performClick();// 设置首页显示指定页面fragment

		return view;
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		// The order and login ids start activities and open no transaction. Every other id goes
		// through the sub-page switch.
		if (id == R.id.tv_order) {
			startActivity(new Intent(getActivity(),
					BusinessSubscribeActivity.class));
		} else if (id == R.id.Login_Bussiness) {
			startActivity(new Intent(getActivity(), LoginActivity.class)
					.putExtra("type", "1"));
		} else {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			switch (id) {
			case R.id.business:
				// Each branch resets the text colour and background of all three sub-tabs. The
				// chosen tab gets its own background and the other two get none.
				tab_business.setTextColor(0xff4985d5);
				tab_business.setBackgroundResource(R.color.white);
				tab_record.setTextColor(Color.WHITE);
				tab_record.setBackgroundDrawable(null);
				tv_my_business.setTextColor(Color.WHITE);
				tv_my_business.setBackgroundDrawable(null);
				if (purchaseRecordFragment != null)
					transaction.detach(purchaseRecordFragment);
				if (myBusinessFragment != null)
					transaction.detach(myBusinessFragment);
				if (businessFrag != null)
					transaction.attach(businessFrag);
				else {
					businessFrag = new TabBusinessFragment();
					transaction.add(R.id.businesscontent, businessFrag);
				}
				tv_order.setVisibility(View.GONE);
				break;
			case R.id.record:
				tab_business.setTextColor(Color.WHITE);
				tab_business.setBackgroundDrawable(null);
				tab_record.setTextColor(0xff4985d5);
				tab_record.setBackgroundResource(R.drawable.shape_corner_right);
				tv_my_business.setTextColor(Color.WHITE);
				tv_my_business.setBackgroundDrawable(null);
				if (businessFrag != null)
					transaction.detach(businessFrag);
				if (myBusinessFragment != null)
					transaction.detach(myBusinessFragment);
				if (purchaseRecordFragment != null)
					transaction.attach(purchaseRecordFragment);
				else {
					purchaseRecordFragment = new PurchaseRecordFragment();
					transaction.add(R.id.businesscontent, purchaseRecordFragment);
				}
				tv_order.setVisibility(View.GONE);
				break;
			case R.id.tv_my_business:
				tab_business.setTextColor(Color.WHITE);
				tab_business.setBackgroundDrawable(null);
				tab_record.setTextColor(Color.WHITE);
				tab_record.setBackgroundDrawable(null);
				tv_my_business.setTextColor(0xff4985d5);
				tv_my_business.setBackgroundResource(R.drawable.shape_corner_left);
				if (businessFrag != null)
					transaction.detach(businessFrag);
				if (purchaseRecordFragment != null)
					transaction.detach(purchaseRecordFragment);
				if (myBusinessFragment != null)
					transaction.attach(myBusinessFragment);
				else {
					myBusinessFragment = new MyBusinessFragment();
					transaction.add(R.id.businesscontent, myBusinessFragment);
				}
				// The order button is shown only on the my-business page. The other two branches
				// hide it.
				tv_order.setVisibility(View.VISIBLE);
				break;
			}
			/*
			 * 此处不用commit因为如果宿主Activity在 Activity.onSaveInstanceState(Bundle)
			 * 之后被销毁，而用到commit无法将FragmentTransaction放入栈中进行管理
			 */
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This check runs on every resume, not only when the view is created, so logging in on
		// another screen is shown as soon as this tab comes back.
		if (Constant.isLogin) {
			mBusi_LinearLayout_Unlogin.setVisibility(View.GONE);
			mBusi_LinearLayout_Login.setVisibility(View.VISIBLE);
		} else {
			mBusi_LinearLayout_Unlogin.setVisibility(View.VISIBLE);
			mBusi_LinearLayout_Login.setVisibility(View.GONE);
		}
	}
	
}
