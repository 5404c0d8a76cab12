package com.talnerel.businessopen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.Contact;
import com.talnerel.businessopen.utils.Utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脉按公司分组显示; 点击人脉打开名片
 */
public class ContactGroupFragment extends BaseFragment implements
		ExpandableListView.OnChildClickListener {

	/**
	 * This group holds contacts with a blank company and is always sorted last. A company
	 * literally named 其他 joins the same group.
	 */
	private static final String NO_COMPANY = "其他";
	private LayoutInflater inflater;
	private ExpandableListView elv_contact_group;
	private List<String> groups = new ArrayList<String>();
	private List<List<Contact>> children = new ArrayList<List<Contact>>();
	private GroupAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contact_group_fragment, null);
		this.inflater = inflater;
		elv_contact_group = (ExpandableListView) view
				.findViewById(R.id.elv_contact_group);
		elv_contact_group.setOnChildClickListener(this);
		adapter = new GroupAdapter();
		elv_contact_group.setAdapter(adapter);
		initQueue(getActivity());
		initLoadProgressDialog();
		refresh();
		return view;
	}

	/**
	 * 重新加载人脉列表(人脉有变动时由 TabContactParentFragment 调用)
	 */
	public void refresh() {
		// refresh is skipped while activity is null.
		if (activity == null) {
			return;
		}
		buildHttpParams();
		volleyRequest("syt/get_contactor_list.php", mMap);
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("minfo", "Android");
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			try {
				JSONArray datas = new JSONObject(jsonString).getJSONObject("data")
						.getJSONArray("data");
				// The group key is the trimmed company name, so " A" and "A" share a group.
				Map<String, List<Contact>> byCompany = new LinkedHashMap<String, List<Contact>>();
				for (int i = 0; i < datas.length(); i++) {
					JSONObject jsonObj = datas.getJSONObject(i);
					Contact contact = new Contact();
					contact.detailId = jsonObj.getString("id");
					contact.name = jsonObj.getString("contactor_name");
					// A missing key gives an empty string here.
					contact.company = jsonObj.optString("company");
					contact.position = jsonObj.optString("position");
					// 第一个非邮箱的号码
					JSONArray phoneList = jsonObj.getJSONArray("phone_list");
					for (int j = 0; j < phoneList.length(); j++) {
						JSONObject temp = phoneList.getJSONObject(j);
						// Entries of type "2" are skipped. phone0 stays unset if every entry has
						// that type.
						if (!"2".equals(temp.getString("type"))) {
							contact.phone0 = temp.getString("phone");
							break;
						}
					}
					String company = Utils.isEmpty(contact.company.trim()) ? NO_COMPANY
							: contact.company.trim();
					if (!byCompany.containsKey(company)) {
						byCompany.put(company, new ArrayList<Contact>());
					}
					byCompany.get(company).add(contact);
				}
				// 公司按名称排序, 没有公司的放最后
				final Collator collator = Collator.getInstance(Locale.CHINA);
				List<String> names = new ArrayList<String>(byCompany.keySet());
				Collections.sort(names, new Comparator<String>() {
					@Override
					public int compare(String lhs, String rhs) {
						// When exactly one side is the no-company group, it goes last. Otherwise
						// the names are ordered by the Locale.CHINA collator.
						if (NO_COMPANY.equals(lhs) != NO_COMPANY.equals(rhs)) {
							return NO_COMPANY.equals(lhs) ? 1 : -1;
						}
						return collator.compare(lhs, rhs);
					}
				});
				// groups and children are cleared and refilled together so their indexes stay
				// aligned. The adapter and onChildClick read both by group position.
				groups.clear();
				children.clear();
				for (String name : names) {
					groups.add(name);
					children.add(byCompany.get(name));
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				hideLoading();
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Contact contact = children.get(groupPosition).get(childPosition);
		Intent intent = new Intent(getActivity(), ContactCardActivity.class);
		intent.putExtra("contactor_id", contact.detailId);
		startActivity(intent);
		return true;
	}

	class GroupAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return children.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are just positions and hasStableIds is false, so an id is only meaningful until
			// the next refresh.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contact_group_item, null);
			}
			((TextView) convertView.findViewById(R.id.tv_group_company_name))
					.setText(groups.get(groupPosition));
			((TextView) convertView.findViewById(R.id.tv_group_child_num))
					.setText(getChildrenCount(groupPosition) + "人");
			// The count text is the group size, so 3 contacts show "3人".
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tab_contact_item, null);
				// 分组里不显示字母头
				convertView.findViewById(R.id.zimutou).setVisibility(View.GONE);
			}
			Contact contact = children.get(groupPosition).get(childPosition);
			((TextView) convertView.findViewById(R.id.name)).setText(contact.name);
			((TextView) convertView.findViewById(R.id.phone)).setText(contact.phone0);
			((TextView) convertView.findViewById(R.id.company)).setText(contact.company);
			((TextView) convertView.findViewById(R.id.zhiwei)).setText(contact.position);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
