/*
 * Lists products matching the "key" extra, loading them page by page from search_word.php into an
 * XListView. The screen carries the same keyword box and type picker as the company screen.
 * initView fills the request parameters and sends the first request. onSuccessResponse appends
 * each page's "prod" items to datas, advances page and refreshes the adapter, and onLoadMore
 * repeats the request with the new page. Tapping a row opens the product page when logged in, or
 * the login screen otherwise. Changing type or submitting a keyword finishes this screen and
 * starts the matching search activity.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnerel.businessopen.adpter.SearchForProductAdapter;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchForProductActivity extends BaseActivity implements 
	AdapterView.OnItemClickListener,XListView.IXListViewListener {
	
	private XListView list;
	private Button typeBtn;
	private EditText keyET;
	private String key;
	private LinearLayout typesLin;
	/**
	 * Page number sent with each request, starting at 1. It only advances after a response that
	 * leaves items still unloaded.
	 */
	private int page = 1;
	/**
	 * Holds every product loaded so far across pages. The adapter is given this array once, and
	 * later pages are appended to it.
	 */
	private JSONArray datas = new JSONArray();
	
	private SearchForProductAdapter adapter;
	// 0 = product, 1 = company, 2 = business opportunity
	private int type;
	private boolean typeIsShow = false;
	@Override
	public void initView() {
		setContentView(R.layout.search_product);
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		typeBtn = (Button)findViewById(R.id.type);
		typeBtn.setOnClickListener(this);
		// Product is the starting type on this screen.
		type = 0;
		typeBtn.setText("产品");
		
		ImageButton typeListBtn = (ImageButton)findViewById(R.id.typelist);
		typeListBtn.setOnClickListener(this);
		
		key = getIntent().getStringExtra("key");
		keyET = (EditText)findViewById(R.id.key);
		keyET.setText(key);
		keyET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// When the field is cleared the product hint comes back only if product is the type that
				// was picked last.
				if(keyET.getText().toString().trim().equals("")){
					if(type == 0){
						keyET.setHint("搜索产品");
					}
				}
			}
		});
		keyET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && 
						event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Swallows the key-up half of a hardware Enter press, so one press triggers at
					// most one search.
					if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
						return true;
					}
					key = keyET.getText().toString().trim();
					if(Utils.isEmpty(key)){
						typesLin.setVisibility(View.GONE);
						new AlertDialog.Builder(SearchForProductActivity.this)
						.setTitle(R.string.alert_title)
						.setMessage("请输入关键词")
						.setPositiveButton(R.string.alert_positive, null)
						.show();
					}else{
						// Type 0 restarts this class, so a new keyword begins again at page 1 with
						// an empty datas.
						switch (type) {
						case 0:
							finish();
							Intent in1 = new Intent(SearchForProductActivity.this,SearchForProductActivity.class);
							in1.putExtra("key",key);
							startActivity(in1);
							break;
						case 1:
							finish();
							Intent in2 = new Intent(SearchForProductActivity.this,SearchForCompanyActivity.class);
							in2.putExtra("key",key);
							startActivity(in2);
							break;
						case 2:
							finish();
							Intent in3 = new Intent(SearchForProductActivity.this,SearchForBusinessActivity.class);
							in3.putExtra("key",key);
							startActivity(in3);
							break;
						}
						
						typesLin.setVisibility(View.GONE);
					}
					handled = true;
				}
				return handled;
			}
		});
		
		typesLin = (LinearLayout)findViewById(R.id.types);
		LinearLayout type1 = (LinearLayout)findViewById(R.id.type1);
		type1.setOnClickListener(this);
		LinearLayout type2 = (LinearLayout)findViewById(R.id.type2);
		type2.setOnClickListener(this);
		LinearLayout type3 = (LinearLayout)findViewById(R.id.type3);
		type3.setOnClickListener(this);
		
		list = (XListView)findViewById(R.id.list);
		list.setXListViewListener(this);
		// Only load-more paging is used, and onRefresh is left empty to match.
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(true);
		
		list.setOnItemClickListener(this);
		
		// These run before the first request. buildHttpParams must come before volleyRequest
		// because it fills mMap with key and page.
		initQueue(this);
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("syt/platform/search/search_word.php", mMap);
	}
	
	@Override
	public void pressEvent(int id) {
		
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.typelist:
		case R.id.type:
			typeIsShow = typesLin.getVisibility() == View.VISIBLE;
			if(typeIsShow){
				typesLin.setVisibility(View.GONE);
				typeIsShow = false;
			}else{
				typesLin.setVisibility(View.VISIBLE);
				typeIsShow = true;
			}
			break;
		case R.id.type1:
			// Picking product with text in the box restarts this screen, which reloads results
			// from page 1.
			type = 0;
			keyET.setHint("搜索产品");
			typeBtn.setText("产品");
			typesLin.setVisibility(View.GONE);
			key = keyET.getText().toString().trim();
			if(!Utils.isEmpty(key)){
				switch (type) {
				case 0:
					finish();
					Intent in1 = new Intent(SearchForProductActivity.this,SearchForProductActivity.class);
					in1.putExtra("key",key);
					startActivity(in1);
					break;
				case 1:
					finish();
					Intent in2 = new Intent(SearchForProductActivity.this,SearchForCompanyActivity.class);
					in2.putExtra("key",key);
					startActivity(in2);
					break;
				case 2:
					finish();
					Intent in3 = new Intent(SearchForProductActivity.this,SearchForBusinessActivity.class);
					in3.putExtra("key",key);
					startActivity(in3);
					break;
				}
			}
			
			break;
		case R.id.type2:
			type = 1;
			keyET.setHint("搜索企业");
			typeBtn.setText("企业");
			typesLin.setVisibility(View.GONE);
			key = keyET.getText().toString().trim();
			if(!Utils.isEmpty(key)){
				switch (type) {
				case 0:
					finish();
					Intent in1 = new Intent(SearchForProductActivity.this,SearchForProductActivity.class);
					in1.putExtra("key",key);
					startActivity(in1);
					break;
				case 1:
					finish();
					Intent in2 = new Intent(SearchForProductActivity.this,SearchForCompanyActivity.class);
					in2.putExtra("key",key);
					startActivity(in2);
					break;
				case 2:
					finish();
					Intent in3 = new Intent(SearchForProductActivity.this,SearchForBusinessActivity.class);
					in3.putExtra("key",key);
					startActivity(in3);
					break;
				}
			}
			break;
		case R.id.type3:
			type = 2;
			keyET.setHint("搜索商机");
			typeBtn.setText("商机");
			typesLin.setVisibility(View.GONE);
			key = keyET.getText().toString().trim();
			if(!Utils.isEmpty(key)){
				switch (type) {
				case 0:
					finish();
					Intent in1 = new Intent(SearchForProductActivity.this,SearchForProductActivity.class);
					in1.putExtra("key",key);
					startActivity(in1);
					break;
				case 1:
					finish();
					Intent in2 = new Intent(SearchForProductActivity.this,SearchForCompanyActivity.class);
					in2.putExtra("key",key);
					startActivity(in2);
					break;
				case 2:
					finish();
					Intent in3 = new Intent(SearchForProductActivity.this,SearchForBusinessActivity.class);
					in3.putExtra("key",key);
					startActivity(in3);
					break;
				}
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
		mMap.put("keyword", key);
		mMap.put("page", ""+page);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		// The base class decides whether the response counts as a success. The items are parsed
		// only when it does.
		boolean b = super.onSuccessResponse(jsonString);
		try {
			if(b){
				JSONObject json = new JSONObject(jsonString);
				JSONObject data = json.getJSONObject("data");
				// The server sends total as a string, so it is parsed before it is compared with
				// the loaded count.
				int total = Integer.parseInt(data.getString("total"));
				JSONArray array = data.getJSONArray("prod");
				for (int i = 0; i < array.length(); i++) {
					JSONObject json1 = array.getJSONObject(i);
					datas.put(json1);
				}
				// This compares total with the number of products
				// loaded so far. For example, total 50 and a page of 20 gives 50 > 20, so page++.
				// Paging stops once every item is loaded. It goes on if the server
				// returns an empty page while total is still above zero, in which case page still
				// increments.
				if(total > datas.length()){// 判断是否加载完
					page++;
				}else{
					list.setPullLoadEnable(false);
				}
				// The first successful page creates the adapter over datas. Later pages notify it
				// and end the load-more indicator through onLoad.
				if(adapter == null){
					adapter = new SearchForProductAdapter(getApplicationContext(), getLayoutInflater(),datas);
					list.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
					onLoad();
				}
			}
		} catch (JSONException e) {
			// On a JSON error the loading state is cleared. Items appended before the error stay
			// in datas.
			hideLoading();
			onLoad();
			e.printStackTrace();
		}
		// When the base class rejects the response, the list indicators are stopped so the user
		// can try loading more again.
		if(!b){
			onLoad();
		}
		// Returns true whatever the outcome.
		return true;
	}
	
	@Override
	public void onRefresh() {}

	@Override
	public void onLoadMore() {
		buildHttpParams();
		volleyRequest("syt/platform/search/search_word.php", mMap);
	}
	
	/**
	 * Ends both the refresh and the load-more indicators of the list.
	 */
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any row tap also closes the type list if it is open.
		typesLin.setVisibility(View.GONE);
		if (Constant.isLogin) {
			try {
				// Rows are offset by one from datas: position 1 reads datas[0], position 2 reads
				// datas[1].
				JSONObject json = datas.getJSONObject(position - 1);
				String product_id = json.getString("product_id");
				// A row with an empty product_id is ignored.
				if(!Utils.isEmpty(product_id)){
					Intent in = new Intent(SearchForProductActivity.this,ProductPageActivity.class);
					in.putExtra("proid", product_id);
					startActivity(in);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Not logged in, so the login screen opens with type "2" instead of the product page.
			startActivity(new Intent(SearchForProductActivity.this,
					LoginActivity.class).putExtra("type", "2"));
		}
	}
}
