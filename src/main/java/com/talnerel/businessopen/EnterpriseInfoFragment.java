package com.talnerel.businessopen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talnerel.businessopen.adpter.SearchForEnterpriseInfoAdapter;
import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索企业的"企业信息"页: 按关键词搜索企业, 分页加载, 点击打开企业商铺
 */
public class EnterpriseInfoFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private SearchForEnterpriseInfoAdapter adapter;
	private XListView list;
	private View view;
	public String key = "";
	private JSONArray corps;
	private int page = 1;// 下一次请求的页

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_company_enterprise_info, null);
		initQueue(getActivity());
		initLoadProgressDialog();
		list = (XListView) view.findViewById(R.id.list);
		list.setXListViewListener(this);
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(true);
		list.setOnItemClickListener(this);
		// A new view starts over with an empty result list and page 1.
		corps = new JSONArray();
		adapter = new SearchForEnterpriseInfoAdapter(inflater, corps);
		list.setAdapter(adapter);
		page = 1;
		buildHttpParams();
		volleyRequest("syt/platform/search/search_corp.php", mMap);
		return view;
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("keyword", key == null ? "" : key);
		mMap.put("page", page + "");
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			try {
				JSONObject data = new JSONObject(jsonString).getJSONObject("data");
				int total = Integer.parseInt(data.getString("total"));
				JSONArray corp = data.getJSONArray("corp");
				for (int i = 0; i < corp.length(); i++) {
					corps.put(corp.getJSONObject(i));
				}
				// 已加载的条数不到总数时还能上拉加载下一页
				if (corps.length() < total && corp.length() > 0) {
					page++;
				} else {
					list.setPullLoadEnable(false);
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				hideLoading();
				e.printStackTrace();
			}
		}
		// Called after every successful reply, including parse errors, so the footer always leaves
		// its loading state.
		list.stopLoadMore();
		return true;
	}

	@Override
	public void onFailureResponse() {
		super.onFailureResponse();
		list.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A visitor is sent to login with type "2" and comes back here afterwards.
		if (Constant.isLogin) {
			((SearchForCompanyActivity) getActivity()).typesLin
					.setVisibility(View.GONE);
			// XListView 的第 0 行是头 (头和底部行都不可点)
			String corp_id = corps.optJSONObject(position - 1).optString("corp_id");
			if (!Utils.isEmpty(corp_id)) {
				Intent intent = new Intent(getActivity(), CompanyPageActivity.class);
				intent.putExtra("corp_id", corp_id);
				intent.putExtra("startType", "0");
				startActivity(intent);
			}
		} else {
			startActivity(new Intent(getActivity(), LoginActivity.class)
					.putExtra("type", "2"));
		}
	}

	/**
	 * Pull-to-refresh is disabled, so this is never needed.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Uses the page that the last successful reply advanced.
		buildHttpParams();
		volleyRequest("syt/platform/search/search_corp.php", mMap);
	}
}
