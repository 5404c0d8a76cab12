package com.talnerel.businessopen;

import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.businessopen.adpter.HomeGridviewAdapter;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.HomeTjDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页侧边菜单的行业页: 该行业的产品, 滑到底部加载下一页, 点击打开产品页
 */
public class ComprehensiveDetailActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	/** category 1..7 的名称 */
	private static final String[] NAMES = { "综合", "机械", "建材", "电气", "化工", "五金", "商机" };
	private GridView gv_gridview;
	private HomeGridviewAdapter adapter;
	private ArrayList<HomeTjDetail> products = new ArrayList<HomeTjDetail>();
	/**
	 * category comes from the extra and defaults to 1. Outside 1..7 the title keeps its layout
	 * default.
	 */
	private int category;
	private int page = 1;// 下一次请求的页
	private boolean hasMore = true;
	/**
	 * While a request is in flight, onScroll must not start another one.
	 */
	private boolean loading = false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_comprehensive_detail);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		category = getIntent().getIntExtra("category", 1);
		if (category >= 1 && category <= NAMES.length) {
			((TextView) findViewById(R.id.title)).setText(NAMES[category - 1]);
		}
		gv_gridview = (GridView) findViewById(R.id.gv_gridview);
		adapter = new HomeGridviewAdapter(this, products);
		gv_gridview.setAdapter(adapter);
		gv_gridview.setOnScrollListener(this);
		initQueue(this);
		initLoadProgressDialog();
		load();
	}

	/**
	 * The current page is sent. page only advances after a successful response.
	 */
	private void load() {
		loading = true;
		buildHttpParams();
		volleyRequest("syt/get_industry_list.php", mMap);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("category", category + "");
		mMap.put("page", page + "");
		mMap.put("psize", Constant.psize + "");
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		loading = false;
		if (super.onSuccessResponse(jsonString)) {
			try {
				JSONObject data = new JSONObject(jsonString).getJSONObject("data");
				int total = Integer.parseInt(data.getString("total"));
				JSONArray result = data.getJSONArray("result");
				Gson gson = new Gson();
				for (int i = 0; i < result.length(); i++) {
					products.add(gson.fromJson(result.getJSONObject(i).toString(),
							HomeTjDetail.class));
				}
				// Paging stops once total items are loaded or a page comes back empty. The empty
				// check stops endless requests if total is larger than what the server returns.
				// With total 25 and psize 10, pages 1 to 3 give 25 items and paging ends.
				hasMore = products.size() < total && result.length() > 0;
				if (hasMore) {
					page++;
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				// Any failure stops paging for this screen, and there is no retry.
				hasMore = false;
				hideLoading();
				e.printStackTrace();
			}
		} else {
			hasMore = false;
		}
		return true;
	}

	@Override
	public void onFailureResponse() {
		loading = false;
		hasMore = false;
		super.onFailureResponse();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 滑到最后一格时加载下一页
		if (hasMore && !loading && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			load();
		}
	}
}
