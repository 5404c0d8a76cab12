/*
 * Binds BusinessKeywordList items to businesslist_item rows showing title, buy_sum and
 * create_date; tapping a row opens PurchaseInfoActivity with the item's id as the purchase_id
 * extra. The activity is started through the static TalnerelApplication.mContext, and the
 * BusinessKeywordListActivity passed in only supplies the package for the Intent's target.
 */
package com.talnerel.business.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerel.business.BusinessKeywordListActivity;
import com.talnerel.business.PurchaseInfoActivity;
import com.talnerel.business.entity.BusinessKeywordList;
import com.talnerel.businessopen.TalnerelApplication;
import com.talnerel.businessopen.R;

import java.util.List;

public class BusinessKeywordListAdapter extends BaseAdapter
{

	/**
	 * Typed as BusinessKeywordListActivity, so the adapter can only be built from that screen.
	 */
	private BusinessKeywordListActivity context;
	private LayoutInflater inflater;
	private List<BusinessKeywordList> BusinessKeywordList;

	public BusinessKeywordListAdapter(BusinessKeywordListActivity context,
			LayoutInflater inflater,
			List<BusinessKeywordList> BusinessKeywordList)
	{
		this.context = context;
		this.inflater = inflater;
		this.BusinessKeywordList = BusinessKeywordList;

	}

	@Override
	public int getCount()
	{
		return BusinessKeywordList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return BusinessKeywordList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids come from the item's hashCode, so they depend on how BusinessKeywordList defines it,
		// and equal items share an id.
		return BusinessKeywordList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.businesslist_item, null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.orderCount = (TextView) convertView
					.findViewById(R.id.tv_ordernum2);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.tv_time2);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final BusinessKeywordList businessKeywordList = BusinessKeywordList
				.get(position);
		viewHolder.title.setText(businessKeywordList.getTitle());
		viewHolder.orderCount.setText(businessKeywordList.getBuy_sum());
		viewHolder.time.setText(businessKeywordList.getCreate_date());

		// Set on the whole row and replaced on every bind, so a recycled view opens the item it
		// now shows.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(context, PurchaseInfoActivity.class);
				intent.putExtra("purchase_id", businessKeywordList.getId());
				/*
				 * 设置Flag: FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP,
				 * 若目标Activity已在栈中, 则将其之上的Activity都移出栈,
				 * 使其置于最上端
				 */
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// If TalnerelApplication.mContext is not an Activity, the FLAG_ACTIVITY_NEW_TASK
				// set above is what allows this start.
				TalnerelApplication.mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	public final class ViewHolder
	{
		TextView title;
		TextView orderCount;
		TextView time;
	}

}
