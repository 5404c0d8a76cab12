/*
 * Lists micro cards grouped by company in an expandable list with a pinned header. initView posts
 * the username to the group endpoint. onSuccessResponse decodes each element of the "data" array
 * into a MicroCardCompanyGroup with Gson, appends it to mGroups, and then installs the header view
 * and the adapter. Tapping a child opens that card's web preview. A long press reads the group and
 * child indices from tags on the row and offers call or share in a dialog.
 */
package com.talnerel.business;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.business.adapter.PinnedHeaderExpandableAdapter;
import com.talnerel.business.entity.MicroCardCompanyGroup;
import com.talnerel.business.entity.MicroCardListItem;
import com.talnerel.business.utils.view.PinnedHeaderExpandableListView;
import com.talnerel.businessopen.CreateCardActivity;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicroCardCompanyGroupActivity extends BaseActivity {

	private PinnedHeaderExpandableListView listView;
	private ArrayList<MicroCardCompanyGroup> mGroups;
	private PinnedHeaderExpandableAdapter expandableAdapter;

	@Override
	public void initView() {
		setContentView(R.layout.activity_card_company_group);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_add).setOnClickListener(this);

		listView = (PinnedHeaderExpandableListView) findViewById(R.id.elv_company_group);
		mGroups = new ArrayList<MicroCardCompanyGroup>();
		listView.setOnChildClickListener(childClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);

		initQueue(MicroCardCompanyGroupActivity.this);
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("app/tools/card_group_list.php", mMap);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_add:
			startActivity(new Intent(MicroCardCompanyGroupActivity.this,
					CreateCardActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Depends on the adapter having set both integer tags on every row; a missing tag would make
	 * the unboxing throw. A child index of -1 is skipped, so only rows that carry a real child
	 * index open the dialog, and true is returned either way.
	 */
	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			// group and child positions are stored as tags on the row view
			int groupPos = (Integer) view
					.getTag(R.id.tv_group_company_name);
			int childPos = (Integer) view.getTag(R.id.tv_card_name);

			if (childPos != -1) {
				MicroCardListItem item = mGroups.get(groupPos).getList()
						.get(childPos);
				if (item != null) {
					showDialog(item);
				}
			}
			return true;
		}
	};

	/**
	 * Checks that the group exists and has cards before indexing into it, then opens the preview.
	 * It returns false, which reports the click as not handled.
	 */
	ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent,
				View v, int groupPosition, int childPosition, long id) {

			if (mGroups.get(groupPosition) != null
					&& mGroups.get(groupPosition).getList().size() > 0) {
				MicroCardListItem item = mGroups.get(groupPosition).getList()
						.get(childPosition);
				if (item != null) {
					Intent intent = new Intent(
							MicroCardCompanyGroupActivity.this,
							PreviewMicroCardWebViewActivity.class);
					intent.putExtra("MicroCardListItem", item);
					startActivity(intent);
				}
			}
			return false;
		}
	};

	/**
	 * Works like the dialog in MicroCardActivity: the call button dismisses only when a mobile
	 * number is present, and share sends the card's title, URL and image.
	 */
	protected void showDialog(final MicroCardListItem item) {
		final Dialog dialog = new Dialog(this, R.style.app_dialog);
		View v = getLayoutInflater().inflate(R.layout.dialog_micro_card_view,
				null);
		TextView tv_micro_card_call = (TextView) v
				.findViewById(R.id.tv_micro_card_call);
		TextView tv_micro_card_share = (TextView) v
				.findViewById(R.id.tv_micro_card_share);
		TextView tv_micro_card_cancel = (TextView) v
				.findViewById(R.id.tv_micro_card_cancel);

		dialog.setContentView(v);

		if (!Utils.isEmpty(item.getContact_person())) {
			tv_micro_card_call.setText("拨打电话给" + item.getContact_person());
		}
		tv_micro_card_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isEmpty(item.getContact_mobile())) {
					Utils.call(getApplicationContext(),
							item.getContact_mobile());
					dialog.dismiss();
				}
			}
		});
		tv_micro_card_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showShare(MicroCardCompanyGroupActivity.this, item.getTitle(),
						item.getUrl(), item.getTitle(), R.drawable.icon, "生意号",
						item.getImg(), (byte) 5,"");
				dialog.dismiss();
			}
		});
		tv_micro_card_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
	}

	/**
	 * Unlike the card list endpoint, "data" here is a JSON array of groups. Groups are appended to
	 * mGroups before the adapter is built over it, and the method returns true even when parsing
	 * fails.
	 */
	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean bool = super.onSuccessResponse(jsonString);
		try {
			if (bool) {
				JSONObject jobj = new JSONObject(jsonString);
				String no = jobj.getString("no");
				if ("1".equals(no)) {

					Gson gson = new Gson();

					JSONArray array = jobj.getJSONArray("data");

					for (int i = 0; i < array.length(); i++) {

						MicroCardCompanyGroup group = gson.fromJson(array.get(i)
								.toString(), MicroCardCompanyGroup.class);
						mGroups.add(group);
					}

					// The header is inflated against listView with attachToRoot false, so it picks
					// up the list's layout parameters without being added as a child.
					listView.setHeaderView(getLayoutInflater().inflate(
							R.layout.item_micro_card_group_headview, listView,
							false));
					expandableAdapter = new PinnedHeaderExpandableAdapter(
							mGroups, MicroCardCompanyGroupActivity.this, listView);
					listView.setAdapter(expandableAdapter);

					UtilsLog.e("groups",
							new StringBuilder(String.valueOf(mGroups.size()))
									.append("----------------------------------")
									.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
}
