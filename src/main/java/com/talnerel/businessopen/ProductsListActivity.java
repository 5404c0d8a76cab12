/*
 * Lists products ten per page from the product_list endpoint, limited to one company when started
 * with type 0 and a corpid. The first request is sent from initView; later pages are requested by
 * the list's load-more callback, and each JSON reply appends its result array to products,
 * advances page while fewer than total items are held, and creates or refreshes the adapter.
 * Tapping a row opens that product's page, and the back actions can return to TabActivity instead
 * of simply closing.
 */
package com.talnerel.businessopen;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.business.ProductKeywordActivity;
import com.talnerel.businessopen.adpter.ProductsAdapter;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.Products;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.view.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsListActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView xListView;
	private Button btn_back, btn_release;
	private TextView title;
	private ArrayList<Products> products;
	private ProductsAdapter productsAdapter;
	private LayoutInflater inflater;
	private int page = 1;
	private int total;
	private int type = 1; // 0：按公司（corpid）查询产品
	private String corpid;
	private boolean isReturnHome;
	/**
	 * Set from the isShowPublish extra; when true the release button is hidden.
	 */
	private boolean isNoShowPublish;

	@Override
	public void initView() {
		setContentView(R.layout.activity_products_list);

		btn_back = (Button) findViewById(R.id.back);
		btn_release = (Button) findViewById(R.id.btn_release);
		title = (TextView) findViewById(R.id.title);
		title.setText("产品列表");
		xListView = (XListView) findViewById(R.id.xlv_listviw);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(true);
		btn_back.setOnClickListener(this);
		btn_release.setOnClickListener(this);

		inflater = LayoutInflater.from(this);
		initLoadProgressDialog();
		initQueue(this);
		initDatas();

		buildHttpParams();
		volleyRequest("syt/platform/corp/product_list.php", mMap);
	}

	private void initDatas() {
		type = getIntent().getIntExtra("type", 1);
		isReturnHome = getIntent().getBooleanExtra("isReturnHome", false);
		isNoShowPublish = getIntent().getBooleanExtra("isShowPublish", false);
		// corpid is read only for type 0, matching buildHttpParams, which sends it only then.
		if (type == 0) {
			corpid = getIntent().getStringExtra("corpid");
		}

		if (isNoShowPublish) {
			btn_release.setVisibility(View.GONE);
		} else {
			btn_release.setVisibility(View.VISIBLE);
		}

		products = new ArrayList<Products>();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are shifted by one, so position 1 maps to products index 0.
				Products product = products.get(position - 1);
				if (!Utils.isEmpty(product.getProid())) {
					Intent intent = new Intent(ProductsListActivity.this, ProductPageActivity.class);
					intent.putExtra("proid", product.getProid());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With isReturnHome set, TabActivity is started and the default back handling still runs
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isReturnHome) {
				startActivity(new Intent(this, TabActivity.class));
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			if (isReturnHome) {
				startActivity(new Intent(this, TabActivity.class));
			} else {
				finish();
			}
			break;
		case R.id.btn_release:
			startActivity(new Intent(this, ProductKeywordActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		// page is sent as it stands; onSuccessResponse advances it after each reply that leaves
		// items still to load.
		mMap.put("page", Integer.toString(page));
		mMap.put("psize", "10");
		if (type == 0) {
			mMap.put("corpid", corpid);
		}
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean onSuccessResponse = super.onSuccessResponse(jsonString);
		try {
			if (onSuccessResponse) {

				JSONObject jsonObject = new JSONObject(jsonString);
				String no = jsonObject.getString("no");
				if ("1".equals(no)) {
					JSONObject data = jsonObject.getJSONObject("data");
					// total is taken only from the first page's reply and kept for later pages.
					if (page == 1) {
						total = Integer.parseInt(data.getString("total"));
					}
					JSONArray result = data.getJSONArray("result");
					Gson gson = new Gson();
					for (int i = 0; i < result.length(); i++) {
						Products product = new Products();
						product = gson.fromJson(result.getJSONObject(i).toString(), Products.class);
						products.add(product);
					}

					// Example with total 25: after page 1 there are 10 items, so page becomes 2;
					// after page 2, 20 and page 3; after page 3, 25 is not below 25, so load-more
					// is turned off and page stays 3.
					if (products.size() < total) {
						page++;
						xListView.setPullLoadEnable(true);
					} else {
						xListView.setPullLoadEnable(false);
					}

					// The adapter is built once around the shared products list; later pages only
					// notify it, since they add to that same list.
					if (productsAdapter == null) {
						productsAdapter = new ProductsAdapter(this, products, inflater);
						xListView.setAdapter(productsAdapter);
					} else {
						productsAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (JSONException e) {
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
		volleyRequest("syt/platform/corp/product_list.php", mMap);
	}
}
