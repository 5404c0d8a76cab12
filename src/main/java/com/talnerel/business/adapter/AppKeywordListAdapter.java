package com.talnerel.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talnerel.business.entity.AppKeyWord;
import com.talnerel.businessopen.R;

import java.util.List;

/**
 * 已设置的推广关键词; 删除按钮交给 OnDeleteListener
 */
public class AppKeywordListAdapter extends BaseAdapter {

	public interface OnDeleteListener {
		void onDelete(String keyword);
	}

	private LayoutInflater inflater;
	private List<AppKeyWord> datas;
	private OnDeleteListener listener;

	public AppKeywordListAdapter(Context context, LayoutInflater inflater,
			List<AppKeyWord> datas, OnDeleteListener listener) {
		this.inflater = inflater;
		this.datas = datas;
		this.listener = listener;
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
		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Holder pattern: look up child views once per inflated row, then reuse them from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.appkeyword_item, parent, false);
			holder.keyword = (TextView) convertView.findViewById(R.id.text);
			holder.delete = (Button) convertView.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured per bind, so the click reports the keyword of the row shown now, not of the row
		// this view first held.
		final String keyword = datas.get(position).keyword;
		holder.keyword.setText(keyword);
		// Reset on every bind because recycled views move between rows.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is called without a null check, so the constructor must get a
				// non-null one.
				listener.onDelete(keyword);
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		TextView keyword;
		Button delete;
	}
}
