/*
 * Shows card templates, each row with a background image from a resource id, the template name,
 * and a left marker drawable that reflects whether is_select equals "1". Rows are reused through a
 * ViewHolder kept in the view tag, and the list is stored by reference.
 */
package com.talnerel.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerel.business.entity.MicroCardTemplate;
import com.talnerel.businessopen.R;

import java.util.ArrayList;

public class MicroCardTemplateAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MicroCardTemplate> list;

	public MicroCardTemplateAdapter(Context context,
			ArrayList<MicroCardTemplate> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_micro_card_template, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.iv_template_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_template_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MicroCardTemplate template = list.get(position);
		holder.name.setText(template.name);
		// img_id is used as a drawable resource id and set as the background, not as the image
		// source.
		holder.img.setBackgroundResource(template.img_id);
		// is_select must be non-null since equals is called on it; any value other than "1" shows
		// the unselected marker, and both branches set a drawable so a recycled row never keeps a
		// stale one.
		if(template.is_select.equals("1")){
			holder.name.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
					R.drawable.select_marquee_pre), null, null, null);
		}else{
			holder.name.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
					R.drawable.select_marquee_nor), null, null, null);
		}
		return convertView;
	}

	public final class ViewHolder {
		TextView name;
		ImageView img;
	}

	

}
