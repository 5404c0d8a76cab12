/*
 * Binds CustomerEnquiries items to customer_enquiry_item rows showing title, order_total and
 * create_date, and opens InquireInfoActivity with the item's id as inquire_id when a row is
 * tapped. The BusinessListActivity given to the constructor only supplies the package for the
 * Intent's target; the activity is started through the static TalnerelApplication.mContext.
 */
package com.talnerel.business.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerel.business.BusinessListActivity;
import com.talnerel.business.InquireInfoActivity;
import com.talnerel.business.entity.CustomerEnquiries;
import com.talnerel.businessopen.TalnerelApplication;
import com.talnerel.businessopen.R;

import java.util.List;

public class CustomerEnquiriesAdapter extends BaseAdapter {

	private BusinessListActivity context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference, not copied; getCount reads its size on every call, so the caller must
	 * notify the adapter after changing it.
	 */
	private List<CustomerEnquiries> customerEnquiries;

	public CustomerEnquiriesAdapter(BusinessListActivity context,
			LayoutInflater inflater, List<CustomerEnquiries> customerEnquiries) {
		this.context = context;
		this.inflater = inflater;
		this.customerEnquiries = customerEnquiries;
	}

	@Override
	public int getCount() {
		return customerEnquiries.size();
	}

	@Override
	public Object getItem(int position) {
		return customerEnquiries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the item's hashCode, so they depend on how CustomerEnquiries defines it,
		// and equal items share an id.
		return customerEnquiries.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A view is inflated only when none is offered for recycling; the holder stored in the tag
		// keeps the three lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.customer_enquiry_item, null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.orderCount = (TextView) convertView
					.findViewById(R.id.tv_ordernum2);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.tv_time2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CustomerEnquiries customerEnquirie = customerEnquiries
				.get(position);
		viewHolder.title.setText(customerEnquirie.getTitle());
		// order_total goes into tv_ordernum2, the same view id the business list rows use for
		// buy_sum.
		viewHolder.orderCount.setText(customerEnquirie.getOrder_total());
		viewHolder.time.setText(customerEnquirie.getCreate_date());

		// Set on the whole row and replaced on every bind, so a recycled view opens the enquiry it
		// now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, InquireInfoActivity.class);
				intent.putExtra("inquire_id", customerEnquirie.getId());
				/*
				 * 设置Flag: FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP,
				 * 若目标Activity已在栈中, 则将其之上的Activity都移出栈,
				 * 使其置于最上端
				 */
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// FLAG_ACTIVITY_NEW_TASK, set just above, is required when starting from
				// TalnerelApplication.mContext.
				TalnerelApplication.mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	public final class ViewHolder {
		TextView title;
		TextView orderCount;
		TextView time;
	}

}
