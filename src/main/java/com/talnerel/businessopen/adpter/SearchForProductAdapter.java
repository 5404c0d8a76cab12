package com.talnerel.businessopen.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品搜索结果(search_word.php 的 prod); 数组由调用者追加, 之后 notifyDataSetChanged
 */
public class SearchForProductAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private JSONArray datas;
	private VolleyImageLoader imageLoader;

	public SearchForProductAdapter(Context context, LayoutInflater inflater, JSONArray datas) {
		this.inflater = inflater;
		this.datas = datas;
		// One image loader per adapter, built from the given context.
		this.imageLoader = new VolleyImageLoader(context);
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
			convertView = inflater.inflate(R.layout.search_product_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_product_img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.price = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.corpname = (TextView) convertView.findViewById(R.id.tv_corpname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject obj = datas.optJSONObject(position);
		// The image is loaded on every bind, so recycled rows switch to this row's image. moren1
		// is passed for both drawable arguments.
		imageLoader.loadImage(holder.image, R.drawable.moren1, R.drawable.moren1, obj.optString("img_url"));
		holder.title.setText(obj.optString("title"));
		holder.price.setText(obj.optString("unit_price"));
		holder.corpname.setText(obj.optString("corpname"));
		return convertView;
	}

	public final class ViewHolder {
		ImageView image;
		TextView title;
		TextView price;
		TextView corpname;
	}
}
