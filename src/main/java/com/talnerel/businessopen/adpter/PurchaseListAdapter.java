/*
 * Shows the user's purchase entries, one row per entry, with the product title, the contact person
 * and the creation day. The constructor keeps the list it is given, and count, items and rows are
 * read from it. Each row is inflated once, its three text views are kept in a holder, and on every
 * bind the date text is rebuilt from the entry's create date.
 */
package com.talnerel.businessopen.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.entity.PurchaseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PurchaseListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<PurchaseInfo> arrayList;

	public PurchaseListAdapter(LayoutInflater mInflater,
			ArrayList<PurchaseInfo> mArrayList) {
		super();
		this.inflater = mInflater;
		this.arrayList = mArrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_purchase_info, null);
			holder.tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder.tv_purchase_person = (TextView) convertView
					.findViewById(R.id.tv_purchase_person);
			holder.tv_purchase_time = (TextView) convertView
					.findViewById(R.id.tv_purchase_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PurchaseInfo purchaseInfo = arrayList.get(position);
		holder.tv_product_name.setText(purchaseInfo.getTitle());
		holder.tv_purchase_person.setText(purchaseInfo.getLinkman());
		// The same pattern is used to parse and to format, so only the leading year-month-day part
		// of the stored value is kept. For example, a value shaped like yyyy-MM-dd HH:mm:ss is
		// shown as its yyyy-MM-dd part, because parse stops after the pattern and ignores the
		// rest.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Starts empty so that a value that cannot be parsed shows a blank date rather than text
		// left over from a recycled row.
		String time = "";
		try {
			time = sdf.format(sdf.parse(purchaseInfo.getCreate_date()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.tv_purchase_time.setText(time);
 
		return convertView;
	}

	class ViewHolder {

		TextView tv_product_name, tv_purchase_person, tv_purchase_time;

	}

}
