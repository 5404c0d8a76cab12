/*
 * Binds BusinessList items to businesslist_item rows showing business_title, buy_sum and
 * create_date; tapping a row opens BusinessInfoActivity with the item's mid as the business_id
 * extra. Built with isReturn true, each tap also sets TabActivity.clickType to 3 after the start.
 * It has the same structure as BusinessKeywordList1Adapter; only the item type, the fields read
 * and the target activity differ.
 */
package com.talnerel.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerel.business.BusinessInfoActivity;
import com.talnerel.business.entity.BusinessList;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.TabActivity;

import java.util.List;

public class BusinessListAdapter extends BaseAdapter
{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference, not copied; getCount reads its size on every call, so the caller must
	 * notify the adapter after changing it.
	 */
	private List<BusinessList> BusinessLists;
	// 点击后是否标记返回首页
	private boolean isReturnHome = false;

	public BusinessListAdapter(Context context, LayoutInflater inflater,
			List<BusinessList> BusinessLists)
	{
		this.context = context;
		this.inflater = inflater;
		this.BusinessLists = BusinessLists;

	}

	public BusinessListAdapter(Context context, LayoutInflater inflater,
			List<BusinessList> BusinessLists, boolean isReturn)
	{
		this.context = context;
		this.inflater = inflater;
		this.BusinessLists = BusinessLists;
		this.isReturnHome = isReturn;
	}

	@Override
	public int getCount()
	{
		return BusinessLists.size();
	}

	@Override
	public Object getItem(int position)
	{
		return BusinessLists.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids come from the item's hashCode, so they depend on how BusinessList defines it, and
		// equal items share an id.
		return BusinessLists.get(position).hashCode();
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
		final BusinessList businessList = BusinessLists.get(position);
		viewHolder.title.setText(businessList.getBusiness_title());
		viewHolder.orderCount.setText(businessList.getBuy_sum());
		viewHolder.time.setText(businessList.getCreate_date());

		// Set on the whole row and replaced on every bind, so a recycled view opens the item it
		// now shows.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(context, BusinessInfoActivity.class);
				// The extra's key is business_id, but its value is the item's mid.
				intent.putExtra("business_id", businessList.getMid());
				/*
				 * 设置Flag: FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP,
				 * 若目标Activity已在栈中, 则将其之上的Activity都移出栈,
				 * 使其置于最上端
				 */
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				// Written only when the adapter was built with isReturn true; otherwise clickType
				// is left unchanged.
				if (isReturnHome)
				{
					TabActivity.clickType = 3;
				}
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
