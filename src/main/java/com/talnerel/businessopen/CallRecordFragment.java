/*
 * Shows the user's recent calls of type "0" fetched from the server, lets a tap on a row dial that
 * number, and after the call ends posts a call-history record and opens the contact's card.
 * onResume fetches the list with requestType 0. onItemClick stores the row's phone, cpl_id and
 * contact id, sets the static MyPhoneStateListener.flag to 1 and notes the start time. The
 * listener's isCall, seeing flag 1, records the end time, clears the flag and sends request type
 * 1. Both requests share mMap and one onSuccessResponse, which branches on requestType.
 */
package com.talnerel.businessopen;

import android.content.Context;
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
import com.talnerel.businessopen.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallRecordFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private LayoutInflater mInflater;

	private RecentCallsAdapter mAdapter;


	private XListView xlv_call_record;

	/**
	 * Holds only rows whose type is "0"; the adapter and onItemClick index into this same list.
	 */
	private List<RecentCall> contactCalls;

	/**
	 * beginTime is reset on every row tap and endTime when the listener fires with flag 1; both
	 * are sent through toDate.
	 */
	private long beginTime;
	private long endTime;

	private String outphone;

	/**
	 * Shared by buildHttpParams and onSuccessResponse: the value at the time the response arrives
	 * decides how it is parsed; replyKind first puts back the type of the request whose reply is being
	 * read.
	 */
	private int requestType = 0;//0:得到列，1：加到通话记录
	private String cpl_id;

	private String contact_id;


	private MyPhoneStateListener myPhoneStateListener1;

	private TelephonyManager manager;

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

	    view = inflater.inflate(R.layout.fragment_call_records, null);
	    mInflater = inflater;
		initQueue(getActivity());
		initLoadProgressDialog();
		xlv_call_record = (XListView) view.findViewById(R.id.smlv_call_records);
		contactCalls = new ArrayList<RecentCall>();
		xlv_call_record.setXListViewListener(this);
		
		xlv_call_record.setPullLoadEnable(false);
		xlv_call_record.setPullRefreshEnable(false);
		xlv_call_record.setOnItemClickListener(this);

		manager= (TelephonyManager) getActivity() .getSystemService(Context.TELEPHONY_SERVICE);
		// Created once per view; isCall does nothing unless a call was started from a row, so
		// other call-state reports send no history.
		myPhoneStateListener1 = new MyPhoneStateListener(){

			@Override
			public void isCall() {
				if(1==flag){
				//得到结束通话时间
				endTime = System.currentTimeMillis();
				flag = 0;
				// Switching to type 1 before buildHttpParams makes it fill the call-history fields
				// instead of the list query.
				requestType = 1;
				buildHttpParams();
				volleyRequest("syt/add_contact_history.php", mMap);
				}

			}
			
		} ;

		return view;
	}



	@Override
	public void onResume() {
		super.onResume();
		requestType = 0;//0:得到列，1：加到通话记录
		buildHttpParams();
		volleyRequest("syt/get_call_log.php", mMap);
		// Registered in onResume and removed in onStop, except while a call placed from a row is
		// on, so other call states are only reported while the
		// fragment is started.
		manager.listen(myPhoneStateListener1,
				PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onStop() {
		super.onStop();
		// Keeping the listener while flag is 1 lets isCall still post the history after this
		// fragment stops; onDestroy removes it whatever the flag.
		if (MyPhoneStateListener.flag != 1) {
			manager.listen(myPhoneStateListener1,
					PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (manager != null) {
			manager.listen(myPhoneStateListener1,
					PhoneStateListener.LISTEN_NONE);
		}
	}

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
		// Type 0 asks for the whole log with search type and id "0"; type 1 posts one call with
		// the row's cpl_id and out_phone, an empty sj_id and formatted begin and end times.
		if(requestType==0){
		mMap.put("minfo", "Android");
		mMap.put("search_type", "0");
		mMap.put("search_id", "0");
		}else if(requestType==1){
		mMap.put("minfo", "Android"); 
		mMap.put("phone_type", "0"); 
		mMap.put("cpl_id", cpl_id); 
		mMap.put("sj_id", ""); 
		mMap.put("out_phone", outphone);
		mMap.put("begin_time", toDate(beginTime));
		mMap.put("end_time", toDate(endTime)); 
		}
	}


	@Override
	public boolean onSuccessResponse(String jsonString) {

		// Parsing runs only when the base class accepts the reply; the method returns true on
		// every path, including JSON errors and a "no" other than "1".
		if (super.onSuccessResponse(jsonString)) {
			if(requestType==0){
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				String no = jsonObject.getString("no");
				if ("1".equals(no)) {

					JSONArray result = jsonObject.getJSONArray("data");
					Gson gson = new Gson();
					// Cleared before refilling so each onResume fetch replaces rows instead of
					// appending; a new adapter is built each time over this same list.
					contactCalls.clear();
					for (int i = 0; i < result.length(); i++) {
						RecentCall recentCall = new RecentCall();
						recentCall = gson.fromJson(result.getJSONObject(i)
								.toString(), RecentCall.class);
						if ("0".equals(recentCall.getType())) {
							contactCalls.add(recentCall);
						}
						
					}
					mAdapter = new RecentCallsAdapter(getActivity(),mInflater, contactCalls);
					xlv_call_record.setAdapter(mAdapter);
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			}else if(requestType==1){
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					String no = jsonObject.getString("no");
				if ("1".equals(no)) {
					// Once the history post succeeds, the card of the tapped row's contact opens,
					// keyed by its contactor_id.
					Intent intent = new Intent(getActivity(),
							ContactCardActivity.class);
					intent.putExtra("contactor_id", contact_id);
					getActivity().startActivity(intent);
				}
				} catch (JSONException e) {
					e.printStackTrace();
				
			}
		}
	}
		return true;
	}


	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
	private String toDate(long time) {
		// Formats in the device's default time zone with a 24-hour clock, to the second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(time));
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


		
		// List positions run one ahead of contactCalls, so position 1 is element 0.
		RecentCall recentCall = contactCalls.get(position-1);
		// A row with an empty out_phone dials nothing and leaves the flag untouched, though
		// beginTime is still reset below.
		if(!Utils.isEmpty(recentCall.getOut_phone())){
			
			Utils.call(getActivity(), recentCall.getOut_phone());
			outphone = recentCall.getOut_phone();
			cpl_id = recentCall.getCpl_id();
			MyPhoneStateListener.flag=1;
			contact_id = recentCall.getContactor_id();
		}

		//得到开始通话时间
		beginTime = System.currentTimeMillis();
		
	}
	
}
