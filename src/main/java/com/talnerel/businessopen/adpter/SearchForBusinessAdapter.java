package com.talnerel.businessopen.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerel.businessopen.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 求购搜索结果(purchase_word_search.php 的 result); 数组由调用者追加, 之后 notifyDataSetChanged
 */
public class SearchForBusinessAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Holds the caller's array by reference. Entries the caller appends show after
	 * notifyDataSetChanged; a new array assigned elsewhere is never seen here.
	 */
	private JSONArray datas;

	public SearchForBusinessAdapter(LayoutInflater inflater, JSONArray datas) {
		this.inflater = inflater;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		return datas.optJSONObject(position);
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
			convertView = inflater.inflate(R.layout.search_business_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.buySum = (TextView) convertView.findViewById(R.id.buy_sum);
			holder.area = (TextView) convertView.findViewById(R.id.area);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// optString yields "" for missing keys, so absent fields show blank.
		JSONObject obj = datas.optJSONObject(position);
		holder.title.setText(obj.optString("title"));
		holder.buySum.setText("求购数量：" + obj.optString("buy_sum"));
		holder.area.setText(obj.optString("area"));
		holder.date.setText(obj.optString("create_date"));
		return convertView;
	}

	public final class ViewHolder {
		TextView title;
		TextView buySum;
		TextView area;
		TextView date;
	}
}
