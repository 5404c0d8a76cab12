/*
 * Shows a paged list of posters fetched from app/tools/get_poster_list.php and opens a detail
 * screen for one of them. initView sends the first request. Each successful reply appends its rows
 * to datas, advances page while fewer rows are held than the server's total, and turns
 * pull-to-load-more on or off to match. onLoadMore rebuilds the parameters from the advanced page
 * and sends the same request, so datas and page are state shared across replies.
 */
package com.talnerel.business;

import android.content.Intent;
import android.widget.Button;

import com.talnerel.business.adapter.PosterListAdapter;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosterListActivity extends BaseActivity implements XListView.IXListViewListener {
	
	private XListView list;
	/**
	 * Page number starting at 1 and sent as page_no; it grows only after a reply shows that more
	 * rows remain.
	 */
	private int page=1;
	private List<JSONObject> datas = new ArrayList<JSONObject>();
	private PosterListAdapter adapter;

	@Override
	public void initView() {
		setContentView(R.layout.poster_list);
		((Button)findViewById(R.id.back)).setOnClickListener(this);
		list = (XListView) findViewById(R.id.list);
		list.setXListViewListener(this);
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(false);
		initQueue(this);
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("app/tools/get_poster_list.php", mMap);
		
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		// Sends the current page, so once onSuccessResponse has advanced page this asks for the
		// next slice.
		mMap.put("page_no", page+"");
		mMap.put("page_size", Constant.psize+"");
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean succ = super.onSuccessResponse(jsonString);
		try {
			if(succ){
				JSONObject json = new JSONObject(jsonString);
				JSONObject data = json.getJSONObject("data");
				JSONArray result = data.getJSONArray("result");
				int total = Integer.parseInt(data.getString("total"));
				
				for (int i=0; i < result.length(); i++)  
				{  
					JSONObject obj = result.getJSONObject(i);
					datas.add(obj);
				}
				
				// Example with total 25 and 10 rows per page: after two replies datas holds 20, so
				// page becomes 3 and load-more stays on; the third reply brings 25 and turns it
				// off.
				if(datas.size() < total){
					page++;
					list.setPullLoadEnable(true);
				}
				else{
					list.setPullLoadEnable(false);
				}
				// The first reply builds the adapter over datas itself. Later replies add rows to
				// that same list, so they only notify the adapter and stop the load-more
				// indicator.
				if(adapter==null){
					adapter = new PosterListAdapter(this, getLayoutInflater(), datas);
					list.setAdapter(adapter);
				}
				else{
					adapter.notifyDataSetChanged();
					onLoad();
				}
				return true;
			}
		} catch (JSONException e) {
			// A malformed reply still stops the refresh and load-more indicators, so the list does
			// not keep showing a pending load.
			onLoad();
			e.printStackTrace();
		}
		
		return true;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		buildHttpParams();
		volleyRequest("app/tools/get_poster_list.php", mMap);
	}
	
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
	}

	
	/**
	 * Opens PosterDetailActivity with the four strings as extras named after the parameters.
	 */
	public void preview(String title, String content, String imgUrl, String url){
		Intent i = new Intent(this, PosterDetailActivity.class);
		i.putExtra("title", title);
		i.putExtra("content", content);
		i.putExtra("imgUrl", imgUrl);
		i.putExtra("url", url);
		startActivity(i);
	}
}
