/*
 * Home dashboard that requests the last seven days of main-site traffic for the current user on
 * start. It then draws the daily view counts as a line chart and shows the total. The same reply
 * stores the WeChat id that the WeChat manager entry needs. The other entries each open their own
 * screen, and both the keyword text and the search bar open the search screen with type 0.
 */
package com.talnerel.business;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.business.charts.LineView;
import com.talnerel.business.entity.PCStatistics;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.SearchActivity;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessHomeActivity extends BaseActivity {
	private LineView lineView;
	private TextView totalTV;
	private String w_id;
	private LayoutInflater inflater;
	private TextView keywordET;

	public void initView() {
		setContentView(R.layout.s_tab_home);
		lineView = (LineView) findViewById(R.id.line_view);
		lineView.setDrawEnable(true);
		lineView.setShowYCoordinate(false);
		// The chart starts with an empty label list; the traffic reply later supplies the real
		// labels.
		lineView.setBottomTextList(new ArrayList<String>());

		totalTV = (TextView) findViewById(R.id.total);
		((LinearLayout) findViewById(R.id.ll_productmanager)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_wxmanager)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_Marketing_Tools)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_card_manage)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_business_subscribe)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_business_manage)).setOnClickListener(this);
		keywordET = (TextView) findViewById(R.id.keyword);
		keywordET.setOnClickListener(this);
		RelativeLayout goSearch=(RelativeLayout) findViewById(R.id.gosearch);
		goSearch.setOnClickListener(this);
		initQueue(this);
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("app/business/corp_traffic_new.php", mMap);

	}

	public void pressEvent(int id) {
		switch (id) {
		case R.id.ll_productmanager:
			startActivity(new Intent(BusinessHomeActivity.this,
					ProductManagerActivity.class));
			break;
		case R.id.ll_wxmanager:
			// Only the traffic reply sets w_id. Until it arrives, or when Utils.isEmpty judges the
			// received value empty, the alert is shown instead of opening the WeChat screen.
			if (Utils.isEmpty(w_id)) {
				new AlertDialog.Builder(BusinessHomeActivity.this)
						.setTitle(R.string.alert_title)
						.setMessage(R.string.weixin_null)
						.setPositiveButton(R.string.alert_positive, null)
						.show();
			} else {
				Intent intent = new Intent(BusinessHomeActivity.this,
						WeixinClientManagerActivity.class);
				intent.putExtra("weixinId", w_id);
				startActivity(intent);
			}
			break;
		case R.id.ll_Marketing_Tools:
			startActivity(new Intent(BusinessHomeActivity.this,
					PosterListActivity.class));
			break;
		case R.id.ll_card_manage:
			startActivity(new Intent(BusinessHomeActivity.this,
					MicroCardActivity.class));
			break;
		case R.id.ll_business_subscribe:
			startActivity(new Intent(BusinessHomeActivity.this,
					BusinessSubscribeActivity.class));
			break;
		case R.id.ll_business_manage:
			startActivity(new Intent(BusinessHomeActivity.this,
					BusinessListActivity.class));
			break;
		case R.id.keyword:
		case R.id.gosearch:
			startActivity(new Intent(BusinessHomeActivity.this,
					SearchActivity.class).putExtra("type", "0"));
			break;
		}

	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		// before_date asks for the last seven days and is sent as a string, like every other
		// parameter.
		mMap.put("before_date", "7");
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean isResultCorrected = super.onSuccessResponse(jsonString);

		try {
			// When the base class reports a bad result, nothing is parsed and true is still
			// returned.
			if (!isResultCorrected)
				return true;
			JSONObject jsonObject = new JSONObject(jsonString);
			jsonObject = jsonObject.getJSONObject("data");
			w_id = jsonObject.getString("w_id");
			JSONArray jsonArray = jsonObject.getJSONArray("result");

			Gson gson = new Gson();
			ArrayList<String> strList = new ArrayList<String>();
			ArrayList<Integer> dataList = new ArrayList<Integer>();
			String total = jsonObject.getString("show_total");

			// Entries are read from last to first, so chart points and labels run in the reverse
			// of the response order. Both lists are filled in the same pass and stay aligned by
			// index.
			for (int i = jsonArray.length() - 1; i >= 0; i--) {
				JSONObject childObject = jsonArray.getJSONObject(i);
				PCStatistics pcs = new PCStatistics();
				pcs = gson.fromJson(childObject.toString(), PCStatistics.class);
				// show_num arrives as a string; a non-numeric value throws NumberFormatException,
				// which the JSONException catch below does not handle.
				dataList.add(Integer.parseInt(pcs.getShow_num()));
				// sdate is split on hyphens, and parts 1 and 2 are joined with a dot, so a
				// yyyy-MM-dd value becomes an MM.dd label.
				String[] dateItem = pcs.getSdate().split("-");
				strList.add(new StringBuilder(String.valueOf(dateItem[1]))
						.append(".").append(dateItem[2]).toString());
			}
			totalTV.setText("主站浏览量 ：" + total);
			lineView.setBottomTextList(strList);
			lineView.setDataList(dataList);
			// Labels and data are both set before invalidate, so the redraw uses the two new lists
			// together.
			lineView.invalidate();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}
}
