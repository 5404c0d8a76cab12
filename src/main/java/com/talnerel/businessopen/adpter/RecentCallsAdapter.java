/*
 * Lists recent calls, one row per call, with the contact's name and call count, company, phone
 * number and the time of the last call. The last call time is shown as month.day for calls before
 * today and as hour:minute for calls from today. Each row's detail icon gets a listener bound to
 * that row's position, which opens either a contact card or a purchase detail screen depending on
 * the call's type. updateListView swaps in a new list and asks the list view to redraw.
 */
package com.talnerel.businessopen.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerel.businessopen.ContactCardActivity;
import com.talnerel.businessopen.PurchaseDetailActivity;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.entity.RecentCall;
import com.talnerel.businessopen.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecentCallsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Replaced by updateListView, and read both when binding rows and inside the click listeners,
	 * so a click uses whatever list is held at the moment of the click.
	 */
	private List<RecentCall> mCalls; 

	public RecentCallsAdapter(Context context, LayoutInflater inflater,
			List<RecentCall> calls) {
		this.mContext = context;
		this.mInflater = inflater;
		this.mCalls = calls;
	}

	@Override
	public int getCount() {
		return mCalls.size();
	}

	@Override
	public Object getItem(int position) {
		return mCalls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = mInflater.inflate(
					R.layout.item_fragment_call_record, null);
			holder = new ViewHolder();
			holder.tv_call_record_name = (TextView) convertView
					.findViewById(R.id.tv_call_record_name);
			holder.tv_call_record_time = (TextView) convertView
					.findViewById(R.id.tv_call_record_time);
			holder.tv_call_record_company = (TextView) convertView
					.findViewById(R.id.tv_call_record_company);
			holder.tv_call_record_phone = (TextView) convertView
					.findViewById(R.id.tv_call_record_phone);
			holder.iv_detail = (ImageView) convertView
					.findViewById(R.id.iv_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecentCall recentCall = mCalls.get(position);
		String name = recentCall.getContactor_name(); 
		// A missing name is replaced by a fixed placeholder label.
		if (Utils.isEmpty(name)) {
			name = "无姓名";
		}
		String count = recentCall.getCount();
		// Counts of "0" and "1" show the bare name, and any other count is appended, so a count of
		// "3" turns a name into name(3).
		if (!count.equals("0")&&!count.equals("1")) {
			name+="("+count+")";
		}
		holder.tv_call_record_name.setText(name);
		holder.tv_call_record_company.setText(recentCall.getCompany_name());
		holder.tv_call_record_phone.setText(recentCall.getOut_phone());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(recentCall.getLast_call_time());
			// Formatting today and parsing it back through the date-only pattern drops the time of
			// day, giving midnight at the start of today for the comparison below.
			Date currentDate = sdf1.parse(sdf1.format(new Date()));
			// Calls before today show the date, calls from today show the time
			if (date.before(currentDate)) {
				String month = "";
				String mDay = "";
				// Date.getMonth is zero-based, so 1 is added and values below 10 are padded, so
				// that a zero-based month of 2 is shown as "03".
				if (date.getMonth() + 1 < 10) {
					month = "0" + (date.getMonth() + 1);
				} else {
					month = (date.getMonth() + 1) + "";
				}
				if (date.getDate() < 10) {
					mDay = "0" + date.getDate();
				} else {
					mDay = date.getDate() + "";
				}
				holder.tv_call_record_time.setText(month + "." + mDay);
			} else {
				String slMinute = "";
				String slSecond = "";
				// slMinute holds the hour and slSecond holds the minute, each padded to two
				// digits, so a call at 9:05 is shown as 09:05.
				if (date.getHours() < 10) {
					slMinute = "0" + date.getHours();
				} else {
					slMinute = date.getHours() + "";
				}
				if (date.getMinutes() < 10) {
					slSecond = "0" + date.getMinutes();
				} else {
					slSecond = date.getMinutes() + "";
				}
				holder.tv_call_record_time.setText(slMinute + ":" + slSecond);
			}
		} catch (ParseException e) {
			// A last call time that cannot be parsed clears the time text, so a recycled row does
			// not keep the previous row's time.
			holder.tv_call_record_time.setText("");
			e.printStackTrace();
		}

		// A new listener is set on every bind, replacing the one a recycled row got for its
		// earlier position.
		holder.iv_detail.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}

	@SuppressLint("ClickableViewAccessibility")
	class MyOnClickListener implements android.view.View.OnClickListener {

		/**
		 * The position is captured when the row is bound, and the call is read from mCalls only
		 * when the icon is clicked.
		 */
		private int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		float x1 = 0;
		float x2 = 0;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_detail:
				// A type of "0" opens the contact card by contact id, a type of "1" opens the
				// purchase detail, and any other type does nothing.
				if ("0".equals(mCalls.get(position).getType())) {
					Intent intent = new Intent(mContext,
							ContactCardActivity.class);
					intent.putExtra("contactor_id", mCalls.get(position)
							.getContactor_id());
					mContext.startActivity(intent);
				} else if ("1".equals(mCalls.get(position).getType())) {
					String id = mCalls.get(position).getSj_id();
					String msg_type = "";
					String str = "";
					// A "100" or "200" prefix on the id encodes the message type
					if (id.length() > 3) {
						str = id.substring(0, 3);
					}
					if ("100".equals(str)) {
						msg_type = "1";
						id = id.substring(3);
					} else if ("200".equals(str)) {
						msg_type = "2";
						id = id.substring(3);
					}
					Intent intent = new Intent(mContext,
							PurchaseDetailActivity.class);
					intent.putExtra("purchase_id", id);
					intent.putExtra("type", msg_type);
					mContext.startActivity(intent);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Takes the new list by reference and calls notifyDataSetChanged so that count and rows are
	 * read again from it.
	 */
	public void updateListView(List<RecentCall> calls) {
		this.mCalls = calls;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_call_record_name, tv_call_record_time,
				tv_call_record_company, tv_call_record_phone;
		ImageView iv_detail;
	}
}
