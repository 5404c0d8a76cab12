/*
 * Lists a contact's phone numbers and email addresses, each row labelled by its type, and routes a
 * tap on a row's call icon to the owning ContactCardActivity's Call method with that entry.
 * getView recycles rows through ViewHolder tags and rebinds label, value and click handler on
 * every call.
 */
package com.talnerel.businessopen.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerel.businessopen.ContactCardActivity;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.entity.ContactWay;

import java.util.List;

public class ContactWayAdapter extends BaseAdapter {

	private List<ContactWay> contactWays;
	private LayoutInflater mInflater;
	/**
	 * Held only to hand a tapped entry back to the activity; views are inflated through mInflater.
	 */
	private ContactCardActivity mActivity;

	public ContactWayAdapter(ContactCardActivity mActivity,
			LayoutInflater inflater, List<ContactWay> list) {
		this.mActivity = mActivity;
		this.mInflater = inflater;
		this.contactWays = list;
	}

	@Override
	public int getCount() {
		return this.contactWays.size();
	}

	@Override
	public Object getItem(int position) {
		return this.contactWays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_contact_way, null);

			holder.tv_mobile = (TextView) convertView
					.findViewById(R.id.tv_mobile);
			holder.tv_tel_number = (TextView) convertView
					.findViewById(R.id.tv_tel_number);
			holder.iv_tel_call = (ImageView) convertView
					.findViewById(R.id.iv_tel_call);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ContactWay contactWay = contactWays.get(position);

		// Type "2" entries hide the call icon, so only type "0" (手机) and "1" (座机) rows can be
		// called from here.
		if ("2".equals(contactWay.getType())) {
			holder.iv_tel_call.setVisibility(View.GONE);
			holder.tv_mobile.setText("邮箱");
			holder.tv_tel_number.setText(contactWay.getPhone());

		} else {
			holder.iv_tel_call.setVisibility(View.VISIBLE);
			if ("0".equals(contactWay.getType())) {
				holder.tv_mobile.setText("手机");
				holder.tv_tel_number.setText(contactWay.getPhone());

			} else if ("1".equals(contactWay.getType())) {
				holder.tv_mobile.setText("座机");
				holder.tv_tel_number.setText(contactWay.getPhone());

			}

		}

		// A new listener is set on every bind so a recycled row calls the entry now at its
		// position, not the one it showed before.
		holder.iv_tel_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (contactWay != null) {
					mActivity.Call(contactWay);
				}
			}
		});

		return convertView;
	}

	/**
	 * Cached in the row's tag so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		TextView tv_mobile;
		TextView tv_tel_number;
		ImageView iv_tel_call;
	}

}
