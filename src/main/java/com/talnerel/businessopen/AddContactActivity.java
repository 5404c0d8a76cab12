/*
 * Lists the contacts read from local storage and uploads a chosen one to the server as a new
 * connection. upload copies one contact into the string fields and packs its e-mails and phone
 * numbers. It then has buildHttpParams turn those fields into request parameters and posts them.
 * onSuccessResponse uses the same contact field to mark that contact as added, in local storage
 * and in memory, and refreshes the list. Because these fields are shared, only the most recently
 * uploaded contact is updated when a response arrives. A separate button opens CreateCardActivity,
 * and a changed result from it closes this page.
 */
package com.talnerel.businessopen;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.talnerel.businessopen.adpter.AddContactAdapter;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.Contact;
import com.talnerel.businessopen.utils.ContactUtil;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录选择页面
 * 
 */
public class AddContactActivity extends BaseActivity {
	/**
	 * Set to true after a successful upload and never cleared in this class; it is static, so its
	 * value outlives this activity instance.
	 */
	public static boolean hasAdd = false;
	private ListView listView;
	private AddContactAdapter adapter;
	private List<Contact> contacts;
	/**
	 * Contact of the most recent upload call; onSuccessResponse writes the result back to it.
	 */
	private Contact contact;
	/**
	 * Per-upload request values, rebuilt by upload and read by buildHttpParams.
	 */
	private String contactorName = "";
	private String company = "";
	private String position = "";
	private String emails = "";
	private String mobiles = "";
	private String phones = "";

	@Override
	public void initView() {
		setContentView(R.layout.add_contact);
		// The same list instance is given to the adapter, so changing a Contact's fields followed
		// by notifyDataSetChanged is enough to redraw it.
		contacts = ContactUtil.getAllBeansFromLocal();
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		adapter = new AddContactAdapter(this, getLayoutInflater(), contacts);
		listView.setAdapter(adapter);
		findViewById(R.id.tv_add).setOnClickListener(this);
		// The request queue and progress dialog must exist before upload can send anything.
		initQueue(this);
		initLoadProgressDialog();
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			this.finish();
			break;
		case R.id.tv_add:// 新建联系人
			startActivityForResult(new Intent(this, CreateCardActivity.class),
					1);
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("minfo", "Android");
		mMap.put("frm", "0");
		mMap.put("op_type", "0");
		mMap.put("contactor_id", "0");
		mMap.put("contactor_name", contactorName);// 人脉姓名
		mMap.put("icon_url", "");
		mMap.put("company", company);
		mMap.put("department", "");
		mMap.put("position", position);
		mMap.put("role", "");
		mMap.put("mobile", mobiles);
		mMap.put("phone", phones);
		mMap.put("email", emails);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			try {
				JSONObject jobj = new JSONObject(jsonString);
				// Both outcomes of the no check apply the same updates. A response without data or
				// contactor_id throws and goes to the catch instead.
				if (jobj.getString("no").equals("1")) {
					JSONObject data = jobj.getJSONObject("data");
					// The server's contactor_id is stored as detailId in local storage, next to
					// the added flag.
					ContactUtil.doChangeContact(contact.id, "addOrNot",
							"1");
					ContactUtil
							.doChangeContact(contact.id, "detailId",
									data.getString("contactor_id"));
					contact.addOrNot = "1";
					adapter.notifyDataSetChanged();
					hasAdd = true;
				} else {
					JSONObject data = jobj.getJSONObject("data");
					ContactUtil.doChangeContact(contact.id, "addOrNot",
							"1");
					ContactUtil
							.doChangeContact(contact.id, "detailId",
									data.getString("contactor_id"));
					contact.addOrNot = "1";
					adapter.notifyDataSetChanged();
					hasAdd = true;
				}
			} catch (JSONException e) {
				hideLoading();
				e.printStackTrace();
			}
		}
		// Returns true whether or not parsing succeeded.
		return true;
	}

	/**
	 * Fields are reset first so values from a previous contact cannot leak into this request.
	 */
	public void upload(Contact mContact) {
		emails = "";
		mobiles = "";
        phones = "";
		contact = mContact;
		contactorName = contact.name;
		company = contact.company;
        position = contact.position;
        if(!Utils.isEmpty(contact.emailAddress0)){
        	emails+="0:"+contact.emailAddress0;
		}
		if(!Utils.isEmpty(contact.emailAddress1)){
	    	emails+=","+"0:"+contact.emailAddress1;
		}
		if(emails.startsWith(",")){
			emails = emails.substring(1);
		}
		if(Utils.isEmpty(emails)){
			emails = "";
		}
	    // A number that starts with "1" and has exactly 11 characters goes to mobiles, and any
	    // other non-empty number goes to phones. For example, "13000000000" becomes
	    // "0:13000000000," in mobiles, while "02100000000" goes to phones.
	    if(!Utils.isEmpty(contact.phone0)&&contact.phone0.startsWith("1")&&contact.phone0.length()==11){
	    	mobiles = mobiles+"0:"+contact.phone0+",";
	    }else if(!Utils.isEmpty(contact.phone0)){
	    	phones = phones+"0:"+contact.phone0+",";
		}
	    if(!Utils.isEmpty(contact.phone1)&&contact.phone1.startsWith("1")&&contact.phone1.length()==11){
	    	mobiles = mobiles+"0:"+contact.phone1+",";
	    }else if(!Utils.isEmpty(contact.phone1)){
	    	phones = phones+"0:"+contact.phone1+",";
		}
	    if(!Utils.isEmpty(contact.phone2)&&contact.phone2.startsWith("1")&&contact.phone2.length()==11){
	    	mobiles = mobiles+"0:"+contact.phone2+",";
	    }else if(!Utils.isEmpty(contact.phone2)){
	    	phones = phones+"0:"+contact.phone2+",";
		}
	    if(!Utils.isEmpty(contact.phone3)&&contact.phone3.startsWith("1")&&contact.phone3.length()==11){
	    	mobiles = mobiles+"0:"+contact.phone3+",";
	    }else if(!Utils.isEmpty(contact.phone3)){
	    	phones = phones+"0:"+contact.phone3+",";
		}
	    if(!Utils.isEmpty(contact.phone4)&&contact.phone4.startsWith("1")&&contact.phone4.length()==11){
	    	mobiles = mobiles+"0:"+contact.phone4+",";
	    }else if(!Utils.isEmpty(contact.phone4)){
	    	phones = phones+"0:"+contact.phone4+",";
		}
		// Strips the trailing comma left by the last appended entry.
		if(!Utils.isEmpty(mobiles)){
			mobiles = mobiles.substring(0,mobiles.length()-1);
		}else{
			mobiles = "";
		}
		if(!Utils.isEmpty(phones)){
			phones = phones.substring(0, phones.length()-1);
		}else{
			phones = "";
		}
		UtilsLog.i("talnerel_businessOpen", "手机： "+mobiles);
		UtilsLog.i("talnerel_businessOpen", "座机： "+phones);
		UtilsLog.i("talnerel_businessOpen", "邮箱： "+emails);
		UtilsLog.i("talnerel_businessOpen", "职位： "+position);
		buildHttpParams();
		volleyRequest("syt/operation_contactor.php", mMap);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any child activity returning RESULT_CODE_CHANGED
		// closes this page.
		if (resultCode == CreateCardActivity.RESULT_CODE_CHANGED) {
			// 新建成功，关闭此页面
			this.finish();
		}
	}

}
