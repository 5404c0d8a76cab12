/*
 * Binds BusinessKeywordList items to businesslist_item rows showing title, buy_sum and
 * create_date, and opens PurchaseInfoActivity with the item's id as purchase_id when a row is
 * tapped. The second constructor adds the isReturn flag; when it is true, each tap also sets
 * TabActivity.clickType to 3 right after starting the activity. It differs from
 * BusinessKeywordListAdapter by accepting any Context, starting the activity from that context,
 * and by this flag.
 */
package com.talnerel.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerel.business.PurchaseInfoActivity;
import com.talnerel.business.entity.BusinessKeywordList;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.TabActivity;

import java.util.List;

public class BusinessKeywordList1Adapter extends BaseAdapter
{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference, not copied; getCount reads its size on every call, so the caller must
	 * notify the adapter after changing it.
	 */
	private List<BusinessKeywordList> BusinessKeywordList;
	// 点击后是否标记返回首页
	private boolean isReturnHome = false;

	public BusinessKeywordList1Adapter(Context context,
			LayoutInflater inflater,
			List<BusinessKeywordList> BusinessKeywordList)
	{
		this.context = context;
		this.inflater = inflater;
		this.BusinessKeywordList = BusinessKeywordList;

	}

	public BusinessKeywordList1Adapter(Context context,
			LayoutInflater inflater,
			List<BusinessKeywordList> BusinessKeywordList, boolean isReturn)
	{
		this.context = context;
		this.inflater = inflater;
		this.isReturnHome = isReturn;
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

		// The listener sits on the whole row view and is replaced on every bind, so a recycled
		// view opens the item it now shows.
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
				context.startActivity(intent);
				if (isReturnHome)
				{
					// Written only when the adapter was built with isReturn true; otherwise
					// clickType is left unchanged.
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
