/*
 * Shows the user's point balance on one tab and a paged history of point changes on the other. The
 * field point chooses the endpoint, the request parameters, and how the data object in the reply
 * is read. History rows are built in code and appended to a TableLayout, while page and Count
 * track how many rows have arrived against the server total. More history loads when the scroll
 * view reports reaching its bottom, so paging follows scrolling rather than a list view.
 */
package com.talnerel.business;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.business.entity.BusinessPoint;
import com.talnerel.business.entity.BusinessPointDetail;
import com.talnerel.business.utils.view.BottomScrollView;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessPointActivity extends BaseActivity {

	private TextView tv_yue,tv_business_point1,tv_business_point2,tv_business_point3;
	private LinearLayout ll_point1, ll_point2, ll_data_loading;
	private BottomScrollView sv_point;
	private TableLayout table;
	private ImageView lineLeft, lineRight;
	private int point = 0;// 0商机点，1商机点明细
	private int page = 1;
	/**
	 * Total from the last history reply. Count is the number of history rows appended so far.
	 */
	private int totleCount;
	private int Count;

	@Override
	public void initView() {
		setContentView(R.layout.business_point);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		Button but_left = (Button) findViewById(R.id.but_left);
		Button but_right = (Button) findViewById(R.id.but_right);
		but_left.setOnClickListener(this);
		but_right.setOnClickListener(this);
		table = (TableLayout) findViewById(R.id.table);
		lineLeft = (ImageView) findViewById(R.id.line_left);
		lineRight = (ImageView) findViewById(R.id.line_right);
		ll_point1 = (LinearLayout) findViewById(R.id.ll_point1);
		ll_point2 = (LinearLayout) findViewById(R.id.ll_point2);
		ll_data_loading = (LinearLayout) findViewById(R.id.ll_data_loading);
		sv_point = (BottomScrollView) findViewById(R.id.sv_point);
		tv_business_point1 = (TextView) findViewById(R.id.tv_business_point1);
		tv_business_point2 = (TextView) findViewById(R.id.tv_business_point2);
		tv_business_point3 = (TextView) findViewById(R.id.tv_business_point3);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		sv_point.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {
			@Override
			public void onScrollBottomListener(boolean isBottom) {
				// page differs from 1 only after a history reply that left rows outstanding.
				// Together with Count < totleCount, a bottom scroll therefore requests only once a
				// first page has arrived and more remain.
				if (isBottom&&page!=1&&Count<totleCount) {
					ll_data_loading.setVisibility(View.VISIBLE);
					buildHttpParams();
					volleyRequest("app/business/business_point_detail.php", mMap);
				}
			}
		});
		initQueue(this);
		initLoadProgressDialog();
		// The screen opens on the balance tab because point starts at 0.
		buildHttpParams();
		volleyRequest("app/business/business_point.php", mMap);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.but_left:
			// The balance is fetched again on every press of this tab; page and Count are left as
			// they were.
			ll_point1.setVisibility(View.VISIBLE);
			ll_point2.setVisibility(View.GONE);
			lineLeft.setVisibility(View.VISIBLE);
			lineRight.setVisibility(View.INVISIBLE);
			point = 0;
			buildHttpParams();
			volleyRequest("app/business/business_point.php", mMap);
			break;
		case R.id.but_right:
			ll_point1.setVisibility(View.GONE);
			ll_point2.setVisibility(View.VISIBLE);
			lineLeft.setVisibility(View.INVISIBLE);
			lineRight.setVisibility(View.VISIBLE);
			// Removes every child after index 0, keeping the first row, so the history restarts
			// empty. page and Count are reset with it so paging counts from the first page again.
			table.removeViews(1, table.getChildCount() - 1);
			point = 1;
			page = 1;
			Count = 0;
			buildHttpParams();
			volleyRequest("app/business/business_point_detail.php", mMap);
			break;
		default:
			break;
		}

	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		// The balance request sends only the user name; the history request adds page and
		// Constant.psize.
		if (point == 0) {
			mMap.put("username", Constant.userName);
		} else if (point == 1) {
			mMap.put("username", Constant.userName);
			mMap.put("page", Integer.toString(page));
			mMap.put("psize", Integer.toString(Constant.psize));
		}
	}

	@Override
	public boolean onSuccessResponse(String response) {
		boolean flag = super.onSuccessResponse(response);
		JSONObject jObject;
		try {
			if (flag) {
				jObject = new JSONObject(response);
				JSONObject data = jObject.getJSONObject("data");
				Gson gson = new Gson();
				// Both tabs read data as an object. The balance maps it to BusinessPoint in one
				// step, while the history reads total and the result array.
				if (point == 0) {
					BusinessPoint businessPoint = gson.fromJson(
							data.toString(), BusinessPoint.class);
					tv_yue.setText("商机点余额："+businessPoint.getScore_total());
					tv_business_point1.setText(businessPoint.getBuy_score_total());
					tv_business_point2.setText(businessPoint.getGet_score_total());
					tv_business_point3.setText(businessPoint.getUsed_score_total());
				} else if (point == 1) {
					// Hides the footer that the scroll listener showed before requesting a further
					// page.
					ll_data_loading.setVisibility(View.GONE);
					totleCount = Integer
							.parseInt((data.getString("total")));
					JSONArray result = data.getJSONArray("result");
					// Count grows before the check, so page moves on only when rows remain. With a
					// total of 25 and pages of 10, Count goes 10, 20, 25 and page goes 2, 3, then
					// stays at 3.
					Count += result.length();
					if (Count < totleCount) {
						page = page + 1;
					}
					for (int i = 0; i < result.length(); i++) {
						BusinessPointDetail businessPointDetail = new BusinessPointDetail();
						businessPointDetail = gson.fromJson(result
								.getJSONObject(i).toString(),
								BusinessPointDetail.class);
						table.addView(biuldRow(businessPointDetail));
					}
				}
			}
		} catch (JSONException e) {
			// A malformed reply stops parsing; true is still returned.
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 用来生成一行数据的布局
	 * 
	 * @param businessPointDetail
	 * @return
	 */
	private TableRow biuldRow(BusinessPointDetail businessPointDetail) {
		// Each cell gets a width of 0 and MATCH_PARENT height. The pixel margins leave 2 on the
		// left and bottom of every cell, plus 2 on the right of the last cell, separating the
		// white cells.
		TableRow.LayoutParams lp1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
		TableRow.LayoutParams lp2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
		TableRow.LayoutParams lp3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);

		lp1.setMargins(2, 0, 0, 2);// 通过自定义坐标来放置你的控件
		lp2.setMargins(2, 0, 0, 2);// 通过自定义坐标来放置你的控件
		lp3.setMargins(2, 0, 2, 2);// 通过自定义坐标来放置你的控件

		// Builds three cells in order: creation date, signed score change and the getRemake text.
		TableRow tableRow = new TableRow(this);
		TextView text = new TextView(this);
		text.setPadding(10, 10, 10, 10);
		text.setTextColor(getResources().getColor(R.color.home_text));
		text.setGravity(Gravity.CENTER);
		text.setLayoutParams(lp1);
		text.setBackgroundColor(Color.WHITE);
		text.setText(businessPointDetail.getCreatedate());
		tableRow.addView(text);

		TextView text1 = new TextView(this);
		text1.setPadding(10, 10, 10, 10);
		text1.setTextColor(getResources().getColor(R.color.home_text));
		text1.setGravity(Gravity.CENTER);
		text1.setLayoutParams(lp2);
		text1.setBackgroundColor(Color.WHITE);
		// Used type "2" is shown with a minus sign and any other type with a plus, so a score of 5
		// reads as -5 or +5.
		if (businessPointDetail.getUsed_type().equals("2")) {
			text1.setText("-"+businessPointDetail.getUsed_score());
		} else {
			text1.setText("+"+businessPointDetail.getUsed_score());
		}
		tableRow.addView(text1);

		TextView text2 = new TextView(this);
		text2.setGravity(Gravity.CENTER);
		text2.setPadding(10, 10, 10, 10);
		text2.setTextColor(getResources().getColor(R.color.home_text));
		text2.setLayoutParams(lp3);
		text2.setBackgroundColor(Color.WHITE);
		text2.setText(businessPointDetail.getRemake());
		tableRow.addView(text2);
		return tableRow;
	}
}
