/*
 * Shows the signed-in user's call log, filtered to purchase entries. Tapping an entry dials its
 * number and reports the finished call to the server. onResume fetches the list (requestType 0)
 * and starts listening to call state. onItemClick dials, splits a "100"/"200" prefix off the entry
 * id into msg_type and sj_id, records beginTime, and sets the shared static
 * MyPhoneStateListener.flag to 2. When the listener's isCall sees flag 2, it records endTime and
 * uploads the call (requestType 1), and a successful upload opens PurchaseDetailActivity.
 */
package com.talnerel.businessopen;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.talnerel.businessopen.adpter.RecentCallsAdapter;
import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.RecentCall;
import com.talnerel.businessopen.utils.MyPhoneStateListener;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;
import com.talnerel.businessopen.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRecordFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private View view;
	private LayoutInflater mInflater;
	private XListView xlv_call_record;
	/**
	 * Backing list for the adapter; onItemClick indexes it by position - 1, and each successful
	 * fetch refills this same list object.
	 */
	private List<RecentCall> purchaseCalls;
	private RecentCallsAdapter mAdapter;
	private TelephonyManager manager;
	private MyPhoneStateListener myPhoneStateListener1;
	/**
	 * 0 means fetch the call log and 1 means upload a finished call; it is set before each
	 * buildHttpParams/volleyRequest pair and read again when the reply arrives.
	 */
	private int requestType = 0;
	/**
	 * Wall-clock millis: beginTime is set when a row is tapped and endTime when the listener
	 * reports the call with flag 2; both are sent as formatted strings.
	 */
	private long beginTime, endTime;
	/**
	 * sj_id holds the entry id with any "100"/"200" prefix removed, and msg_type holds the
	 * matching "1"/"2" (empty when there was no such prefix); purchasePhone is the dialled number.
	 */
	private String sj_id, msg_type = "", purchasePhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_call_records, null);
		mInflater = inflater;
		initQueue(getActivity());
		initLoadProgressDialog();
		xlv_call_record = (XListView) view.findViewById(R.id.smlv_call_records);
		purchaseCalls = new ArrayList<RecentCall>();
		xlv_call_record.setXListViewListener(this);
		xlv_call_record.setPullLoadEnable(false);
		xlv_call_record.setPullRefreshEnable(false);
		xlv_call_record.setOnItemClickListener(this);
		manager = (TelephonyManager) getActivity().getSystemService(
				getActivity().TELEPHONY_SERVICE);
		myPhoneStateListener1 = new MyPhoneStateListener() {
			@Override
			public void isCall() {
				// flag is MyPhoneStateListener's static field, shared with onItemClick and onStop;
				// only a call started from a tapped row sets it to 2, and resetting it to 0 here
				// keeps later callbacks from uploading the same call again.
				if (2 == flag) {
					endTime = System.currentTimeMillis();
					flag = 0;
					requestType = 1;
					buildHttpParams();
					volleyRequest("syt/add_contact_history.php", mMap);
				}
			}
		};
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Nothing is fetched or listened to while logged out.
		if (Constant.isLogin) {
			requestType = 0;
			buildHttpParams();
			volleyRequest("syt/get_call_log.php", mMap);
			manager.listen(myPhoneStateListener1,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// 本页拨出的电话(flag 2)未挂断时继续监听, 挂断后才上传; 页面销毁时再取消
		if (MyPhoneStateListener.flag != 2) {
			manager.listen(myPhoneStateListener1, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (manager != null) {
			manager.listen(myPhoneStateListener1, PhoneStateListener.LISTEN_NONE);
		}
	}

	// 回复按发出它的请求的 requestType 处理, 列表与通话上传同时未回时也不会互串
	@Override
	protected int requestKind() {
		return requestType;
	}

	@Override
	protected void replyKind(int kind) {
		requestType = kind;
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		if (requestType == 0) {
			mMap.put("minfo", "Android");
			mMap.put("search_type", "0");
			mMap.put("search_id", "0");
		} else if (requestType == 1) {
			mMap.put("minfo", "Android");
			mMap.put("phone_type", "1");
			mMap.put("cpl_id", "");
			// Restores the prefix onItemClick removed: sj_id "456" with msg_type "2" is sent as
			// "200456"; with an empty msg_type, no sj_id parameter is sent at all.
			if ("1".equals(msg_type)) {
				mMap.put("sj_id", "100" + sj_id);
			} else if ("2".equals(msg_type)) {
				mMap.put("sj_id", "200" + sj_id);
			}
			mMap.put("out_phone", purchasePhone);
			// Times go out as local-time yyyy-MM-dd HH:mm:ss strings via toDate.
			mMap.put("begin_time", toDate(beginTime));
			mMap.put("end_time", toDate(endTime));
		}
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			// Branches on requestType, which replyKind may have just set to the kind of the reply.
			if (requestType == 0) {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					String no = jsonObject.getString("no");
					if ("1".equals(no)) {
						JSONArray result = jsonObject.getJSONArray("data");
						Gson gson = new Gson();
						// The list is cleared only after a reply with no "1" arrives, so a failed
						// or malformed reply leaves the previous rows on screen.
						purchaseCalls.clear();
						for (int i = 0; i < result.length(); i++) {
							RecentCall recentCall = new RecentCall();
							recentCall = gson.fromJson(result.getJSONObject(i)
									.toString(), RecentCall.class);
							// Only entries whose type is "1" are kept; all others in data are
							// dropped.
							if ("1".equals(recentCall.getType())) {
								purchaseCalls.add(recentCall);
							}
						}
						// A new adapter is set on each successful fetch rather than notifying the
						// old one.
						mAdapter = new RecentCallsAdapter(getActivity(),
								mInflater, purchaseCalls);
						xlv_call_record.setAdapter(mAdapter);
						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (requestType == 1) {
				try {
					JSONObject object = new JSONObject(jsonString);
					String no = object.getString("no");
					if ("1".equals(no)) {
						UtilsLog.e("purchase-call", "id=" + sj_id + "type="
								+ msg_type);
						Intent intent = new Intent(getActivity(),
								PurchaseDetailActivity.class);
						// The detail screen receives the id without its prefix, plus the "1"/"2"
						// type derived in onItemClick.
						intent.putExtra("purchase_id", sj_id);
						intent.putExtra("type", msg_type);
						getActivity().startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns true whatever the outcome, including JSON failures, which are only printed.
		return true;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 时间戳转化成 yyyy-MM-dd HH:mm:ss 格式
	 */
	private String toDate(long dateDiff) {
		// A new formatter is built on each call; it uses the device's default time zone, so the
		// same millis print differently on devices set to different zones.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(dateDiff));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts one row ahead of purchaseCalls, so position 1 maps to index 0; rows
		// without a number do nothing.
		RecentCall recentCall = purchaseCalls.get(position - 1);
		if (!Utils.isEmpty(recentCall.getOut_phone())) {
			Utils.call(getActivity(), recentCall.getOut_phone());
			purchasePhone = recentCall.getOut_phone();
			sj_id = recentCall.getSj_id();
			String str = "";
			// Worked example: "100789" gives str "100", msg_type "1", sj_id "789". "300789", or a
			// 3-character id like "100", leaves msg_type empty and sj_id unchanged.
			if (sj_id.length() > 3) {
				str = sj_id.substring(0, 3);
			}
			msg_type = "";
			if ("100".equals(str)) {
				msg_type = "1";
				sj_id = sj_id.substring(3);
			} else if ("200".equals(str)) {
				msg_type = "2";
				sj_id = sj_id.substring(3);
			}
			UtilsLog.e("purchase-call", "id=" + sj_id + "type=" + msg_type);
			// Marks the call as started from this page; isCall uploads it, and onStop keeps the
			// listener registered while this stays 2.
			MyPhoneStateListener.flag = 2;
			beginTime = System.currentTimeMillis();
		}
	}

}
