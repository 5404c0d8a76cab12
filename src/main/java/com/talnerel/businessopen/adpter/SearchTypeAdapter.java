/*
 * Lays out a list of strings two per row, left and right, for a search screen. When an entry is
 * tapped, it is passed with the adapter's type to SearchActivity.updateHistory. Row p shows
 * entries 2p and 2p+1. getCount rounds the row count up so that an odd last entry gets its own
 * row, and the divider line is hidden on the last row.
 */
package com.talnerel.businessopen.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.SearchActivity;
import com.talnerel.businessopen.utils.UtilsLog;

import java.util.List;

public class SearchTypeAdapter extends BaseAdapter {

	private SearchActivity activity;
	private LayoutInflater inflater;
	private List<String> datas;
	private int type;

	public SearchTypeAdapter(SearchActivity activity, LayoutInflater inflater,
			 List<String> datas, int type) {
		super();
		this.activity = activity;
		this.inflater = inflater;
		this.datas = datas;
		this.type = type;
	}

	// Two entries are shown per row
	@Override
	public int getCount() {
		// Rounds half the entry count up: 4 entries give 2 rows, 5 give 3, and an empty list gives
		// 0.
		return datas.size() % 2 > 0 ? (datas.size() / 2 + 1) : (datas.size() / 2);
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
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.double_text_item, null);
			holder.line = (ImageView) convertView.findViewById(R.id.line);
			holder.left = (TextView) convertView.findViewById(R.id.left);
			holder.right = (TextView) convertView.findViewById(R.id.right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// For any row below getCount, index 2p is always within the list, so the left cell is
		// always filled. For example, with 5 entries, row 2 shows entry 4 on the left.
		if (position * 2 < datas.size()) {
			final String left = datas.get(position * 2);
			holder.left.setText(left);
			holder.left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					UtilsLog.i("talnerel_businessOpen", left);
					// The type given to the constructor is passed with each tapped entry, so one
					// activity can share this adapter across several lists.
					activity.updateHistory(left, type);
				}
			});
		}
		// A row without a right entry shows an empty right cell that does nothing when tapped.
		if (position * 2 + 1 < datas.size()) {
			final String right = datas.get(position * 2 + 1);
			holder.right.setText(right);
			holder.right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					UtilsLog.i("talnerel_businessOpen", right);
					activity.updateHistory(right, type);
				}
			});
		} else {
			holder.right.setText("");
			holder.right.setOnClickListener(null);
		}

		// The divider is set in both branches, so a recycled row that was once last shows its line
		// again when it is bound lower in the list.
		if (position == getCount() - 1) {
			holder.line.setVisibility(View.INVISIBLE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public final class ViewHolder {
		TextView left;
		TextView right;
		ImageView line;
	}

}
