/*
 * Fills search results for businesses, one row per entry, with the title, a legal representative
 * and an address. The entry's gongshang flag decides the field source: "1" shows the registered
 * address, the legal person and a visible icon. Any other value shows the plain address, the
 * contact person and hides the icon. Rows are inflated once, their views are kept in a holder set
 * as the tag, and every field and the icon's visibility are set on each bind.
 */
package com.talnerel.businessopen.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.entity.BusinessInfo;

import java.util.ArrayList;

public class SearchForBusinessInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<BusinessInfo> datas;

	public SearchForBusinessInfoAdapter(LayoutInflater inflater,
			ArrayList<BusinessInfo> datas) {
		super();
		this.inflater = inflater;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.search_company_business_info_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.legal_person = (TextView) convertView
					.findViewById(R.id.tv_legal_person);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.iv_is_business = (ImageView) convertView
					.findViewById(R.id.iv_is_business);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BusinessInfo obj = datas.get(position);
		holder.title.setText(obj.getTitle());
		// Only the exact string "1" counts as set, and a null flag falls into the else branch.
		// Both branches set all three fields and the icon's visibility, so a recycled row keeps
		// nothing from its previous entry.
		if ("1".equals(obj.getGongshang_flag())) {
			holder.iv_is_business.setVisibility(View.VISIBLE);
			// The leading spaces in the address label are part of the displayed text.
			holder.address.setText("        地址:" + obj.getCorp_reg_address());
			holder.legal_person
					.setText("法人代表:" + obj.getLegal_person());
		} else {
			holder.legal_person.setText("法人代表:" + obj.getContact_person());
			holder.address.setText("        地址:" + obj.getAddr());
			holder.iv_is_business.setVisibility(View.GONE);
		}
		
			return convertView;
		}

	public final class ViewHolder {
		TextView title;
		TextView legal_person;
		TextView address;
		ImageView iv_is_business;
	}
}
