/*
 * Lists products, each row showing an image, title and price. Depending on the numeric state
 * string, a row also shows either an on/off switch with a share button, or an edit button. getView
 * reuses rows through a ViewHolder, sets the controls for state 0, 2 or 20, and attaches listeners
 * that capture the row's product and position. Toggling the switch asks the activity to move the
 * state between 0 and 2 through changeState; the edit button opens ProductAppendActivity for
 * products in state 20. The shared flag field decides whether a switch listener acts.
 */
package com.talnerel.business.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talnerel.business.ProductAppendActivity;
import com.talnerel.business.ProductManagerActivity;
import com.talnerel.business.entity.ProductManger;
import com.talnerel.business.utils.view.RoundCornerImageView;
import com.talnerel.business.utils.view.SwitchButton;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
	private ProductManagerActivity context;
	private LayoutInflater inflater;
	private List<ProductManger> products;
	private boolean flag;
	private VolleyImageLoader imageLoader;

	public ProductAdapter(ProductManagerActivity context,
			LayoutInflater inflater, List<ProductManger> products) {
		imageLoader = new VolleyImageLoader(context);
		this.context = context;
		this.inflater = inflater;
		this.products = products;
	}

	public int getCount() {
		return products.size();
	}

	public Object getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.product_item, null);
			holder.image = (RoundCornerImageView) convertView
					.findViewById(R.id.p_icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.status = (SwitchButton) convertView.findViewById(R.id.but);
			holder.share = (Button) convertView.findViewById(R.id.share);
			holder.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductManger product = products.get(position);
		imageLoader.loadImage(holder.image, R.drawable.moren1,
				R.drawable.moren1, product.getShow_image());
		holder.title.setText(product.getTitle());
		holder.price.setText(product.getUnit_price());
		if(!Utils.isEmpty(product.getState())){
			// getState must hold an integer or parseInt throws; states other than 0, 2 and 20
			// leave the switch and visibility as the recycled view had them.
			int state = Integer.parseInt(product.getState());
			if(state==0){
				// flag is cleared before setChecked so a listener still attached from this view's
				// previous bind returns without calling changeState.
				flag = false;
				holder.status.setChecked(true);
				holder.share.setEnabled(true);
				holder.share.setBackgroundResource(R.drawable.fx0);
				holder.status.setVisibility(View.VISIBLE);
				holder.share.setVisibility(View.VISIBLE);
				holder.btn_edit.setVisibility(View.GONE);
				// Only state 0 gets a share listener; in state 2 the button is disabled and hidden
				// instead.
				holder.share.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						Utils.showShare(context, product.getTitle(), "http://shop.example/product-detail/"+product.getProid()+".html", product.getTitle(), R.drawable.icon, "生意号",
								product.getShow_image(), (byte) 4, "");
					}
				});
			}else if(state==2){
				flag = false;
				holder.status.setChecked(false);
				holder.share.setBackgroundResource(R.drawable.fx0b);
				holder.share.setEnabled(false);
				holder.status.setVisibility(View.VISIBLE);
				holder.share.setVisibility(View.GONE);
				holder.btn_edit.setVisibility(View.GONE);
			}else if(state==20){
				holder.status.setVisibility(View.GONE);
				holder.share.setVisibility(View.GONE);
				holder.btn_edit.setVisibility(View.VISIBLE);
			}
		}
		// flag is set back to true only after the state branch, so later user toggles reach
		// changeState.
		flag = true;
		holder.status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (flag) {
					// Parsed as a byte, so the state must fit in -128..127; 0 maps to "2", 2 maps
					// to "0", and any other state passes an empty string.
					byte state = Byte.parseByte(product.getState());
					String changeState = "";
					if(state==0){
						changeState = "2";
					}else if(state==2){
						changeState = "0";
					}
					// position and proid come from this bind, so the callback reports the row as
					// it was when bound.
					context.changeState(position, product.getProid(),
							changeState);
				}
			}
		});
		holder.btn_edit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Checked again at click time, so the edit screen opens only while the captured
				// product's state is 20.
				if(Byte.parseByte(product.getState())==20){
					// Passes the product id under "proid" and isFromEdit set to true as extras.
					context.startActivity(new Intent(context, ProductAppendActivity.class).putExtra("proid", product.getProid()).putExtra("isFromEdit", true));
				}
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		RoundCornerImageView image;
		TextView title;
		TextView price;
		SwitchButton status;
		Button share;
		Button btn_edit;
	}

}
