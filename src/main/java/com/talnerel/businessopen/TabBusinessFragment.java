/*
 * Shows the logged-in user's business list from the server a page at a time, and records calls
 * that are dialled from it. A list request and a call-history upload use the same buildHttpParams
 * and onSuccessResponse. The command field chooses which parameters are sent and how the reply is
 * read. call() saves the number, id, type and start time and sets the shared call flag to 3. When
 * the phone-state listener later fires with that flag set, the end time is taken and the history
 * is uploaded. A reply "no" of "1" then opens the purchase detail screen.
 */
package com.talnerel.businessopen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talnerel.businessopen.adpter.TabBusinessAdapter;
import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.MyPhoneStateListener;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;
import com.talnerel.businessopen.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBusinessFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Holds every row loaded so far across pages. It is replaced only when page 1 is loaded.
	 */
	private JSONArray datas = new JSONArray();
	private TabBusinessAdapter adapter;
	private XListView listView;
	/**
	 * The page starts at 1 and goes up only when the server reports more rows than all the pages so far
	 * held.
	 */
	private int page = 1;
	/**
	 * 0 means a business-list request and 1 means a call-history upload. It is read by both
	 * buildHttpParams and onSuccessResponse.
	 */
	private int command = 0;
	private LayoutInflater inflater;
	private View view;
	private TelephonyManager manager;
	private MyPhoneStateListener myPhoneStateListener;
	private String businessId;
	private String out_phone;
	private String msg_type = "";
	private long beginTime;
	private long endTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.initView();
		view = inflater.inflate(R.layout.tab_business, null);
		this.inflater = inflater;
		manager = (TelephonyManager) getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);
		myPhoneStateListener = new MyPhoneStateListener() {
			@Override
			public void isCall() {
				// The flag is reset to 0 before the upload, so further call-state callbacks for
				// the same call do not upload it again.
				if (MyPhoneStateListener.flag == 3) {
					endTime = System.currentTimeMillis();
					MyPhoneStateListener.flag = 0;
					command = 1;
					buildHttpParams();
					volleyRequest("syt/add_contact_history.php", mMap);
				}
			}
		};

		listView = (XListView) view.findViewById(R.id.list);
		listView.setXListViewListener(this);
		// Pull-to-refresh stays off, which is why onRefresh is empty. Load-more is turned on only
		// after a reply shows there are more rows to fetch.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);

		initQueue(getActivity());
		initLoadProgressDialog();
		if (Constant.isLogin) {
			// 每次重建视图都从第一页取列表; 通话上传留下的 command 1 不能带到这里
			command = 0;
			page = 1;
			buildHttpParams();
			volleyRequest("syt/platform/business/business_list.php", mMap);
		}
		return view;
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		if (command == 0) {
			mMap.put("username", Constant.userName);
			mMap.put("page", page+"");
		} else if (command == 1) {
			mMap.put("username", Constant.userName);
			mMap.put("minfo", "Android");
			mMap.put("phone_type", "1");
			mMap.put("cpl_id", "");
			// The type adds a prefix to the business id. For example, type "2" with id "57" sends
			// sj_id "20057". Any other type sends no sj_id at all.
			if ("1".equals(msg_type)) {
				mMap.put("sj_id", "100" + businessId);
			} else if ("2".equals(msg_type)) {
				mMap.put("sj_id", "200" + businessId);
			}
			mMap.put("out_phone", out_phone);
			// Both times are sent as "yyyy-MM-dd HH:mm:ss" strings in the device's time zone.
			mMap.put("begin_time", toDate(beginTime));
			mMap.put("end_time", toDate(endTime));
		}
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean onSuccessResponse = super.onSuccessResponse(jsonString);
		try {
			if (onSuccessResponse) {
				if (command == 0) {
					if (page == 1) {
						datas = new JSONArray();
						// Clearing the adapter makes the code below build a new one over the new
						// array, which the old adapter does not hold.
						adapter = null;
					}
					JSONObject data = new JSONObject(jsonString)
							.getJSONObject("data");
					// total comes as a string and goes through parseInt. A value that is not a
					// number throws NumberFormatException, which the JSONException catch does not
					// handle.
					int total = Integer.parseInt(data.getString("total"));
					JSONArray result = data.getJSONArray("result");
					for (int i = 0; i < result.length(); i++) {
						datas.put(result.getJSONObject(i));
					}

					// This compares the total with all the rows held so far, not this response's
					// count. For example, with total 30 and 10 rows per page, loading stays
					// enabled until the third page.
					if (total > datas.length()) {
						listView.setPullLoadEnable(true);
						page++;
					} else {
						listView.setPullLoadEnable(false);
					}
					// Page 1 builds a new adapter; later pages only notify it, as a new one resets the scroll
					// position.
					if (adapter == null) {
						adapter = new TabBusinessAdapter(this, inflater, datas);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else if (command == 1) {
					try {
						JSONObject obj = new JSONObject(jsonString);
						String no = obj.getString("no");
						// Only a "no" of "1" opens the detail screen. Any other value, or a reply
						// that cannot be parsed, leaves the user on the list.
						if ("1".equals(no)) {
							UtilsLog.e("purchase-call-after", "id="+businessId+"type="+msg_type);
							Intent intent = new Intent(getActivity(),
									PurchaseDetailActivity.class);
							intent.putExtra("purchase_id", businessId);
							intent.putExtra("type", msg_type);
							getActivity().startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e) {
			hideLoading();
			e.printStackTrace();
		}
		// Reached after both commands and after a parse failure, so the list's refresh and
		// load-more spinners always stop.
		onLoad();
		return true;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The command is set back to 0 because a call upload may have left it at 1.
		command = 0;
		buildHttpParams();
		volleyRequest("syt/platform/business/business_list.php", mMap);
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			// The list positions are one ahead of the datas indexes, so position 1 reads datas
			// index 0.
			JSONObject obj = datas.getJSONObject(arg2 - 1);
			String id = obj.getString("purchase_id");
			String type = obj.getString("msg_type");
			if (!Utils.isEmpty(id)) {
				UtilsLog.e("purchase-click", "id="+id+"type="+type);
				Intent intent = new Intent(getActivity(),
						PurchaseDetailActivity.class);
				intent.putExtra("purchase_id", id);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Call-state listening runs from resume to stop, and past stop while a call placed from
		// this list (flag 3) is on; other calls that end while the fragment is stopped are not recorded.
		manager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (MyPhoneStateListener.flag != 3) {
			manager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The manager is set only in onCreateView, so it can still be null here.
		if (manager != null) {
			manager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String toDate(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(time));
	}

	public void call(String phone, String id, String type) {
		// If the phone is empty nothing is dialled and the saved fields and flag keep their
		// earlier values. Only the start time is still reset.
		if (!Utils.isEmpty(phone)) {
			Utils.call(getActivity(), phone);
			out_phone = phone;
			businessId = id;
			UtilsLog.e("purchase-call", "id="+id+"type="+type);
			msg_type = type;
			MyPhoneStateListener.flag = 3;
		}
		// The start time is taken after the dial request has been sent, not when the call
		// connects.
		beginTime = System.currentTimeMillis();
	}
}
