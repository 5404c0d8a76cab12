/*
 * Searches company business records by keyword, one page per request, and shows the accumulated
 * results in a list that can load more. initViews resets to page 1 and sends the first request,
 * and onLoadMore sends the next request with the current page. Each response appends its parsed
 * BusinessInfo entries, then either advances page or turns off load-more, and rebuilds the adapter
 * over the whole list. key is read each time parameters are built, so it must be set before the
 * view is created for the first search to use it. Clicking an item opens the company page if the
 * user is logged in, and otherwise opens login.
 */
package com.talnerel.businessopen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.talnerel.businessopen.adpter.SearchForBusinessInfoAdapter;
import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.BusinessInfo;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;
import com.talnerel.businessopen.view.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessInfoFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private SearchForBusinessInfoAdapter adapter;
	private XListView list;
	private View view;
	private LayoutInflater mInflater;
	/**
	 * Search keyword sent with every request, including load-more requests.
	 */
	public String key = "";
	/**
	 * Grows across pages and is cleared only when initViews runs again.
	 */
	private ArrayList<BusinessInfo> businessInfos;
	/**
	 * Next page to request; starts at 1 and is raised only after a response shows more items
	 * remain.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_company_enterprise_info, null);
		mInflater = inflater;
		initQueue(getActivity());
		initLoadProgressDialog();
		initViews();
		return view;
	}

	private void initViews() {
		list = (XListView) view.findViewById(R.id.list);
		list.setXListViewListener(this);
		// Pull-to-refresh is turned off, which matches the empty onRefresh.
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(true);
		list.setOnItemClickListener(this);
		businessInfos = new ArrayList<BusinessInfo>();
		// Reset together with the new list, so a recreated view searches again from the first
		// page.
		page = 1;
		buildHttpParams();
		volleyRequest("syt/platform/search/search_corp_business.php", mMap);
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("keyword", key);
		mMap.put("page", page + "");
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {

		if (super.onSuccessResponse(jsonString)) {
			try {// 成功处理
				JSONObject response = new JSONObject(jsonString);
				JSONObject data = response.getJSONObject("data");
				int total = Integer.parseInt(data.getString("total"));
				JSONArray mlist = data.getJSONArray("corp");
				Gson gson = new Gson();
				for (int i = 0; i < mlist.length(); i++) {
					BusinessInfo businessInfo = gson.fromJson(
							mlist.getJSONObject(i).toString(),
							BusinessInfo.class);
					businessInfos.add(businessInfo);
				}
				// This compares the overall total with how many are already loaded, not with the
				// size of this page only. So load-more is turned off
				// after every item has been fetched.
				if (total > businessInfos.size()) {
					page++;
				} else {
					list.setPullLoadEnable(false);
				}
				UtilsLog.e("datas", "businessInfos.size=" + businessInfos.size());
				// A new adapter is built over the full accumulated list on each response, not only
				// over the new page.
				adapter = new SearchForBusinessInfoAdapter(mInflater,
						businessInfos);
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Ends the list's loading indicators once the data is shown.
				onLoad();
			} catch (JSONException e) {
				hideLoading();
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (Constant.isLogin) {
			((SearchForCompanyActivity) getActivity()).typesLin
					.setVisibility(View.GONE);
			// The list position is shifted down by one, so position 1 maps to the first loaded
			// record.
			BusinessInfo businessInfo = businessInfos.get(position - 1);
			String corp_id = businessInfo.getCorp_id();
			if (!Utils.isEmpty(corp_id)) {
				Intent intent = new Intent(getActivity(),
						CompanyPageActivity.class);
				intent.putExtra("corp_id", corp_id);
				// Items with an empty corp_id are ignored. This screen passes "0" as startType to
				// the company page.
				intent.putExtra("startType" , "0");
				startActivity(intent);
			}
		} else {
			// Passes type "2" to the login screen.
			startActivity(new Intent(getActivity(), LoginActivity.class)
					.putExtra("type", "2"));
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Reuses the page value advanced by the previous response. After load-more has been turned
		// off, no further requests come from here.
		buildHttpParams();
		volleyRequest("syt/platform/search/search_corp_business.php", mMap);
	}

	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
	}
}
