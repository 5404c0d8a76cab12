/*
 * Fills a list of products, each row with a network-loaded picture, a title and a unit price. The
 * constructor builds one Volley ImageLoader over the request queue from BaseActivity.getQueue and
 * a BitmapCache. Every row's NetworkImageView loads its picture through that loader, so all rows
 * share one queue and one cache. Rows are inflated once, their views are kept in a holder set as
 * the tag, and the rows are refilled from the list entry at each position.
 */
package com.talnerel.businessopen.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.entity.Products;
import com.talnerel.businessopen.utils.BitmapCache;

import java.util.ArrayList;

/**
 * 主要用于该页面产品展示
 */
public class ProductsAdapter extends BaseAdapter {

	private ArrayList<Products> productsList;
	private LayoutInflater inflater;
	private ImageLoader loader;
	private Context mContext;

	public ProductsAdapter(Context mContext, ArrayList<Products> List,
			LayoutInflater mInflater) {
		this.mContext=mContext;
		this.productsList = List;
		this.inflater = mInflater;
		// Built once in the constructor, not in getView, so scrolling rows reuse the same loader
		// and cache instead of creating new ones.
		loader = new ImageLoader(BaseActivity.getQueue(
				mContext), new BitmapCache());
	}

	@Override
	public int getCount() {
		return productsList.size();
	}

	@Override
	public Object getItem(int position) {
		return productsList.get(position);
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
			convertView = inflater.inflate(R.layout.item_company_product, null);
			// The cast requires the layout's iv_product_img to be a NetworkImageView, since that
			// view type is what fetches by URL.
			holder.iv_product_img = (NetworkImageView) convertView
					.findViewById(R.id.iv_product_img);
			holder.tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder.tv_product_sale_count = (TextView) convertView
					.findViewById(R.id.tv_product_sale_count);
			holder.tv_product_sale_type = (TextView) convertView
					.findViewById(R.id.tv_product_sale_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Products product = productsList.get(position);
		
		// A null or empty URL shows the default image, so a recycled row drops its old picture.
		holder.iv_product_img.setDefaultImageResId(R.drawable.moren1);
		holder.iv_product_img.setErrorImageResId(R.drawable.moren1);
		// The image for this URL is fetched through the shared loader. Until it arrives the
		// default image set above is shown, and the error image is shown if the fetch fails.
		holder.iv_product_img.setImageUrl(product.getShow_image(), loader);
		holder.tv_product_name.setText(product.getTitle());
		// The unit price is written into the view named for the sale type.
		holder.tv_product_sale_type.setText(product.getUnit_price());
		return convertView;
	}

	class ViewHolder {
		NetworkImageView iv_product_img;
		TextView tv_product_name, tv_product_sale_count, tv_product_sale_type;
	}

}
