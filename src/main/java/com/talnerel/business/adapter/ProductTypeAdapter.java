package com.talnerel.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnerel.business.entity.ProductType;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.utils.Utils;

import java.util.ArrayList;

/**
 * 产品分类, 如 "机械 > 泵 > 水泵"; 勾选状态取自 ProductType.isChecked()
 */
public class ProductTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ProductType> datas;

	public ProductTypeAdapter(LayoutInflater inflater, ArrayList<ProductType> datas) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.product_type_item, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.text);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductType type = datas.get(position);
		// Non-empty levels are joined with " > " and empty ones skipped. ("机械", "", "水泵") gives
		// "机械 > 水泵", and all empty gives "".
		String name = "";
		String[] names = { type.getFirst_cat_name(), type.getSecond_cat_name(), type.getThird_cat_name() };
		for (int i = 0; i < names.length; i++) {
			if (!Utils.isEmpty(names[i])) {
				name += (name.length() > 0 ? " > " : "") + names[i];
			}
		}
		holder.name.setText(name);
		// Set from the model on every bind, so recycled rows never keep an old tick. A toggle must
		// update ProductType and then notify.
		holder.check.setChecked(type.isChecked());
		return convertView;
	}

	public final class ViewHolder {
		TextView name;
		CheckBox check;
	}
}
