package com.talnerel.businessopen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.businessopen.adpter.PurchaseListAdapter;
import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.PurchaseInfo;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.view.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的商机: 最新的几条我的求购, 更多进入求购列表, 发布求购
 */
public class MyBusinessFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/** 这里只显示最新的几条, 其余在 MyPurchaseListActivity */
	private static final int SHOW_COUNT = 5;
	private XListView xlv_my_business;
	private TextView tv_my_purchase_more;
	private ArrayList<PurchaseInfo> purchaseInfos = new ArrayList<PurchaseInfo>();
	private PurchaseListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_business, null);
		tv_my_purchase_more = (TextView) view.findViewById(R.id.tv_my_purchase_more);
		tv_my_purchase_more.setOnClickListener(this);
		((Button) view.findViewById(R.id.btn_release)).setOnClickListener(this);
		xlv_my_business = (XListView) view.findViewById(R.id.xlv_my_business);
		xlv_my_business.setXListViewListener(this);
		// Pull-to-refresh only. Load-more stays off because only the first SHOW_COUNT purchases
		// are shown here, so onLoadMore is left empty.
		xlv_my_business.setPullRefreshEnable(true);
		xlv_my_business.setPullLoadEnable(false);
		xlv_my_business.setOnItemClickListener(this);
		// The adapter holds this same purchaseInfos list, so replies clear and refill it in place
		// instead of assigning a new list.
		adapter = new PurchaseListAdapter(inflater, purchaseInfos);
		xlv_my_business.setAdapter(adapter);
		initQueue(getActivity());
		initLoadProgressDialog();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次回到此页都重新加载, 刚发布的求购也能看到
		if (Constant.isLogin) {
			onRefresh();
		}
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.tv_my_purchase_more:// 全部求购
			startActivity(new Intent(getActivity(), MyPurchaseListActivity.class));
			break;
		case R.id.btn_release:// 发布求购
			startActivity(new Intent(getActivity(), ReleasePurchaseActivity.class));
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		// Always page 1 of size SHOW_COUNT, so at most 5 rows come back. The reply's total counts
		// all of the user's purchases and goes into the "more" label.
		mMap.put("page", "1");
		mMap.put("psize", SHOW_COUNT + "");
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			try {
				// If data, list or total is missing, this throws before clear(), and the rows
				// already shown stay as they were.
				JSONObject data = new JSONObject(jsonString).getJSONObject("data");
				JSONArray list = data.getJSONArray("list");
				int total = Integer.parseInt(data.getString("total"));
				Gson gson = new Gson();
				purchaseInfos.clear();
				for (int i = 0; i < list.length(); i++) {
					purchaseInfos.add(gson.fromJson(list.getJSONObject(i).toString(),
							PurchaseInfo.class));
				}
				adapter.notifyDataSetChanged();
				tv_my_purchase_more.setText("更多(" + total + ")");
			} catch (JSONException e) {
				hideLoading();
				e.printStackTrace();
			}
		}
		// Runs for both good replies and server errors (no not "1"), so the pull header never
		// stays spinning. The method returns true either way.
		xlv_my_business.stopRefresh();
		return true;
	}

	@Override
	public void onFailureResponse() {
		super.onFailureResponse();
		xlv_my_business.stopRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// XListView 的第 0 行是下拉刷新的头 (头和底部行都不可点)
		PurchaseInfo purchaseInfo = purchaseInfos.get(position - 1);
		if (!Utils.isEmpty(purchaseInfo.getId())) {
			Intent intent = new Intent(getActivity(), PurchaseDetailActivity.class);
			intent.putExtra("purchase_id", purchaseInfo.getId());
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		buildHttpParams();
		volleyRequest("syt/platform/corp/purchase_list.php", mMap);
	}

	@Override
	public void onLoadMore() {
	}
}
