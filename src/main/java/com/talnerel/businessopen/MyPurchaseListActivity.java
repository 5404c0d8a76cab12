/*
 * Shows the current user's purchase requests as a list that the server sends one page at a time.
 * initView wires the views, builds the request from the username and the current page, and sends
 * the first request. onSuccessResponse turns each page's JSON list into PurchaseInfo objects and
 * appends them to one shared list. It moves the page counter forward only while fewer items are
 * held than the server's total, and pull-up loading in onLoadMore repeats the same request with
 * that page. Tapping an item opens its detail screen, and going back either finishes or starts
 * TabActivity, depending on an intent extra.
 */
package com.talnerel.businessopen;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.businessopen.adpter.PurchaseListAdapter;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.PurchaseInfo;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.view.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPurchaseListActivity extends BaseActivity implements XListView.IXListViewListener {
	private Button btn_back;
	private Button btn_release;
	private TextView title;
	private XListView xListView;
	private LayoutInflater inflater;
	private PurchaseListAdapter purchaseListAdapter;

	private ArrayList<PurchaseInfo> purchaseInfos;// 求购信息集合
	/**
	 * Starts at 1 and goes up only after a page is appended while more remain, so each onLoadMore
	 * asks for the next page not yet shown.
	 */
	private int page = 1; // 当前页
	/**
	 * Set only from the first page's response; later pages are compared against this value.
	 */
	private int total;// 总条数
	private boolean isReturnHome;

	@Override
	public void initView() {
		setContentView(R.layout.activity_products_list);
		btn_back = (Button) findViewById(R.id.back);
		btn_release = (Button) findViewById(R.id.btn_release);
		title = (TextView) findViewById(R.id.title);
		title.setText("求购列表");
		xListView = (XListView) findViewById(R.id.xlv_listviw);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(false);// 不允许下拉刷新
		xListView.setPullLoadEnable(true);// 允许上拉加载

		btn_back.setOnClickListener(this);
		btn_release.setOnClickListener(this);

		inflater = LayoutInflater.from(this);

		// initDatas runs before the request is sent because it creates purchaseInfos, which
		// onSuccessResponse appends to.
		initDatas();
		initQueue(this);
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("syt/platform/corp/purchase_list.php", mMap);
	}

	private void initDatas() {
		isReturnHome = getIntent().getBooleanExtra("isReturnHome", false);

		purchaseInfos = new ArrayList<PurchaseInfo>();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is reduced by one before indexing, so a tap at position 1 reads the
				// first stored item; items without an id open nothing.
				PurchaseInfo purchaseInfo = purchaseInfos.get(position - 1);
				if (!Utils.isEmpty(purchaseInfo.getId())) {
					Intent intent = new Intent(MyPurchaseListActivity.this, PurchaseDetailActivity.class);
					intent.putExtra("purchase_id", purchaseInfo.getId());
					startActivity(intent);
				}
			}
		});
	}

	// 调用系统返回按钮回到主界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both branches still fall through to super.onKeyDown, which also receives the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isReturnHome) {
				startActivity(new Intent(MyPurchaseListActivity.this, TabActivity.class));
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			if (isReturnHome) {
				startActivity(new Intent(MyPurchaseListActivity.this, TabActivity.class));
			} else {
				finish();
			}
			break;
		case R.id.btn_release:// 发布求购
			startActivity(new Intent(MyPurchaseListActivity.this, ReleasePurchaseActivity.class));
			break;

		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		// The page is read each time params are rebuilt, so the same method serves the first load
		// and each later page.
		mMap.put("page", Integer.toString(page));
	}

	@Override
	public boolean onSuccessResponse(String data) {
		boolean dataCorrect = super.onSuccessResponse(data);
		try {
			if (dataCorrect) {
				JSONObject json = new JSONObject(data);
				String no = json.getString("no");
				// Only a "no" value of "1" changes the list; any other value leaves the list and
				// the page as they were.
				if ("1".equals(no)) {
					JSONObject dataobject = json.getJSONObject("data");
					JSONArray jsonArray = dataobject.getJSONArray("list");
					if (page == 1) {
						total = Integer.parseInt(dataobject.getString("total"));
					}
					PurchaseInfo purchaseInfo = null;
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						purchaseInfo = new PurchaseInfo();
						purchaseInfo = gson.fromJson(jsonArray.getJSONObject(i).toString(), PurchaseInfo.class);
						purchaseInfos.add(purchaseInfo);
					}
					// 如果加载的数据小于总条数，则允许上拉加载，否则不允许
					if (purchaseInfos.size() < total) {
						page++;
						xListView.setPullLoadEnable(true);
					} else {
						xListView.setPullLoadEnable(false);
					}
					// The adapter is built once over the shared list, so later pages only need a
					// change notification.
					if (purchaseListAdapter == null) {
						purchaseListAdapter = new PurchaseListAdapter(inflater, purchaseInfos);
						xListView.setAdapter(purchaseListAdapter);
					} else {
						purchaseListAdapter.notifyDataSetChanged();
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns true whether or not the body parsed.
		return true;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Params are rebuilt first so the page advanced in onSuccessResponse is the one sent.
		buildHttpParams();
		volleyRequest("syt/platform/corp/purchase_list.php", mMap);
	}

}
