/*
 * Shows one purchase or inquiry record with its call log, and reports calls dialled from this
 * screen. requestType decides both which parameters buildHttpParams adds and how onSuccessResponse
 * reads the reply, so it must be set before each build and request. Type 0 loads the detail, type
 * 1 the call log, type 2 saves a note on one log entry, and type 3 reports a finished call. A
 * successful detail load chains into type 1. Tapping the phone number sets the shared listener
 * flag to 5, and the listener then sends type 3, whose success reloads the log. msg_type, "1" or
 * "2", selects the inquiry or purchase endpoint and the id prefix.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.businessopen.adpter.CallRecordsAdapter;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.CallRecords;
import com.talnerel.businessopen.entity.PurchaseDetail;
import com.talnerel.businessopen.utils.MyPhoneStateListener;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;
import com.talnerel.businessopen.view.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseDetailActivity extends BaseActivity implements CallRecordsAdapter.AlterNote{
	
	private Button btn_back;
	private TextView title,tv_purchase_product_name,tv_purchase_count,tv_purchase_money,tv_start_time,tv_end_time,tv_contact_person,tv_tel_number,tv_tel,tv_contact_qq
	,tv_purchase_detail_contents;
	private NoScrollListView nslv_call_recording;
	private PurchaseDetail purchaseDetail;
	private String purchaseId;
	private TelephonyManager manager;
	private MyPhoneStateListener myPhoneStateListener1;
	private String phoneNumber;
	private LayoutInflater inflater;
	/**
	 * Epoch milliseconds taken when dialling and when the listener reports the call; toDate
	 * formats them for the type 3 request.
	 */
	private long beginTime,endTime;
	private CallRecordsAdapter callRecordsAdapter;
//	调用哪一个接口标识,默认供求 详情接口
	private String msg_type = "2";
	/**
	 * Starts at 0, so the first request built in initView loads the detail.
	 */
	private int requestType = 0;
	private ArrayList<CallRecords> callRecordsList;
	/**
	 * The pending note edit: the log entry id and the note text, with pos holding that entry's
	 * list index so the reply can update the row locally.
	 */
	private String ch_id,note;
	private int pos;
	@Override
	public void initView() {
		setContentView(R.layout.activity_purchase_detail);
		btn_back = (Button) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		tv_purchase_product_name = (TextView) findViewById(R.id.tv_purchase_product_name);
		tv_purchase_count = (TextView) findViewById(R.id.tv_purchase_count);
		tv_purchase_money = (TextView) findViewById(R.id.tv_purchase_money);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_contact_person = (TextView) findViewById(R.id.tv_contact_person);
		tv_tel_number = (TextView) findViewById(R.id.tv_tel_number);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_contact_qq = (TextView) findViewById(R.id.tv_contact_qq);
		nslv_call_recording = (NoScrollListView) findViewById(R.id.nslv_call_recording);
		tv_purchase_detail_contents = (TextView) findViewById(R.id.tv_purchase_detail_contents);
		
		btn_back.setOnClickListener(this);
		tv_tel.setOnClickListener(this);
		
		inflater = LayoutInflater.from(this);
		manager=(TelephonyManager)getSystemService(this.TELEPHONY_SERVICE);
		myPhoneStateListener1 = new MyPhoneStateListener() {
			@Override
			public void isCall() {
				// flag is static on MyPhoneStateListener, so it is shared across instances. 5 is
				// the value pressEvent sets when dialling from here. Resetting it to 0 stops later
				// call-state events from reporting the same call again.
				if (5 ==
				MyPhoneStateListener.flag) {
					endTime = System.currentTimeMillis();
					MyPhoneStateListener.flag = 0;
					requestType = 3;
					buildHttpParams();
					volleyRequest("syt/add_contact_history.php", mMap);
				}
			}
		};
		// Must run before the request: it reads purchase_id and type, and buildHttpParams uses
		// both.
		initDatas();
		//初始化
		initQueue(this);
		initLoadProgressDialog();
		// A msg_type other than "1" or "2" sends no request, and the screen stays empty.
		if("1".equals(msg_type)){
			buildHttpParams();
			volleyRequest("syt/platform/corp/inquire_detail.php", mMap);
		}else if("2".equals(msg_type)){
			buildHttpParams();
			volleyRequest("syt/platform/corp/purchase_detail.php", mMap);
		}
	}

	
	private void initDatas() {
		title.setText("求购信息");
		purchaseId = getIntent().getStringExtra("purchase_id");
		String type = getIntent().getStringExtra("type");
		// A missing or empty type keeps the default "2", the purchase endpoint.
		if(!Utils.isEmpty(type)){
			msg_type = type;
		}
		UtilsLog.e("purchase-detail", "id="+purchaseId+"type="+msg_type);
		callRecordsList = new ArrayList<CallRecords>();
		purchaseDetail = new PurchaseDetail();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Listens for call state from resume to stop, and past stop while the call placed here
		// (flag 5) is on, so other calls while the screen is
		// stopped are not recorded.
		manager.listen(myPhoneStateListener1, PhoneStateListener.LISTEN_CALL_STATE);
	}
	@Override
	public void onStop() {
		super.onStop();
		// While a call started here is still flagged, listening continues past stop so its end is
		// still reported. onDestroy stops listening in every case.
		if (MyPhoneStateListener.flag != 5) {
			manager.listen(myPhoneStateListener1, PhoneStateListener.LISTEN_NONE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.listen(myPhoneStateListener1, PhoneStateListener.LISTEN_NONE);
	}
	
	@Override
	public void pressEvent(int id){
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_tel:
			// Before the detail loads, or when it has no phone, the tap does nothing.
			if(!Utils.isEmpty(phoneNumber)){
				Utils.call(this, phoneNumber);
				MyPhoneStateListener.flag = 5;
				beginTime = System.currentTimeMillis();
			}
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		// The detail request names the id parameter by type: purchase_id for "2", id for "1".
		if(requestType == 0){
			if("2".equals(msg_type)){
				mMap.put("purchase_id", purchaseId);
			}else{
				mMap.put("id", purchaseId);
			}
		}else if(requestType == 1){
			mMap.put("minfo", "Android");
			mMap.put("search_type", "2");
			if("1".equals(msg_type)){
				// The search id is a type prefix joined to the id as text, e.g. id "42" with type
				// "1" gives "10042" and with type "2" gives "20042".
				mMap.put("search_id", "100"+purchaseId);
			}else if("2".equals(msg_type)){
				mMap.put("search_id", "200"+purchaseId);
			}
		}else if(requestType == 2){
			mMap.put("minfo", "Android");
			mMap.put("ch_id", ch_id);
			mMap.put("ext1", note);
		}else if(requestType == 3){
			mMap.put("minfo", "Android");
			mMap.put("phone_type", "1");
			// cpl_id is always sent as an empty string.
			mMap.put("cpl_id", "");
			if("1".equals(msg_type)){
				mMap.put("sj_id", "100"+purchaseId);
			}else if("2".equals(msg_type)){
				mMap.put("sj_id", "200"+purchaseId);
			}
			mMap.put("out_phone", phoneNumber);
			// Both times come from this screen: beginTime from the dial tap and endTime from the
			// listener.
			mMap.put("begin_time", toDate(beginTime));
			mMap.put("end_time", toDate(endTime));
		}
	}
	@Override
	public boolean onSuccessResponse(String jsonString) {
		if(super.onSuccessResponse(jsonString)){
			if(requestType == 0){
				try {
					JSONObject object = new JSONObject(jsonString);
					String no = object.getString("no");
					if("1".equals(no)){
						JSONObject data = object.getJSONObject("data");
						Gson gson = new Gson();
						purchaseDetail = gson.fromJson(data.toString(), PurchaseDetail.class);
						tv_purchase_product_name.setText(purchaseDetail.getTitle());
						// Each optional field and its divider are hidden when the value is empty,
						// and shown with a label otherwise.
						if(Utils.isEmpty(purchaseDetail.getBuy_sum())){
							tv_purchase_count.setVisibility(View.GONE);
							findViewById(R.id.iv_purchase_count_tiao).setVisibility(View.GONE);
						}else{
							findViewById(R.id.iv_purchase_count_tiao).setVisibility(View.VISIBLE);
							tv_purchase_count.setVisibility(View.VISIBLE);
							tv_purchase_count.setText("求购数量："+purchaseDetail.getBuy_sum());
						}
						if(Utils.isEmpty(purchaseDetail.getBuy_account())){
							tv_purchase_money.setVisibility(View.GONE);
							findViewById(R.id.iv_purchase_money_tiao).setVisibility(View.GONE);
						}else{
							findViewById(R.id.iv_purchase_money_tiao).setVisibility(View.VISIBLE);
							tv_purchase_money.setVisibility(View.VISIBLE);
							tv_purchase_money.setText("求购金额："+purchaseDetail.getBuy_account());
						}
						tv_start_time.setText("发布日期："+purchaseDetail.getCreate_date());
						if(Utils.isEmpty(purchaseDetail.getEnd_date())){
							tv_end_time.setVisibility(View.GONE);
							findViewById(R.id.iv_end_time_tiao).setVisibility(View.GONE);
						}else{
							tv_end_time.setVisibility(View.VISIBLE);
							findViewById(R.id.iv_end_time_tiao).setVisibility(View.VISIBLE);
							tv_end_time.setText("截止日期："+purchaseDetail.getEnd_date());
						}
						tv_contact_person.setText("联  系  人："+purchaseDetail.getLink_man());
						tv_tel_number.setText("联系方式："+purchaseDetail.getPhone());
						// Stored for the dial tap and for the type 3 report.
						phoneNumber = purchaseDetail.getPhone();
						if(Utils.isEmpty(purchaseDetail.getQq())){
							tv_contact_qq.setVisibility(View.GONE);
							findViewById(R.id.iv_contact_qq_tiao).setVisibility(View.GONE);
						}else{
							tv_contact_qq.setVisibility(View.VISIBLE);
							tv_contact_qq.setText("联系 Q Q："+purchaseDetail.getQq());
						}
						if(Utils.isEmpty(purchaseDetail.getContent())){
							findViewById(R.id.tv_purchase_detail_group).setVisibility(View.GONE);
							findViewById(R.id.iv_purchase_detail_group_tiao).setVisibility(View.GONE);
						}else{
							findViewById(R.id.tv_purchase_detail_group).setVisibility(View.VISIBLE);
							findViewById(R.id.iv_purchase_detail_group_tiao).setVisibility(View.VISIBLE);
							tv_purchase_detail_contents.setText(purchaseDetail.getContent());
						}
						// The log request is sent only after the detail succeeds, because it needs
						// the same purchaseId and msg_type.
						requestType = 1;
						buildHttpParams();
						volleyRequest("syt/get_call_log_by_id.php", mMap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(requestType == 1){
				try {
					JSONObject object = new JSONObject(jsonString);
					String no = object.getString("no");
					if("1".equals(no)){
						JSONArray data = object.getJSONArray("data");
						// An empty log hides the whole call-record section.
						if(data.length()>0){
							Gson gson = new Gson();
							for (int i = 0; i < data.length(); i++) {
								CallRecords callRecords = new CallRecords();
								callRecords = gson.fromJson(data.getJSONObject(i).toString(), CallRecords.class);
								// Appends to callRecordsList. The type 3 path replaces the list
								// with a new one before reloading, so entries are not doubled.
								callRecordsList.add(callRecords);
							}
							callRecordsAdapter = new CallRecordsAdapter(this,inflater,callRecordsList);
							callRecordsAdapter.setAlterNote(this);
							nslv_call_recording.setAdapter(callRecordsAdapter);
							findViewById(R.id.iv_record_group_tiao).setVisibility(View.VISIBLE);
							findViewById(R.id.tv_record_group).setVisibility(View.VISIBLE);
							findViewById(R.id.iv_call_record_tiao).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.iv_record_group_tiao).setVisibility(View.GONE);
							findViewById(R.id.tv_record_group).setVisibility(View.GONE);
							findViewById(R.id.iv_call_record_tiao).setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(requestType == 2){
				try {
					JSONObject object = new JSONObject(jsonString);
					String no = object.getString("no");
					if("1".equals(no)){
						// Updates only the local row at the index saved when the edit was sent. No
						// reload follows.
						callRecordsList.get(pos).setNote(note);
						callRecordsAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(requestType == 3){
				try {
					JSONObject object = new JSONObject(jsonString);
					String no = object.getString("no");
					if("1".equals(no)){
						// A reported call is followed by a full reload of the log into a fresh
						// list, so the new entry appears.
						callRecordsList = new ArrayList<CallRecords>();
						requestType = 1;
						buildHttpParams();
						volleyRequest("syt/get_call_log_by_id.php", mMap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		// Returns true on every path, including parse failures and a "no" value other than "1".
		return true;
	}
	 /**
	  * Formats as yyyy-MM-dd HH:mm:ss in the device's default time zone.
	  */
	 private String toDate(long time) {
		 SimpleDateFormat sdf = new SimpleDateFormat(
		 "yyyy-MM-dd HH:mm:ss");
		 return sdf.format(new Date(time));
	 }
	 private void ShowEditDialog(){
			@SuppressWarnings("deprecation")
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.show();
			 Window window = dlg.getWindow();	
			 window.setContentView(R.layout.dialog_edit_view);
			 final EditText et=(EditText)window.findViewById(R.id.et_dialog_edit_contents);
			 Button btn_cancel = (Button)window.findViewById(R.id.btn_cancel);
			 Button btn_submit = (Button)window.findViewById(R.id.btn_submit);
			 btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			 btn_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						requestType = 2;
						note = et.getText().toString().trim();
						// Always edits the entry at index 0, so callRecordsList must not be empty
						// here.
						pos = 0;
						ch_id = callRecordsList.get(pos).getId();
						buildHttpParams();
						volleyRequest("syt/modify_contact_history_note.php", mMap);
					}
				});
			 // Clearing these flags lets the EditText in the dialog take focus and bring up the
			 // soft keyboard.
			 dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  |
					        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			 dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    }


	@Override
	public void isAlterNote(String id, int pos, String contents) {
		requestType = 2;
		ch_id = id;
		this.pos = pos;
		note = contents;
		buildHttpParams();
		volleyRequest("syt/modify_contact_history_note.php", mMap);
	}
}
