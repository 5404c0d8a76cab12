package com.talnerel.businessopen.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.entity.TopBean;

import java.util.List;

/**
 * 首页功能格子: 图标和名称
 */
public class TopAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference; callers notify after changing it.
	 */
	private List<TopBean> datas;

	public TopAdapter(Context context, List<TopBean> datas) {
		this.inflater = LayoutInflater.from(context);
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Uses the same item layout as the sort grid.
			convertView = inflater.inflate(R.layout.sort_gridview_item, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TopBean top = datas.get(position);
		// getIcon must return a drawable resource id.
		holder.icon.setImageResource(top.getIcon());
		holder.text.setText(top.getDescription());
		return convertView;
	}

	public final class ViewHolder {
		ImageView icon;
		TextView text;
	}
}
