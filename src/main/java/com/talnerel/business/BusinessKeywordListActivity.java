/*
 * Lists paged search results for one subscribed keyword, which is passed in the intent and also
 * shown as the title. Each request sends the current page and the page size. Each reply appends
 * its rows to businessKeywordLists, advances page when more rows remain, and toggles the list's
 * load-more footer. The footer's onLoadMore then sends the next request. Pull-to-refresh is off
 * and onRefresh does nothing.
 */
package com.talnerel.business;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.business.adapter.BusinessKeywordListAdapter;
import com.talnerel.business.entity.BusinessKeywordList;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessKeywordListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private XListView list;

	/**
	 * Next page to request, starting at 1. It is raised only after a reply shows that more rows
	 * remain, so onLoadMore asks for the page after the last one received.
	 */
	private int page = 1;

	/**
	 * Total row count from the latest reply, compared with the rows held to decide whether more
	 * pages exist.
	 */
	private int totleCount;

	private BusinessKeywordListAdapter businessKeywordListAdapter;

	private String keyWord;

	private List<BusinessKeywordList> businessKeywordLists;
	private LinearLayout ll_nodata;

	private TextView title;

	@Override
	public void initView() {

		setContentView(R.layout.business_keyword_list);

		((Button) findViewById(R.id.back)).setOnClickListener(this);

		Intent intent = getIntent();
		keyWord = intent.getStringExtra("keyWord");
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		title = (TextView) findViewById(R.id.title);
		title.setText(keyWord);
		list = (XListView) findViewById(R.id.list);

		list.setXListViewListener(this);
		list.setPullRefreshEnable(false);
		// Load-more stays off until the first reply shows there are more rows than were received.
		list.setPullLoadEnable(false);

		businessKeywordLists = new ArrayList<BusinessKeywordList>();

		initQueue(this);
		initLoadProgressDialog();

		buildHttpParams();
		volleyRequest("app/business/subscribe_keyword_search.php", mMap);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;

		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("keyword", keyWord);
		mMap.put("page", Integer.toString(page));
		mMap.put("psize", Integer.toString(Constant.psize));
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean isResultCorrected = super.onSuccessResponse(jsonString);

		if (isResultCorrected) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);

				jsonObject = jsonObject.getJSONObject("data");
				// total arrives as a string; a non-numeric value throws NumberFormatException,
				// which the JSONException catch does not handle.
				totleCount = Integer.parseInt(jsonObject.getString("total"));

				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// With a total of 0, the no-data view is shown and the list and page are left
				// unchanged.
				if (totleCount != 0) {
					ll_nodata.setVisibility(View.GONE);
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray.length(); i++) {
						BusinessKeywordList businessKeywordList = new BusinessKeywordList();
						businessKeywordList = gson.fromJson(jsonArray
								.getJSONObject(i).toString(),
								BusinessKeywordList.class);
						businessKeywordLists.add(businessKeywordList);
					}

					// Example with total 25 and a page size of 10: after page 1 the list holds 10
					// rows and page becomes 2, and after page 2 it becomes 3. Page 3 brings the
					// count to 25 rows, so load-more is switched off.
					if (businessKeywordLists.size() < totleCount) {
						page++;
						list.setPullLoadEnable(true);
					} else {
						list.setPullLoadEnable(false);
					}
					// The adapter is created on the first non-empty reply; later pages reuse it
					// over the same growing list and only notify it.
					if (businessKeywordListAdapter == null) {
						businessKeywordListAdapter = new BusinessKeywordListAdapter(
								BusinessKeywordListActivity.this,
								getLayoutInflater(), businessKeywordLists);
						list.setAdapter(businessKeywordListAdapter);
					} else {
						businessKeywordListAdapter.notifyDataSetChanged();
					}
				} else {
					ll_nodata.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				hideLoading();
				e.printStackTrace();

			}
		}

		return true;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Sends the stored page, which the previous reply already advanced.
		buildHttpParams();
		volleyRequest("app/business/subscribe_keyword_search.php", mMap);
	}
}
