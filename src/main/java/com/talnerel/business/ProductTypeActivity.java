/*
 * Fetches the categories for the keyword from getCategory.php, lists them with the first one
 * preselected, and passes the chosen one on to ProductSubmitActivity. The pick is passed together
 * with the keyword, the edit state and the return flags. category holds "industryId,categoryId",
 * where the id comes from the deepest level that has a name. When the submit screen answers
 * RESULT_OK, this screen also finishes with RESULT_OK.
 */
package com.talnerel.business;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talnerel.business.adapter.ProductTypeAdapter;
import com.talnerel.business.entity.ProductType;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductTypeActivity extends BaseActivity implements OnItemClickListener {

	private static final int CODE = 182;
	private ListView listView;
	private String proid;
	private String keyword;
	private boolean isEdit;
	private ArrayList<ProductType> datas = new ArrayList<ProductType>();
	private ProductTypeAdapter adapter;
	private boolean isReturnHome;
	private String category;
	private boolean isMore = false;

	@Override
	public void initView() {
		setContentView(R.layout.product_type);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.submit)).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);

		initData();
		initQueue(this);
		initLoadProgressDialog();

		// The category list is requested as soon as the view is built.
		buildHttpParams();
		volleyRequest("app/product/getCategory.php", mMap);
	}

	private void initData() {
		isReturnHome = getIntent().getBooleanExtra("isReturnHome", false);
		keyword = getIntent().getStringExtra("keyword");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		isMore = getIntent().getBooleanExtra("isMore", false);
		if (isEdit) {
			proid = getIntent().getStringExtra("proid");
		}
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);

		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:

			// category stays empty until a response with at least one item arrives, so the user
			// cannot go on before that.
			if (Utils.isEmpty(category)) {
				new AlertDialog.Builder(this).setTitle(R.string.alert_title).setMessage("请选择一个分类").setPositiveButton(R.string.alert_positive, null).show();
				return;
			}

			Intent intent = new Intent(this, ProductSubmitActivity.class);
			intent.putExtra("isReturnHome", isReturnHome);
			intent.putExtra("keyword", keyword);
			intent.putExtra("category", category);
			intent.putExtra("isEdit", isEdit);
			intent.putExtra("isMore", isMore);

			if (isEdit) {
				intent.putExtra("proid", proid);
			}

			startActivityForResult(intent, CODE);
			break;

		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("word", keyword);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {

		boolean isSuccess = super.onSuccessResponse(jsonString);

		try {
			if (isSuccess) {
				JSONObject obj = new JSONObject(jsonString);
				JSONArray data = obj.getJSONArray("data");
				Gson gson = new Gson();
				for (int i = 0; i < data.length(); i++) {
					ProductType productType = gson.fromJson(data.get(i).toString(), ProductType.class);

					// The first item is preselected. Its name is taken from the third level if
					// present, otherwise the second, otherwise the first, and the id comes from
					// the same level; e.g. industry 5 with an empty third name and second id 12
					// gives "5,12".
					if (i == 0) {
						productType.setChecked(true);
						String name = productType.getThird_cat_name();
						String id = productType.getThird_cat_id();

						if (Utils.isEmpty(name)) {
							name = productType.getSecond_cat_name();
							id = productType.getSecond_cat_id();
						}

						if (Utils.isEmpty(name)) {
							name = productType.getFirst_cat_name();
							id = productType.getFirst_cat_id();
						}

						category = productType.getBiz_industry_id() + "," + id;
					}

					datas.add(productType);

				}
				if (adapter == null) {
					adapter = new ProductTypeAdapter(getLayoutInflater(), datas);
					listView.setAdapter(adapter);
				}
				return true;
			}

		} catch (JSONException e) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.alert_title)
					.setMessage("数据解析失败")
					.setPositiveButton(R.string.alert_positive, null)
					.show();
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

		for (int i = 0; i < datas.size(); i++) {
			ProductType productType = datas.get(i);
			productType.setChecked(false);

			adapter.notifyDataSetChanged();

			if (i == position) {
				productType.setChecked(true);

				String name = productType.getThird_cat_name();
				String id = productType.getThird_cat_id();

				if (Utils.isEmpty(name)) {
					name = productType.getSecond_cat_name();
					id = productType.getSecond_cat_id();
				}

				if (Utils.isEmpty(name)) {
					name = productType.getFirst_cat_name();
					id = productType.getFirst_cat_id();
				}

				category = productType.getBiz_industry_id() + "," + id;
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the submit screen closes this one, passing RESULT_OK on to its own
		// caller.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE:

				setResult(RESULT_OK);
				finish();
				break;

			}
		}

	}

}
