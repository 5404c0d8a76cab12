package com.talnerel.businessopen.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.entity.Contact;

import java.util.ArrayList;

/**
 * 人脉列表, 按 contactSort 的首字母分组; 每组第一行显示字母
 */
public class TabContactAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Must be sorted by contactSort for the letter headers to group.
	 */
	private ArrayList<Contact> contacts;

	public TabContactAdapter(LayoutInflater inflater, ArrayList<Contact> contacts) {
		this.inflater = inflater;
		this.contacts = contacts;
	}

	/** 换成新的列表并刷新 */
	public void updateListView(ArrayList<Contact> contacts) {
		// Swaps in the new reference; the old list is no longer read.
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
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
			convertView = inflater.inflate(R.layout.tab_contact_item, parent, false);
			holder.zimutou = (LinearLayout) convertView.findViewById(R.id.zimutou);
			holder.zimu = (TextView) convertView.findViewById(R.id.zimu);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.company = (TextView) convertView.findViewById(R.id.company);
			holder.zhiwei = (TextView) convertView.findViewById(R.id.zhiwei);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Contact contact = contacts.get(position);
		holder.name.setText(contact.name);
		holder.phone.setText(contact.phone0);
		holder.company.setText(contact.company);
		holder.zhiwei.setText(contact.position);
		// contactSort must be non-empty, since substring(0, 1) throws on "".
		String letter = contact.contactSort.substring(0, 1);
		// A header appears where the first letter differs from the row above. For A, A, B, headers
		// show on rows 0 and 2.
		if (position == 0
				|| !letter.equals(contacts.get(position - 1).contactSort.substring(0, 1))) {
			holder.zimutou.setVisibility(View.VISIBLE);
			holder.zimu.setText(letter);
		} else {
			// GONE is needed because a recycled row may still show a header.
			holder.zimutou.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ViewHolder {
		LinearLayout zimutou;
		TextView zimu;
		TextView name;
		TextView phone;
		TextView company;
		TextView zhiwei;
	}
}
