package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.businessopen.adpter.ContactWayAdapter;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.ContactWay;
import com.talnerel.businessopen.utils.MyPhoneStateListener;
import com.talnerel.businessopen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脉名片: 姓名, 公司, 职位和全部号码/邮箱, 点击号码拨打, 通话结束后记录通话
 */
public class ContactCardActivity extends BaseActivity {
	/**
	 * 人脉有变动(如名片已不存在)时置为 true, 人脉列表回到前台时据此刷新
	 */
	public static boolean hasChanged = false;
	private TextView tv_contact_name;
	private TextView tv_contact_company;
	private TextView tv_contact_job;
	private ListView nslv_contact_way;
	private List<ContactWay> contactWays = new ArrayList<ContactWay>();
	private ContactWayAdapter adapter;
	private String contactorId;
	/**
	 * requestType chooses both the params that are built and how the response is read. It stays 1
	 * once a call record has been sent.
	 */
	private int requestType = 0;// 0 -- 人脉资料 1 --添加通话记录
	// 通话中的状态监听
	private MyPhoneStateListener myPhoneStateListener;
	private TelephonyManager manager;
	private ContactWay callWay;// 拨打的联系方式
	private long beginTime;
	private long endTime;

	@Override
	public void initView() {
		setContentView(R.layout.activity_contact_card);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		tv_contact_name = (TextView) findViewById(R.id.tv_contact_name);
		tv_contact_company = (TextView) findViewById(R.id.tv_contact_company);
		tv_contact_job = (TextView) findViewById(R.id.tv_contact_job);
		nslv_contact_way = (ListView) findViewById(R.id.nslv_contact_way);
		adapter = new ContactWayAdapter(this, getLayoutInflater(), contactWays);
		nslv_contact_way.setAdapter(adapter);

		contactorId = getIntent().getStringExtra("contactor_id");
		manager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		// A record is sent only when isCall fires while flag is 6. Call sets it to 6 before
		// dialing. Listening then stops, so one dial gives at most one record.
		myPhoneStateListener = new MyPhoneStateListener() {
			@Override
			public void isCall() {
				if (MyPhoneStateListener.flag == 6) {
					endTime = System.currentTimeMillis();
					// requestType must be set before buildHttpParams, because the call fields are
					// added only when it is 1.
					requestType = 1;
					buildHttpParams();
					volleyRequest("syt/add_contact_history.php", mMap);
					manager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
				}
			}
		};
		initQueue(this);
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("syt/get_contactor_list.php", mMap);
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
		mMap.put("minfo", "Android");
		if (requestType == 1) {
			mMap.put("phone_type", "0");
			// callWay and beginTime are set in Call, the only place that starts listening, so they
			// are filled here.
			mMap.put("cpl_id", callWay.getId());
			mMap.put("sj_id", "");
			mMap.put("out_phone", callWay.getPhone());
			mMap.put("begin_time", Utils.toDate(beginTime));
			mMap.put("end_time", Utils.toDate(endTime));
		}
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			if (requestType == 1) {
				// 通话已记录: 回到通话记录页时重新加载
				CallsRecordFragment.hasChanged = true;
				return true;
			}
			try {
				JSONArray datas = new JSONObject(jsonString).getJSONObject("data")
						.getJSONArray("data");
				for (int i = 0; i < datas.length(); i++) {
					JSONObject jsonObj = datas.getJSONObject(i);
					// The list endpoint returns every contact, and the card is picked out by
					// matching contactor_id against each id.
					if (jsonObj.getString("id").equals(contactorId)) {
						fillCard(jsonObj);
						return true;
					}
				}
				// 列表里已没有这个人脉: 返回后刷新人脉列表
				hasChanged = true;
				new AlertDialog.Builder(this).setTitle(R.string.alert_title)
						.setMessage("该人脉不存在")
						.setPositiveButton(R.string.alert_positive,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).show();
			} catch (JSONException e) {
				hideLoading();
				e.printStackTrace();
			}
		}
		return true;
	}

	private void fillCard(JSONObject jsonObj) throws JSONException {
		tv_contact_name.setText(jsonObj.getString("contactor_name"));
		tv_contact_company.setText(jsonObj.optString("company"));
		tv_contact_job.setText(jsonObj.optString("position"));
		JSONArray phoneList = jsonObj.getJSONArray("phone_list");
		Gson gson = new Gson();
		// The list is cleared first, so a reload does not duplicate the numbers.
		contactWays.clear();
		for (int j = 0; j < phoneList.length(); j++) {
			contactWays.add(gson.fromJson(phoneList.getJSONObject(j).toString(),
					ContactWay.class));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 拨打该联系方式的号码(ContactWayAdapter 的拨号按钮)
	 */
	public void Call(ContactWay contactWay) {
		if (!Utils.isEmpty(contactWay.getPhone())) {
			Utils.call(this, contactWay.getPhone());
			callWay = contactWay;
			manager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			MyPhoneStateListener.flag = 6;
			beginTime = System.currentTimeMillis();
		}
	}
}
