/*
 * Binds a list of card items to rows showing a photo, name, mobile, company and position, and
 * shows a letter header above the first row of each initial-letter run. getView reuses rows
 * through a ViewHolder kept in the view tag. It then compares the row's section, the uppercased
 * first char of its sort key from getSectionForPosition, with getPositionForSection, the first
 * index holding that char, and shows the header only when they match. The list is stored by
 * reference, not copied. Headers group rows correctly only when the list is sorted by sort key;
 * otherwise a later run of the same letter gets no header.
 */
package com.talnerel.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnerel.business.MicroCardActivity;
import com.talnerel.business.entity.MicroCardListItem;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

import java.util.List;

public class MicroCardListAdapter extends BaseAdapter {

	private MicroCardActivity context;
	private LayoutInflater inflater;
	private List<MicroCardListItem> microCards;
	private VolleyImageLoader imageLoader;

	public MicroCardListAdapter(MicroCardActivity context,
			LayoutInflater inflater, List<MicroCardListItem> list) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.microCards = list;
		imageLoader = new VolleyImageLoader(context);
	}

	@Override
	public int getCount() {
		return microCards.size();
	}

	@Override
	public Object getItem(int position) {
		return microCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MicroCardListAdapter.ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so the layout is inflated once and
		// its child views are cached in a ViewHolder tag, letting reused rows skip every
		// findViewById.
		if (convertView == null) {
			holder = new MicroCardListAdapter.ViewHolder();
			convertView = inflater.inflate(R.layout.item_micro_card_list, null);
			holder.tv_card_name = (TextView) convertView
					.findViewById(R.id.tv_card_name);
			holder.tv_card_tel = (TextView) convertView
					.findViewById(R.id.tv_card_tel);
			holder.tv_card_company = (TextView) convertView
					.findViewById(R.id.tv_card_company);
			holder.tv_card_job = (TextView) convertView
					.findViewById(R.id.tv_card_job);
			holder.tv_sort_letter = (TextView) convertView
					.findViewById(R.id.tv_letter);
			holder.iv_card_img=(ImageView)convertView.findViewById(R.id.iv_card_img);
			holder.ll_letter_group = (LinearLayout) convertView.findViewById(R.id.ll_letter_group);
			convertView.setTag(holder);
		} else {
			holder = (MicroCardListAdapter.ViewHolder) convertView.getTag();
		}
		MicroCardListItem card = microCards.get(position);
		// Placeholder first: with an empty image URL a recycled row shows it, not the previous card's
		// picture.
		holder.iv_card_img.setImageResource(R.drawable.moren1);
		if(!Utils.isEmpty(card.getImg())){
			imageLoader.loadImage(holder.iv_card_img,0,0,card.getImg());
		}
		holder.tv_card_name
				.setText(card.getContact_person());
		holder.tv_card_tel.setText(card.getContact_mobile());
		holder.tv_card_company.setText(card.getCorpname());
		holder.tv_card_job.setText(card.getContact_position());
		// Example: sort keys "anna", "Bob", "bill" give sections 65, 66, 66; for position 2,
		// getPositionForSection(66) returns 1, so row 2 hides the header while row 1 shows "B".
		int section = getSectionForPosition(position);  
		if(position==getPositionForSection(section)){
			holder.ll_letter_group.setVisibility(View.VISIBLE);
			holder.tv_sort_letter.setText(card.getCardSort().substring(0, 1).toUpperCase());
		}else{
			// GONE must be set explicitly because a recycled view may still show the header from
			// the row it held before.
			holder.ll_letter_group.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Returns a char code, not an index; getCardSort must be non-null and non-empty or charAt(0)
	 * throws.
	 */
	public int getSectionForPosition(int position) { 
		return microCards.get(position).getCardSort().toUpperCase().charAt(0); 
	} 

	//根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置 
	public int getPositionForSection(int section) { 
		// Linear scan on each call, so every bound row costs O(n); -1 is returned when no item has
		// that initial, which never equals a real position.
		for (int i = 0; i < getCount(); i++) { 
			String sortStr = microCards.get(i).getCardSort(); 
			char firstChar = sortStr.toUpperCase().charAt(0); 
			if (firstChar == section) { 
				return i; 
			} 
		} 
		return -1; 
	} 
	/**
	 * Caches a row's child views and lives in the row's tag as long as that view is recycled.
	 */
	class ViewHolder {
		TextView tv_card_name;
		TextView tv_card_tel;
		TextView tv_card_company;
		TextView tv_card_job;
		TextView tv_sort_letter;
		LinearLayout ll_letter_group;
		ImageView iv_card_img;
	}
}
