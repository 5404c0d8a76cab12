/*
 * Fills grid cells from HomeTjDetail items with an image, description, area and price. Tapping a
 * cell opens ProductPageActivity with the item's id as "proid". The image loader and inflater are
 * built once in the constructor from the given Context, which is also used to start the activity.
 * holder is a field that getView reassigns on each call.
 */
package com.talnerel.businessopen.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerel.businessopen.ProductPageActivity;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.entity.HomeTjDetail;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

import java.util.List;

public class HomeGridviewAdapter extends BaseAdapter {
	private VolleyImageLoader imageLoader;
	List<HomeTjDetail> mListData;
	LayoutInflater mLayoutInflater;
	Context mcontext;
	ViewHolder holder = null;

	public HomeGridviewAdapter(Context context, List<HomeTjDetail> ListData) {
		this.mcontext = context;
		this.mListData = ListData;
		imageLoader = new VolleyImageLoader(mcontext);
		mLayoutInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the item's hashCode instead of its position, so equal items report the same id.
		return mListData.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.home_gridview_item,
					null);
			holder = new ViewHolder();
			holder.iv_gridview_img = (ImageView) convertView
					.findViewById(R.id.iv_gridview_img);
			holder.tv_gridview_describe = (TextView) convertView
					.findViewById(R.id.tv_gridview_describe);
			holder.tv_gridview_price = (TextView) convertView
					.findViewById(R.id.tv_gridview_price);
			holder.tv_gridview_area = (TextView) convertView
					.findViewById(R.id.tv_gridview_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is captured as final so the click listener below refers to this cell's data.
		final HomeTjDetail homeTjDetail = mListData.get(position);
		// An empty field shows moren1 or no text, so a recycled cell keeps nothing old
		// for an empty field.
		if (!Utils.isEmpty(homeTjDetail.getImg_ur())) {
			imageLoader.loadImage(holder.iv_gridview_img, 0, 0,
					homeTjDetail.getImg_ur());
		} else {
			holder.iv_gridview_img.setImageResource(R.drawable.moren1);
		}
		if (!Utils.isEmpty(homeTjDetail.getProduct_desc())) {
			holder.tv_gridview_describe.setText(homeTjDetail.getProduct_desc());
		} else {
			holder.tv_gridview_describe.setText("");
		}
		if (!Utils.isEmpty(homeTjDetail.getArea())) {
			holder.tv_gridview_area.setText(homeTjDetail.getArea());
		} else {
			holder.tv_gridview_area.setText("");
		}
		if (!Utils.isEmpty(homeTjDetail.getPrice())) {
			holder.tv_gridview_price.setText(homeTjDetail.getPrice());
		} else {
			holder.tv_gridview_price.setText("");
		}
		// The listener is replaced on every bind, so a recycled cell always opens the product it
		// now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A cell whose item has an empty id does nothing when tapped.
				if (!Utils.isEmpty(homeTjDetail.getId())) {
					Intent intent = new Intent(mcontext,
							ProductPageActivity.class);
					intent.putExtra("proid", homeTjDetail.getId());
					// No intent flags are added, so mcontext needs to be an Activity for
					// startActivity to succeed.
					mcontext.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Holds the cell's child views so recycled cells skip findViewById.
	 */
	class ViewHolder {
		ImageView iv_gridview_img;
		TextView tv_gridview_describe;
		TextView tv_gridview_area;
		TextView tv_gridview_price;

	}
}
