/*
 * Fills search results for companies straight from a JSONArray of objects, with one row per array
 * element. Each row shows the title, the address and a main-business line built by joining the
 * object's attr array. getView clears the three fields before reading the JSON, and each field is
 * then set as its key is read.
 */
package com.talnerel.businessopen.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerel.businessopen.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchForEnterpriseInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private JSONArray datas;

	public SearchForEnterpriseInfoAdapter(LayoutInflater inflater,
			JSONArray datas) {
		super();
		this.inflater = inflater;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the element at this index is not a JSON object or the index is out of
		// range, because the JSONException is caught.
		JSONObject jsonObject = null;
		try {
			jsonObject = datas.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.search_company_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.zhuying = (TextView) convertView.findViewById(R.id.zhuying);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Cleared first so that, when a key is missing, fields not yet reached show nothing rather
		// than a recycled row's text.
		holder.title.setText("");
		holder.address.setText("");
		holder.zhuying.setText("");

		// A missing key stops filling the row, leaving later fields empty, not with a recycled row's text.
		try {
			JSONObject obj = datas.getJSONObject(position);
			holder.title.setText(obj.getString("title"));
			holder.address.setText("        地址:" + obj.getString("addr"));
			JSONArray attr = obj.getJSONArray("attr");
			String str = "";
			// Joins the attr entries with "、" between them but not after the last one, so
			// ["a","b","c"] gives "a、b、c". An empty attr array leaves the label with nothing after
			// it.
			for (int i = 0; i < attr.length(); i++) {
				str += attr.getString(i);
				if (i!=attr.length()-1) {
					str += "、";
				}
			}
			holder.zhuying.setText("        主营:"+str);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public final class ViewHolder {
		TextView title;
		TextView zhuying;
		TextView address;
	}
}
