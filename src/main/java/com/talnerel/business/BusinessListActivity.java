/*
 * Shows three tabbed lists for the logged-in user (opportunities, enquiries, and results for the
 * user's subscribed keywords), each with its own list, adapter and XListView that the tabs swap in
 * and out. The single field businessOrInquire decides three things: which endpoint is requested,
 * which parameters buildHttpParams writes into mMap, and which branch of onSuccessResponse parses
 * the reply. page carries the next page number from one response to the following onLoadMore. The
 * keyword tab takes two requests: the subscription list is fetched in mode 3, its words are
 * joined, and the mode then flips to 2 to run the paged search.
 */
package com.talnerel.business;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.talnerel.business.adapter.BusinessKeywordList1Adapter;
import com.talnerel.business.adapter.BusinessListAdapter;
import com.talnerel.business.adapter.CustomerEnquiriesAdapter;
import com.talnerel.business.entity.BusinessKeywordList;
import com.talnerel.business.entity.BusinessList;
import com.talnerel.business.entity.CustomerEnquiries;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private Button but_left, but_right, but_right1;
	/**
	 * Next page to request. It is reset to 1 on each tab press and advanced in onSuccessResponse
	 * only while rows remain beyond those already received.
	 */
	private int page = 1;
	private int businessOrInquire = 0;// 0商机列表，1询盘列表,2关键词搜索,3相关关键词
	private ImageView lineLeft, lineRight, lineRight1;
	private XListView list1, list2, list3;
	private ColorStateList ColorOrace, ColorBlck;
	private List<BusinessList> businessLists;
	private BusinessListAdapter businessListAdapter;
	private List<CustomerEnquiries> customerEnquiriesList;
	private CustomerEnquiriesAdapter customerEnquiriesAdapter;
	private List<BusinessKeywordList> businessKeywordList;
	private BusinessKeywordList1Adapter businessKeywordList1Adapter;
	/**
	 * Total from the last paged reply. It drives both the pull-load switch and the no-data hint.
	 */
	private int totleCount;
	private LinearLayout ll_nodata;
	/**
	 * Subscribed keywords joined with "|". The mode 3 reply fills it and buildHttpParams sends it
	 * as the keyword parameter in mode 2.
	 */
	private String keyWords = "";
	
	@Override
	public void initView() {
		setContentView(R.layout.business_list);
		ColorOrace = getResources().getColorStateList(R.color.orage);
		ColorBlck = getResources().getColorStateList(R.color.black);
		but_left = (Button) findViewById(R.id.but_left);
		but_right = (Button) findViewById(R.id.but_right);
		but_right1 = (Button) findViewById(R.id.but_right1);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		but_left.setOnClickListener(this);
		but_right.setOnClickListener(this);
		but_right1.setOnClickListener(this);
		// Defaults to 0 when the starting Intent carries no extra, as when BusinessManageActivity
		// opens this screen. List visibility and tab colours are not set here, so they start as
		// the layout defines them.
		businessOrInquire = getIntent().getIntExtra("businessOrInquire", 0);
		lineLeft = (ImageView) findViewById(R.id.line_left);
		lineRight = (ImageView) findViewById(R.id.line_right);
		lineRight1 = (ImageView) findViewById(R.id.line_right1);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

		list1 = (XListView) findViewById(R.id.list1);
		list2 = (XListView) findViewById(R.id.list2);
		list3 = (XListView) findViewById(R.id.list3);
		list1.setXListViewListener(this);
		// Pull-to-refresh stays off for all three lists and pull-load starts off.
		// onSuccessResponse turns pull-load on only while more rows remain, and onRefresh is
		// empty.
		list1.setPullRefreshEnable(false);
		list1.setPullLoadEnable(false);
		list2.setXListViewListener(this);
		list2.setPullRefreshEnable(false);
		list2.setPullLoadEnable(false);
		list3.setXListViewListener(this);
		list3.setPullRefreshEnable(false);
		list3.setPullLoadEnable(false);

		businessLists = new ArrayList<BusinessList>();
		customerEnquiriesList = new ArrayList<CustomerEnquiries>();
		businessKeywordList = new ArrayList<BusinessKeywordList>();
		initQueue(this);
		initLoadProgressDialog();
		// Mode 2 is not requested here because keyWords is still empty; it is reached only through
		// the mode 3 reply.
		if (businessOrInquire == 0) {
			buildHttpParams();
			volleyRequest("app/business/business_list.php", mMap);
		} else if (businessOrInquire == 1) {
			buildHttpParams();
			volleyRequest("app/business/inquire_list.php", mMap);
		}else if(businessOrInquire == 3){
			buildHttpParams();
			volleyRequest("app/business/subscribe_keyword_list.php", mMap);
		}
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		Intent intent = new Intent();
		switch (id) {
		case R.id.back:
			finish();
			break;
		// Each tab case keeps the same order. Mode and page are set first because buildHttpParams
		// and the later reply both read them. Then the tab's list is cleared so the fresh first
		// page is not appended to earlier rows.
		case R.id.but_left:
			businessOrInquire = 0;
			page = 1;
			list1.setVisibility(View.VISIBLE);
			list2.setVisibility(View.GONE);
			list3.setVisibility(View.GONE);
			businessLists.clear();
			// The adapter is created only when the first reply for this tab arrives, so it can
			// still be null here.
			if (businessListAdapter != null) {
				businessListAdapter.notifyDataSetChanged();
			}
			buildHttpParams();
			volleyRequest("app/business/business_list.php", mMap);
			ColorStateList csl = getResources()
					.getColorStateList(R.color.orage);
			but_left.setTextColor(ColorOrace);
			but_right.setTextColor(ColorBlck);
			but_right1.setTextColor(ColorBlck);
			lineLeft.setVisibility(View.VISIBLE);
			lineRight.setVisibility(View.INVISIBLE);
			lineRight1.setVisibility(View.INVISIBLE);
			break;
		case R.id.but_right:
			businessOrInquire = 1;
			page = 1;
			list1.setVisibility(View.GONE);
			list2.setVisibility(View.VISIBLE);
			list3.setVisibility(View.GONE);
			customerEnquiriesList.clear();
			if (customerEnquiriesAdapter != null) {
				customerEnquiriesAdapter.notifyDataSetChanged();
			}
			buildHttpParams();
			volleyRequest("app/business/inquire_list.php", mMap);
			but_left.setTextColor(ColorBlck);
			but_right.setTextColor(ColorOrace);
			but_right1.setTextColor(ColorBlck);
			lineLeft.setVisibility(View.INVISIBLE);
			lineRight.setVisibility(View.VISIBLE);
			lineRight1.setVisibility(View.INVISIBLE);
			break;
		case R.id.but_right1:
			// This tab starts in mode 3, not 2, because the keyword subscription list must be
			// fetched before the search can be built.
			businessOrInquire = 3;
			page = 1;
			list1.setVisibility(View.GONE);
			list2.setVisibility(View.GONE);
			list3.setVisibility(View.VISIBLE);
			businessKeywordList.clear();
			if (businessKeywordList1Adapter != null) {
				businessKeywordList1Adapter.notifyDataSetChanged();
			}
			buildHttpParams();
			volleyRequest("app/business/subscribe_keyword_list.php", mMap);
			but_left.setTextColor(ColorBlck);
			but_right.setTextColor(ColorBlck);
			but_right1.setTextColor(ColorOrace);
			lineLeft.setVisibility(View.INVISIBLE);
			lineRight.setVisibility(View.INVISIBLE);
			lineRight1.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		// Modes 0, 1 and 2 send page and Constant.psize; mode 1 adds type 2 and mode 2 adds the
		// joined keywords. Mode 3 sends only the user name, as the subscription list is not paged.
		if (businessOrInquire == 0) {
			mMap.put("username", Constant.userName);
			mMap.put("page", Integer.toString(page));
			mMap.put("psize", Integer.toString(Constant.psize));
		} else if (businessOrInquire == 1) {
			mMap.put("type", "2");
			mMap.put("username", Constant.userName);
			mMap.put("page", Integer.toString(page));
			mMap.put("psize", Integer.toString(Constant.psize));
		}else if(businessOrInquire==2){
			mMap.put("username", Constant.userName);
			mMap.put("keyword", keyWords);
			mMap.put("page", Integer.toString(page));
			mMap.put("psize", Integer.toString(Constant.psize));
		}else if (businessOrInquire == 3) {
			mMap.put("username", Constant.userName);
		}

	}

	@Override
	public boolean onSuccessResponse(String response) {
		// Parsing runs only when the base class accepts the reply. The branch is chosen by the
		// mode at the time the reply arrives, not when the request was sent.
		boolean flag = super.onSuccessResponse(response);
		JSONObject oj;
		try {
			if (flag) {
				oj = new JSONObject(response);
				Gson gson = new Gson();
				if (businessOrInquire == 0) {
					JSONObject data = oj.getJSONObject("data");
					totleCount = Integer.parseInt((data.getString("total")));
					JSONArray result = data.getJSONArray("result");
					for (int i = 0; i < result.length(); i++) {
						BusinessList businessList = new BusinessList();
						businessList = gson.fromJson(result.getJSONObject(i)
								.toString(), BusinessList.class);
						businessLists.add(businessList);
					}
					// Rows accumulate across pages, so the list size is compared with the server
					// total. With 25 in total and 10 per page, size goes 10, 20, 25 and page goes
					// 2, 3, then stays at 3 while pull-load is switched off.
					if (businessLists.size() < totleCount) {
						page = page + 1;
						list1.setPullLoadEnable(true);
					} else {
						list1.setPullLoadEnable(false);
					}
					// The adapter is built once around the same list object, so later pages only
					// need notifyDataSetChanged.
					if (businessListAdapter == null) {
						businessListAdapter = new BusinessListAdapter(
								BusinessListActivity.this, getLayoutInflater(),
								businessLists);
						list1.setAdapter(businessListAdapter);
					} else {
						businessListAdapter.notifyDataSetChanged();
					}
				} else if (businessOrInquire == 1) {
					JSONObject data = oj.getJSONObject("data");
					totleCount = Integer.parseInt((data.getString("total")));
					JSONArray result = data.getJSONArray("result");
					for (int i = 0; i < result.length(); i++) {
						CustomerEnquiries customerEnquiries = new CustomerEnquiries();
						customerEnquiries = gson.fromJson(result
								.getJSONObject(i).toString(),
								CustomerEnquiries.class);
						customerEnquiriesList.add(customerEnquiries);
					}
					if (customerEnquiriesList.size() < totleCount) {
						page = page + 1;
						list2.setPullLoadEnable(true);
					} else {
						list2.setPullLoadEnable(false);
					}
					if (customerEnquiriesAdapter == null) {
						customerEnquiriesAdapter = new CustomerEnquiriesAdapter(
								BusinessListActivity.this, getLayoutInflater(),
								customerEnquiriesList);
						list2.setAdapter(customerEnquiriesAdapter);
					} else {
						customerEnquiriesAdapter.notifyDataSetChanged();
					}
				}else if(businessOrInquire == 2){
					JSONObject data = oj.getJSONObject("data");
					totleCount = Integer.parseInt((data.getString("total")));
					JSONArray result = data.getJSONArray("result");
					for (int i = 0; i < result.length(); i++) {
						BusinessKeywordList businessKeyword = new BusinessKeywordList();
						businessKeyword = gson.fromJson(result
								.getJSONObject(i).toString(),
								BusinessKeywordList.class);
						businessKeywordList.add(businessKeyword);
					}
					if (businessKeywordList.size() < totleCount) {
						page = page + 1;
						list3.setPullLoadEnable(true);
					} else {
						list3.setPullLoadEnable(false);
					}
					if (businessKeywordList1Adapter == null) {
						businessKeywordList1Adapter = new BusinessKeywordList1Adapter(
								BusinessListActivity.this, getLayoutInflater(),
								businessKeywordList);
						list3.setAdapter(businessKeywordList1Adapter);
					} else {
						businessKeywordList1Adapter.notifyDataSetChanged();
					}
				}else if (businessOrInquire == 3) {
					// In mode 3, data is an array of objects each holding key_word, not an object
					// with total and result.
					JSONArray data = oj.getJSONArray("data");
					if (data.length() > 0) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonObject = (JSONObject) data.get(i);
							sb.append(jsonObject.getString("key_word"));
							sb.append("|");
						}
						// The loop leaves a trailing separator, which substring drops: words a and
						// b give "a|b".
						keyWords = sb.substring(0, sb.length() - 1);
						// Switching to mode 2 before buildHttpParams makes it send the keyword and
						// paging parameters. page is still the 1 set when the screen or tab
						// opened, and the search reply then fills list3 through the mode 2 branch.
						businessOrInquire = 2;
						buildHttpParams();
						volleyRequest("app/business/subscribe_keyword_search.php", mMap);
					} else {
						// 没有订阅关键词就没有数据, 不沿用上一个标签页的总数
						totleCount = 0;
					}
				}
				// After a mode 3 response with keywords totleCount still holds the last value parsed, so the
				// empty hint may reflect an earlier tab.
				if (totleCount == 0) {
					ll_nodata.setVisibility(View.VISIBLE);
				} else {
					ll_nodata.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			// A malformed reply stops parsing, so page and the pull-load switch are not updated.
			// True is returned whether or not parsing succeeded.
			hideLoading();
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Requests the page number left by the last reply. Mode 3 has no branch; list3 pull-load
		// stays off until a mode 2 reply enables it.
		if (businessOrInquire == 0) {
			buildHttpParams();
			volleyRequest("app/business/business_list.php", mMap);
		} else if (businessOrInquire == 1) {
			buildHttpParams();
			volleyRequest("app/business/inquire_list.php", mMap);
		}else if(businessOrInquire==2){
			buildHttpParams();
			volleyRequest("app/business/subscribe_keyword_search.php", mMap);
		}

	}

}
