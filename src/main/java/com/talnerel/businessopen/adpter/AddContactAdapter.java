/*
 * Binds Contact rows for AddContactActivity, showing name, one phone, company, position and an add
 * button, with a letter header above the first row of each section. A contact whose addOrNot is
 * "0" gets a clickable add button that hands the contact to activity.upload; any other value shows
 * the already-added drawable. Sections are character codes taken from the first character of
 * contactSort. getView compares getSectionForPosition with getPositionForSection, so a header
 * appears only at the first index carrying that letter.
 */
package com.talnerel.businessopen.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnerel.businessopen.AddContactActivity;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.entity.Contact;
import com.talnerel.businessopen.utils.Utils;

import java.util.List;

public class AddContactAdapter extends BaseAdapter implements SectionIndexer{
	private LayoutInflater inflater;
	private List<Contact> contacts;
	private AddContactActivity activity;
	public AddContactAdapter(AddContactActivity activity,LayoutInflater inflater, List<Contact> contacts) {
		this.activity = activity;
		this.inflater = inflater;
		this.contacts = contacts;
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
		ViewHolder holder = null;
		// Child views are looked up once per inflated row and kept in the tag, so recycled rows
		// skip findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.add_contract_item, null);
			holder.zimutou = (LinearLayout) convertView.findViewById(R.id.zimutou);
			holder.add= (Button) convertView.findViewById(R.id.add);
			holder.touxiang = (TextView) convertView.findViewById(R.id.touxiang);
			holder.zimu = (TextView) convertView.findViewById(R.id.zimu);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.company = (TextView) convertView.findViewById(R.id.company);
			holder.zhiwei = (TextView) convertView.findViewById(R.id.zhiwei);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final Contact contact = contacts.get(position);
		String name = contact.name;
		holder.name.setText(name);
		// Shows the first non-empty of phone0 to phone4, or none if all are empty; a row never keeps
		// the previous phone text.
		if(!Utils.isEmpty(contact.phone0)){
			holder.phone.setText(contact.phone0);
		}else if(!Utils.isEmpty(contact.phone1)){
			holder.phone.setText(contact.phone1);
		}else if(!Utils.isEmpty(contact.phone2)){
			holder.phone.setText(contact.phone2);
		}else if(!Utils.isEmpty(contact.phone3)){
			holder.phone.setText(contact.phone3);
		}else if(!Utils.isEmpty(contact.phone4)){
			holder.phone.setText(contact.phone4);
		}else{
			holder.phone.setText("");
		}
		
		holder.company.setText(contact.company);
		holder.zhiwei.setText(contact.position);
		// addOrNot must be non-null, since it is compared to "0" directly.
		if(contact.addOrNot.equals("0")){
			holder.add.setBackgroundResource(R.drawable.add_btn_selector);
			holder.add.setClickable(true);
			
			holder.add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The button is disabled at once so that repeated taps cannot call upload
					// again before the row is rebound.
					v.setClickable(false);
					activity.upload(contact);
				}
			});
		}else{
			holder.add.setBackgroundResource(R.drawable.already_add);
			// Clears any listener left by a recycled row, so tapping an already-added contact does
			// nothing.
			holder.add.setOnClickListener(null);
		}
		// 获取到当前位置的section数
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首次出现的位置
		if (position == getPositionForSection(section)) {
			holder.zimutou.setVisibility(View.VISIBLE);
			// The header shows the first character of contactSort upper-cased, for example "Wang"
			// gives "W".
			holder.zimu.setText(contact.contactSort.substring(0, 1).toUpperCase());
		} else {
			holder.zimutou.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the first character as stored, or -1 for an empty contactSort;
		// for example "Zhao" gives 90.
		return contacts.get(position).contactSort.length() > 0 ? contacts.get(
					position).contactSort.charAt(0) : -1;
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans from the top and upper-cases each first character, returning the first index that
		// equals section, or -1. Every contactSort must be non-empty here because charAt(0) is
		// read. For example, with section 90, a list whose first entry starting with "Z" is "Zhao"
		// at index 4 returns 4.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = contacts.get(i).contactSort;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section array is provided.
		return null;
	}
	
	public final class ViewHolder {
		LinearLayout zimutou;
		TextView touxiang;
		TextView zimu;
		TextView name;
		TextView phone;
		TextView company;
		TextView zhiwei;
		Button add;
	}
}
