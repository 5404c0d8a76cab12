/*
 * Shows a weixinId's statistics in two tables, one for 7 days and one for 30 days, filled by two
 * requests to the same endpoint that run one after the other. initView reads the id from the
 * hosting activity's intent, sets command to 0 and sends the first request. onSuccessResponse uses
 * command to pick the target table, and on the week response it switches command to 1 and sends
 * the month request. The radio group only toggles which table is visible and never triggers
 * loading.
 */
package com.talnerel.business;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.business.entity.WeixinStatistics;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.UtilsLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeixinClientStatisticsFragment extends BaseFragment
{

	private TextView weixinIdText;
	private String weixinId;
	private TableLayout tableWeek;
	private TableLayout tableMonth;
	private RadioGroup radioGroup;
	// 当前请求类型 0周报表,1月报表
	private byte command;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.tab_weixinclient_statistics, null);
		initView(view, inflater);
		return view;
	}

	@Override
	public void initView(View view, LayoutInflater inflater)
	{
		weixinIdText = (TextView) view.findViewById(R.id.wxid);
		tableWeek = (TableLayout) view.findViewById(R.id.table_data_week);
		tableMonth = (TableLayout) view.findViewById(R.id.table_data_month);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_tab);
		// Switching tabs changes only visibility; both tables are filled by the request chain
		// whichever tab is checked.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				changeTable(checkedId);
			}
		});
		// The id is read under the key "weixinId"; if the extra is absent, the string
		// concatenation below shows the text null.
		weixinId = activity.getIntent().getStringExtra("weixinId");
		weixinIdText.setText("微信ID: " + weixinId);
		// The queue and the progress dialog are set up before the first request is sent below.
		initQueue(activity);
		initLoadProgressDialog();
		// 显示周报表
		command = 0;
		// buildHttpParams reads command, so command has to be set before this call.
		buildHttpParams();
		volleyRequest("app/business/corp_weixin.php", mMap);
	}

	/**
	 * Calls the base version first, then adds the fields. The two branches differ only in
	 * before_date, "7" for command 0 and "30" for command 1; any other command value adds nothing
	 * here.
	 */
	public void buildHttpParams()
	{
		super.buildHttpParams();
		if (command == 0)
		{
			mMap.put("username", Constant.userName);
			mMap.put("id", weixinId);
			//最近7天
			mMap.put("before_date", "7");
			mMap.put("from_type", "1");
		} else if (command == 1)
		{
			mMap.put("username", Constant.userName);
			mMap.put("id", weixinId);
			//最近30天
			mMap.put("before_date", "30");
			mMap.put("from_type", "1");
		}
	}

	/**
	 * Parses only when the base check passes, expecting {"data":{"result":[...]}} with each
	 * element mapped to WeixinStatistics by Gson. Returns true in every case, including after a
	 * JSONException, which is caught and hides the loading dialog.
	 */
	public boolean onSuccessResponse(String jsonString)
	{
		boolean flag = super.onSuccessResponse(jsonString);
		try
		{
			if (flag)
			{
				JSONObject json = new JSONObject(jsonString);
				json = json.getJSONObject("data");
				JSONArray jsonArray = json.getJSONArray("result");

				Gson gson = new Gson();
				// The month request is sent before this response's rows are built, and command is
				// already 1 at that point. Setting command before buildHttpParams is what makes
				// the params ask for 30 days and routes the next response to tableMonth.
				if (command == 0)
				{
					//显示周报表
					// 发起第二次请求(月报表)
					command = 1;
					buildHttpParams();
					volleyRequest("app/business/corp_weixin.php", mMap);
					// Rows are appended after any rows already in the table; a null row, returned
					// when activity is null, is skipped.
					for (int i = 0; i < jsonArray.length(); i++)
					{
						WeixinStatistics wxs = new WeixinStatistics();
						wxs = gson.fromJson(jsonArray.getJSONObject(i)
								.toString(), WeixinStatistics.class);
						TableRow trow = biuldRow(wxs);
						if (null != trow)
						{
							tableWeek.addView(trow);
						}
					}
				} else if (command == 1)
				{
					//显示月报表
					for (int i = 0; i < jsonArray.length(); i++)
					{
						WeixinStatistics wxs = new WeixinStatistics();
						wxs = gson.fromJson(jsonArray.getJSONObject(i)
								.toString(), WeixinStatistics.class);
						TableRow trow = biuldRow(wxs);
						if (null != trow)
						{
							tableMonth.addView(trow);
						}
					}

				}
			}
		} catch (JSONException e)
		{
			// Reached on a missing data or result key or a non-object element; rows added before
			// the failure stay, and a month request already sent still goes out.
			hideLoading();
			e.printStackTrace();
		}
		return true;
	}

	public void changeTable(int radioButtonId)
	{
		// Any id other than the two tab buttons leaves both tables as they are.
		switch (radioButtonId)
		{
		case R.id.tab_week:
			tableWeek.setVisibility(View.VISIBLE);
			tableMonth.setVisibility(View.GONE);
			break;
		case R.id.tab_month:
			tableWeek.setVisibility(View.GONE);
			tableMonth.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one row of three white cells in column order sdate, show_num, hit_num. Returns null
	 * after logging when activity is null, and callers skip such rows.
	 */
	private TableRow biuldRow(WeixinStatistics wxs)
	{
		TableRow trow = null;
		final Context context = activity;
		if (context == null)
		{
			UtilsLog.i("bizopen_log",
					"-------------context is null-------------------");
		} else
		{
			// One LayoutParams with 1-pixel margins is shared by all three cells, which are set up
			// identically apart from their text.
			TableRow.LayoutParams param = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			param.setMargins(1, 1, 1, 1);
			trow = new TableRow(context);

			TextView tv = new TextView(context);
			tv.setTextAppearance(context, R.style.table_content);
			tv.setPadding(15, 15, 15, 15);
			tv.setLayoutParams(param);
			tv.setBackgroundColor(Color.WHITE);
			tv.setText(wxs.getSdate());
			trow.addView(tv);

			tv = new TextView(context);
			tv.setTextAppearance(context, R.style.table_content);
			tv.setPadding(15, 15, 15, 15);
			tv.setLayoutParams(param);
			tv.setBackgroundColor(Color.WHITE);
			tv.setText(wxs.getShow_num());
			trow.addView(tv);

			tv = new TextView(context);
			tv.setTextAppearance(context, R.style.table_content);
			tv.setPadding(15, 15, 15, 15);
			tv.setLayoutParams(param);
			tv.setBackgroundColor(Color.WHITE);
			tv.setText(wxs.getHit_num());
			trow.addView(tv);
		}
		return trow;
	}

}
