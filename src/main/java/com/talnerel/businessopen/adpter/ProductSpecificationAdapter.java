/*
 * Feeds a list with product specification rows, one per list entry, each showing the
 * specification's name as its title and its content below. The adapter keeps the list reference
 * given to the constructor, so the row count and row contents follow whatever that list holds when
 * the view asks. getView inflates a row only when no recycled view is offered, keeps the two text
 * views in a holder set as the view's tag, and refills them for each position.
 */
package com.talnerel.businessopen.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.entity.ProductSpecification;

import java.util.ArrayList;

/**
 * 设置商品详细参数
 */
public class ProductSpecificationAdapter extends BaseAdapter {

	private ArrayList<ProductSpecification> specifications;
	private LayoutInflater inflater;

	public ProductSpecificationAdapter(LayoutInflater mInflater,
			ArrayList<ProductSpecification> mSpecifications) {
		this.inflater = mInflater;
		this.specifications = mSpecifications;
	}

	@Override
	public int getCount() {
		return specifications.size();
	}

	@Override
	public Object getItem(int position) {
		return specifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's index is its id, so an id names a position in the list rather than a
		// particular specification.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_product_specification,
					null);
			holder.tv_product_Specification_content = (TextView) convertView
					.findViewById(R.id.tv_product_Specification_content);
			holder.tv_product_Specification_title = (TextView) convertView
					.findViewById(R.id.tv_product_Specification_title);
			// Storing the holder as the tag lets a recycled row skip the findViewById lookups in
			// the else branch below.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductSpecification pSpecification = specifications.get(position);
		holder.tv_product_Specification_content.setText(pSpecification
				.getSpecificationContent());
		holder.tv_product_Specification_title.setText(pSpecification
				.getSpecificationName());
		return convertView;
	}

	class ViewHolder {
		TextView tv_product_Specification_title;
		TextView tv_product_Specification_content;
	}
}
