/*
 * Shows one product's details: it reads the product id, phone number and title from the launching
 * Intent, sends the id with the user name to the product_detail endpoint, and fills the screen
 * from the JSON reply handed to onSuccessResponse. Each key and value of data.attrList becomes one
 * specification row in the list, and data.desc is rendered as HTML in the WebView. The call button
 * dials the number passed in by the caller.
 */
package com.talnerel.businessopen;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.talnerel.businessopen.adpter.ProductSpecificationAdapter;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.ProductSpecification;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity {

	private Button btn_back, btn_tel;
	private TextView tv_title;
	private NoScrollListView nslv_product_specification;
	private WebView wv_product_contents;
	private String proid;

	private ArrayList<ProductSpecification> specifications;
	private ProductSpecificationAdapter adapter;

	private String phoneNumber;

	@Override
	public void initView() {
		setContentView(R.layout.activity_product_detail);
		btn_back = (Button) findViewById(R.id.back);
		tv_title = (TextView) findViewById(R.id.title);
		nslv_product_specification = (NoScrollListView) findViewById(R.id.nslv_product_specification);
		btn_tel = (Button) findViewById(R.id.btn_tel);
		wv_product_contents = (WebView) findViewById(R.id.wv_product_contents);

		btn_back.setOnClickListener(this);
		btn_tel.setOnClickListener(this);

		initQueue(this);
		initLoadProgressDialog();
		// Must run after the findViewById calls, since it sets the title view, and before
		// buildHttpParams, which puts proid into the request map.
		initDatas();

		buildHttpParams();
		volleyRequest("syt/platform/corp/product_detail.php", mMap);
	}
	
	private void initDatas() {
		specifications = new ArrayList<ProductSpecification>();
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		// The caller passes the id under page_proid, not proid.
		proid = getIntent().getStringExtra("page_proid");
		String title = getIntent().getStringExtra("title");
		
		if (!Utils.isEmpty(title)) {
			tv_title.setText(title);
		}
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_tel:
			if (!Utils.isEmpty(phoneNumber)) {
				Utils.call(this, phoneNumber);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("proid", proid);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				String no = jsonObject.getString("no");
				// Only a reply whose no field is the string 1 is parsed; any other value leaves
				// the list and the page empty.
				if ("1".equals(no)) {
					JSONObject data = jsonObject.getJSONObject("data");
					JSONObject result = data.getJSONObject("attrList");
					// Each attribute key becomes a specification name and its value the content,
					// in the order the iterator yields them; e.g. {"Color":"Red"} gives one row
					// Color / Red.
					Iterator<String> iterator = result.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						String value = result.getString(key);
						ProductSpecification specification = new ProductSpecification();
						specification.setSpecificationName(key);
						specification.setSpecificationContent(value);
						specifications.add(specification);
					}
					
					adapter = new ProductSpecificationAdapter(getLayoutInflater(), specifications);
					nslv_product_specification.setAdapter(adapter);
					
					String desc = data.getString("desc");
					try {
						// desc is loaded as UTF-8 HTML text with empty base and history URLs.
						wv_product_contents.loadDataWithBaseURL("", desc, "text/html", "utf-8", "");
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returns true whether or not the reply parsed.
		return true;
	}
}
