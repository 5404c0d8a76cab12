package com.talnerel.businessopen.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.TabBusinessFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商机列表(business_list.php 的 result): 询盘和求购; 拨打按钮经 fragment.call 拨号并记录通话
 */
public class TabBusinessAdapter extends BaseAdapter {
	private TabBusinessFragment fragment;
	private LayoutInflater inflater;
	private JSONArray datas;

	public TabBusinessAdapter(TabBusinessFragment fragment, LayoutInflater inflater, JSONArray datas) {
		this.fragment = fragment;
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
			convertView = inflater.inflate(R.layout.tab_business_item, parent, false);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.linkMan = (TextView) convertView.findViewById(R.id.link_man);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.call = (Button) convertView.findViewById(R.id.btn_call);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject obj = datas.optJSONObject(position);
		// Captured as finals per bind, so the call button uses this row's data. The listener is
		// replaced when the view is recycled.
		final String id = obj.optString("purchase_id");
		final String type = obj.optString("msg_type");
		final String phone = obj.optString("phone");
		// msg_type 1 询盘, 2 求购
		holder.type.setText("1".equals(type) ? "询盘" : "求购");
		holder.title.setText(obj.optString("title"));
		holder.linkMan.setText(obj.optString("link_man"));
		holder.date.setText(obj.optString("create_date"));
		holder.call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// purchase_id is passed for both 询盘 and 求购 rows.
				fragment.call(phone, id, type);
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		TextView type;
		TextView title;
		TextView linkMan;
		TextView date;
		Button call;
	}
}
