/*
 * Loads the user's contacts from the server, derives an uppercase pinyin sort key for each name,
 * sorts them with lettered keys first and "#" last, and lists them; tapping a row opens that
 * contact's card. onCreateView sends the first request, onResume repeats it once when
 * AddContactActivity.hasAdd is set, and refresh lets a caller reload on demand. Every reload
 * clears and refills the one contacts list, which the adapter receives at creation and through
 * later updates.
 */
package com.talnerel.businessopen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talnerel.businessopen.adpter.TabContactAdapter;
import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.Contact;
import com.talnerel.businessopen.utils.HanziToPinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactSortFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private LayoutInflater inflater;
	private ListView listView;
	private PinyinComparator pinyinComparator;
	private View view;
	/**
	 * Shared with the adapter and indexed by onItemClick, so its order after sorting is the order
	 * on screen.
	 */
	private ArrayList<Contact> contacts = new ArrayList<Contact>();
	private TabContactAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.initView();
		view = inflater.inflate(R.layout.tab_contact, null);
		this.inflater = inflater;
		pinyinComparator = new PinyinComparator();
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		// 切换分组后再 attach 时视图是新建的, 已有的 adapter 要放到新的 ListView 上
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		initQueue(getActivity());
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("syt/get_contactor_list.php", mMap);
		return view;
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("minfo", "Android");
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean onSuccessResponse = super.onSuccessResponse(jsonString);
		try {
			// Nothing is parsed when the base class rejects the reply; true is returned either
			// way.
			if (onSuccessResponse) {
				contacts.clear();
				JSONObject json = new JSONObject(jsonString);

				JSONArray datas = json.getJSONObject("data").getJSONArray("data");

				for (int i = 0; i < datas.length(); i++) {
					Contact contact = new Contact();
					JSONObject jsonObj = datas.getJSONObject(i);
					contact.detailId = jsonObj.getString("id");
					contact.name = jsonObj.getString("contactor_name");
					contact.company = jsonObj.getString("company");
					contact.position = jsonObj.getString("position");
					contact.contactSort = HanziToPinyin.getInstance().getSpelling(contact.name).toUpperCase();
					// The whole spelling is kept as the key when it has more than one character
					// and starts with A to Z; otherwise, such as a spelling starting with a digit
					// or of a single character, the key is "#".
					if(contact.contactSort != null && contact.contactSort.length() > 1){
						if(!contact.contactSort.substring(0,1).matches("[A-Z]")){
							contact.contactSort = "#";
						}
					}else{
						contact.contactSort = "#";
					}
					
					JSONArray phoneList = jsonObj.getJSONArray("phone_list");
					contact.phone0 = "";
					// phone0 becomes the first entry whose type is not "2"; it stays "" when every
					// entry is type "2" or the list is empty.
					for (int j = 0; j < phoneList.length(); j++) {
						JSONObject temp = phoneList.getJSONObject(j);
						if (temp.getString("type").equals("2")) {
							continue;
						} else {
							contact.phone0 = temp.getString("phone");
							break;
						}

					}
					contacts.add(contact);
				}
					// 根据a-z进行排序源数据
				if (contacts.size() != 0) {
					Collections.sort(contacts,pinyinComparator);
				}

				// The adapter is created on the first successful load only; later loads pass the
				// same list to updateListView.
				if (adapter == null) {
					adapter = new TabContactAdapter(inflater, contacts);
					listView.setAdapter(adapter);
				} else {
					adapter.updateListView(contacts);
				}

			}
		} catch (JSONException e) {
			hideLoading();
			e.printStackTrace();
			// contacts was cleared and partly refilled; the adapter shares it and must be told
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		Contact contact = contacts.get(arg2);
		String id = contact.detailId;
		Intent intent = new Intent(getActivity(), ContactCardActivity.class);
		intent.putExtra("contactor_id", id);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The static flag is reset before requesting, so one addition causes a single reload.
		if (AddContactActivity.hasAdd) {
			AddContactActivity.hasAdd = false;
			buildHttpParams();
			volleyRequest("syt/get_contactor_list.php", mMap);
		}

	}

	/**
	 * 重新加载人脉列表(人脉有变动时由 TabContactParentFragment 调用)
	 */
	public void refresh() {
		// Skips the request while the activity field from BaseFragment is null.
		if (activity == null) {
			return;
		}
		buildHttpParams();
		volleyRequest("syt/get_contactor_list.php", mMap);
	}

	// 对字符串排序
	class PinyinComparator implements Comparator<Contact> {

		@Override
		public int compare(Contact o1, Contact o2) {
			// Two "#" keys compare equal, a "#" key sorts after any lettered one, and lettered
			// keys compare by String order of the full spelling, e.g. "LI" before "WANG", both
			// before "#".
			if (o1.contactSort.equals("#") && o2.contactSort.equals("#")) {
				return 0;
			} else if (o2.contactSort.equals("#")) {
				return -1;
			} else if (o1.contactSort.equals("#")) {
				return 1;
			} else {
				return o1.contactSort.compareTo(o2.contactSort);
			}
		}

	}




}
