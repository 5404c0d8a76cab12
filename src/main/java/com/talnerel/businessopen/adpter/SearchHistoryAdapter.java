package com.talnerel.businessopen.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerel.businessopen.R;

import java.util.List;

/**
 * 搜索历史, 一行一个关键词
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The list is shared with the caller; changes to it need notifyDataSetChanged.
	 */
	private List<String> datas;

	public SearchHistoryAdapter(LayoutInflater inflater, List<String> datas) {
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
		TextView text;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_history_item, parent, false);
			text = (TextView) convertView.findViewById(R.id.text);
			// The TextView itself is the tag; no holder class is needed.
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		text.setText(datas.get(position));
		return convertView;
	}
}
