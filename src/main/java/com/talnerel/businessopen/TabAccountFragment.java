/*
 * Account tab that greets the user and routes taps to the account screens. Each onResume sets up
 * the request queue and progress dialog and, for a logged-in user, asks the server for company
 * info. onSuccessResponse stores that info in Constant.corpInfo and in the "userInfo" preferences,
 * then fills the header. Taps on rows other than settings open their screen only when logged in
 * and otherwise open LoginActivity with type "2"; the "my company" row also branches on
 * Constant.corp_flag.
 */
package com.talnerel.businessopen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.business.InviteNumberActivity;
import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.CorpInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TabAccountFragment extends BaseFragment {
	/**
	 * Kept as a field so pressEvent can take a Context from it for the company-details screen.
	 */
	View view;
	private TextView tv_companyname;
	private TextView tv_name;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_account, null);
		tv_companyname = (TextView) view.findViewById(R.id.companyname);
		tv_name = (TextView) view.findViewById(R.id.name);
		((RelativeLayout) view.findViewById(R.id.accontset))
				.setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.verifphone))
				.setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.verifmail))
				.setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.cominfo))
				.setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.set))
				.setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.rl_my_company))
				.setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.rl_yaoqingma))
		.setOnClickListener(this);		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the header is refreshed after the user returns from login or
		// the company screens.
		this.initViews();
	}

	private void initViews() {
		this.initQueue(this.getActivity());
		initLoadProgressDialog();
		// When logged out, no request is sent and the two header texts are left as they are.
		if (Constant.isLogin) {
			this.buildHttpParams();
			this.volleyRequest("syt/platform/corp/getInfo.php", mMap);
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonString);
				String no = jsonObject.getString("no");
				if ("1".equals(no)) {
					// Both getJSONObject calls throw JSONException if "data" or "corpinfo" is
					// missing; the catch below prints it and leaves the header unchanged.
					JSONObject jsonObjectJsonable = jsonObject.getJSONObject(
							"data").getJSONObject("corpinfo");
					Gson gson = new Gson();
					Constant.corpInfo = gson.fromJson(
							jsonObjectJsonable.toString(), CorpInfo.class);
					// 保存企业信息
					SharedPreferences sharedPre = getActivity()
							.getSharedPreferences("userInfo", 0);
					SharedPreferences.Editor editor = sharedPre.edit();
					// Stores only the corpinfo object's JSON text, not the whole reply.
					editor.putString("myCorpInfo", jsonObjectJsonable.toString());
					editor.commit();
					// corp_flag is only read here, not set. A value of 0 shows the generic
					// greeting instead of the company name and contact person, even though
					// corpInfo was just filled.
					if (Constant.corp_flag == 0) {
						tv_companyname.setText("亲爱的用户");
						tv_name.setText("您好！");
					} else {
						tv_companyname.setText(Constant.corpInfo.getCorpname());
						tv_name.setText(Constant.corpInfo.getContact_person());
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
		// Returns true whether or not the base check passed.
		return true;
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		// Settings opens without a login check, unlike every other case below.
		case R.id.set:
			startActivity(new Intent(getActivity(), SetIndexActivity.class));
			break;
		case R.id.rl_my_company:
			if (Constant.isLogin) {
				// Flag 0 sends the user to fill in company details; any other value opens
				// MicroStationActivity.
				if (Constant.corp_flag == 0) {
					startActivity(new Intent(view.getContext(), PerfectCorpinfoActivity.class));
				}else {
					startActivity(new Intent(getActivity(), MicroStationActivity.class));					
				}
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class).putExtra(
						"type", "2"));
			}
			break;
		case R.id.accontset:
			if (Constant.isLogin) {
				startActivity(new Intent(getActivity(),
						AccontManagerActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class).putExtra(
						"type", "2"));
			}
			break;
		case R.id.verifphone:
			if (Constant.isLogin) {
				startActivity(new Intent(getActivity(),
						AccountVerifyMobileActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class).putExtra(
						"type", "2"));
			}
			break;
		case R.id.verifmail:
			if (Constant.isLogin) {
				startActivity(new Intent(getActivity(),
						AccountVerifyMailActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class).putExtra(
						"type", "2"));
			}
			break;
		case R.id.cominfo:
			if (Constant.isLogin) {
				startActivity(new Intent(getActivity(), CorpActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class).putExtra(
						"type", "2"));
			}
			break;
		case R.id.rl_yaoqingma:
			if (Constant.isLogin) {
				startActivity(new Intent(getActivity(), InviteNumberActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class).putExtra(
						"type", "2"));
			}
			break;
		}
	}
}
