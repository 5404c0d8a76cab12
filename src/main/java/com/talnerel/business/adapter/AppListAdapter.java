/*
 * Backs a list of AppInfo rows, each showing a logo loaded through VolleyImageLoader, the
 * corporate and app names, a one-to-five star rating and a download button. Row views are reused
 * through the ViewHolder stored in each view's tag. Tapping download shows a toast when
 * DownloadAppService.urlMap already holds the item's download url, and otherwise starts
 * DownloadAppService with the app name and url as extras. The list is kept by reference, not
 * copied, so callers that change it must notify the adapter.
 */
package com.talnerel.business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnerel.business.entity.AppInfo;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.service.DownloadAppService;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

import java.util.List;

public class AppListAdapter extends BaseAdapter
{

	private VolleyImageLoader imageLoader;
	private Activity context;
	private LayoutInflater inflater;
	private List<AppInfo> appList;
	/**
	 * Created on the first tap that needs it and reused for later taps.
	 */
	private Toast toast;

	public AppListAdapter(Activity context, LayoutInflater inflater,
			List<AppInfo> appList)
	{
		imageLoader = new VolleyImageLoader(context);
		this.context = context;
		this.inflater = inflater;
		this.appList = appList;
	}

	@Override
	public int getCount()
	{
		return appList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return appList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// A view is inflated only when none is offered for recycling; the holder keeps the lookups
		// so findViewById runs once per row view.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.top_item, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.p_icon);
			viewHolder.companyName = (TextView) convertView
					.findViewById(R.id.companyname);
			viewHolder.appName = (TextView) convertView
					.findViewById(R.id.appname);
			viewHolder.start1 = (ImageView) convertView.findViewById(R.id.start1);
			viewHolder.start2 = (ImageView) convertView.findViewById(R.id.start2);
			viewHolder.start3 = (ImageView) convertView.findViewById(R.id.start3);
			viewHolder.start4 = (ImageView) convertView.findViewById(R.id.start4);
			viewHolder.start5 = (ImageView) convertView.findViewById(R.id.start5);
			viewHolder.donw = (Button) convertView.findViewById(R.id.down);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AppInfo app = appList.get(position);
		imageLoader.loadImage(viewHolder.image, 0, 0, app.getLogo_url());
		viewHolder.companyName.setText(app.getCorpname());
		viewHolder.appName.setText(app.getApp_name());
		// getStar() must not be null or equals throws. Stars are emptied first, so none stay from an
		// earlier item, and a value outside "1" to "5" sets none.
		viewHolder.start1.setBackgroundResource(R.drawable.star_n);
		viewHolder.start2.setBackgroundResource(R.drawable.star_n);
		viewHolder.start3.setBackgroundResource(R.drawable.star_n);
		viewHolder.start4.setBackgroundResource(R.drawable.star_n);
		viewHolder.start5.setBackgroundResource(R.drawable.star_n);
		String star = app.getStar();
		// For example, star "3" sets star01 on start1 to start3, while start4 and start5 keep
		// star_n from the reset above.
		if(star.equals("1")){
			viewHolder.start1.setBackgroundResource(R.drawable.star01);
		}else if(star.equals("2")){
			viewHolder.start1.setBackgroundResource(R.drawable.star01);
			viewHolder.start2.setBackgroundResource(R.drawable.star01);
		}else if(star.equals("3")){
			viewHolder.start1.setBackgroundResource(R.drawable.star01);
			viewHolder.start2.setBackgroundResource(R.drawable.star01);
			viewHolder.start3.setBackgroundResource(R.drawable.star01);
		}else if(star.equals("4")){
			viewHolder.start1.setBackgroundResource(R.drawable.star01);
			viewHolder.start2.setBackgroundResource(R.drawable.star01);
			viewHolder.start3.setBackgroundResource(R.drawable.star01);
			viewHolder.start4.setBackgroundResource(R.drawable.star01);
		}else if(star.equals("5")){
			viewHolder.start1.setBackgroundResource(R.drawable.star01);
			viewHolder.start2.setBackgroundResource(R.drawable.star01);
			viewHolder.start3.setBackgroundResource(R.drawable.star01);
			viewHolder.start4.setBackgroundResource(R.drawable.star01);
			viewHolder.start5.setBackgroundResource(R.drawable.star01);
		}	
		// A new listener is set on each bind, replacing the one from the item this view showed
		// before, so the closure always holds this position's app.
		viewHolder.donw.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UtilsLog.i("bizopen_log","下载地址：   "+app.getDownload_url());
				// An empty or missing url, as judged by Utils.isEmpty, makes the tap do nothing
				// beyond the log line.
				if (!Utils.isEmpty(app.getDownload_url()))
				{
					// A non-null entry for this url in the static urlMap means the url is already
					// known to the service, so the tap only shows the toast.
					String hasUrl = DownloadAppService.urlMap.get(app
							.getDownload_url());
					if (hasUrl != null)
					{
						if (toast == null)
						{
							toast = Toast.makeText(
									context.getApplicationContext(),
									"已添加进下载列表", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
						}
						toast.show();
					} else
					{
						// The extras keys app_name and downLoadUrl are the names the service has
						// to read these values by.
						Intent serviceDownLoad = new Intent(context,
								DownloadAppService.class);
						serviceDownLoad.putExtra("app_name", app.getApp_name());
						serviceDownLoad.putExtra("downLoadUrl",
								app.getDownload_url());
						context.startService(serviceDownLoad);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Child views of one top_item row; start1 to start5 are the star images filled in that order,
	 * and donw is the download button.
	 */
	public final class ViewHolder
	{
		ImageView image;
		TextView companyName;
		TextView appName;
		ImageView start1;
		ImageView start2;
		ImageView start3;
		ImageView start4;
		ImageView start5;
		Button donw;
	}

}
