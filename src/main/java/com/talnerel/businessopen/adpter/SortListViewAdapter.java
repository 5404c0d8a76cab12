package com.talnerel.businessopen.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talnerel.businessopen.R;

import java.util.List;

/**
 * 首屏定制: 每行一个功能名称, 上移/下移按钮调整顺序
 */
public class SortListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * swap() changes the caller's list in place, so the caller sees the new order directly.
	 */
	private List<String> datas;

	public SortListViewAdapter(Context context, List<String> datas) {
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	/** 当前顺序, 以逗号分隔, 如 "发布,订阅,…" */
	public String getListSortString() {
		// An empty list gives "", and a single item gives no comma.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < datas.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(datas.get(i));
		}
		return sb.toString();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sort_listview_item, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.up = (Button) convertView.findViewById(R.id.arrow_up);
			holder.down = (Button) convertView.findViewById(R.id.arrow_down);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(datas.get(position));
		// Up is hidden on the first row and down on the last, so swap never gets -1 or size.
		// INVISIBLE keeps the arrow's space in the layout.
		holder.up.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
		holder.down.setVisibility(position < datas.size() - 1 ? View.VISIBLE : View.INVISIBLE);
		// Listeners are rebuilt on each bind because they capture position and rows are recycled.
		holder.up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swap(position - 1, position);
			}
		});
		holder.down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swap(position, position + 1);
			}
		});
		return convertView;
	}

	private void swap(int i, int j) {
		String temp = datas.get(i);
		datas.set(i, datas.get(j));
		datas.set(j, temp);
		// The redraw refreshes arrow visibility and the positions captured by the listeners.
		notifyDataSetChanged();
	}

	public final class ViewHolder {
		TextView text;
		Button up;
		Button down;
	}
}
