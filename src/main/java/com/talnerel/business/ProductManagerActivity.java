/*
 * Lists the user's products page by page from syt/platform/corp/product_list.php and changes a
 * product's online state through app/business/product_down.php. The command byte chooses which
 * parameters buildHttpParams adds and how onSuccessResponse reads the reply: 0 for a list page, 1
 * for a state change. changeState records the row index, proid and state before sending, and the
 * matching reply writes that state back into the row and refreshes the adapter. Tapping a row
 * opens ProductPageActivity when the product has a proid.
 */
package com.talnerel.business;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.Gson;
import com.talnerel.business.adapter.ProductAdapter;
import com.talnerel.business.entity.ProductManger;
import com.talnerel.businessopen.ProductPageActivity;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductManagerActivity extends BaseActivity implements XListView.IXListViewListener {
	
	private XListView list;
	/**
	 * listNum counts every row received, including rows the state filter drops, so it can be
	 * compared with the server total.
	 */
	private int page = 1, listNum = 0;
	/**
	 * Holds only the products kept by the state filter; the indexes given to changeState refer to
	 * this list.
	 */
	private List<ProductManger> products;
	private ProductAdapter adapter;
	private List<Integer> checked;
	/**
	 * 0 means a list request and 1 a state change; any other value adds no request parameters.
	 */
	private byte command;
	private String proId,state;
	private int index;

	@Override
	public void initView() {
		setContentView(R.layout.product_manager);
		((Button)findViewById(R.id.back)).setOnClickListener(this);
		((Button)findViewById(R.id.edit)).setOnClickListener(this);
		
		list = (XListView) findViewById(R.id.list);
		list.setXListViewListener(this);
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(false);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ProductManger product = products.get(position-1);
				// Tapping a row whose proid is empty does nothing.
				if(!Utils.isEmpty(product.getProid())){
					Intent i = new Intent(ProductManagerActivity.this, ProductPageActivity.class);
					i.putExtra("proid", product.getProid());
					startActivity(i);
				}
			}
		});
		
		products = new ArrayList<ProductManger>();
		initQueue(this);
		initLoadProgressDialog();
		command = 0;
		buildHttpParams();
		volleyRequest("syt/platform/corp/product_list.php", mMap);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.edit:
			startActivity(new Intent(this, ProductKeywordActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		if(command == 0){
			mMap.put("username", Constant.userName);
			mMap.put("page", Integer.toString(page));
			mMap.put("psize", Integer.toString(Constant.psize));
		}
		else if(command == 1){
			mMap.put("username", Constant.userName);
			mMap.put("proid", proId);
			mMap.put("state", state);
		}
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		if (super.onSuccessResponse(jsonString)) {
			if(command==0){
				try {
					JSONObject json = new JSONObject(jsonString);
					json = json.getJSONObject("data");
					JSONArray jsonArray = json.getJSONArray("result");
					// The total is read only from the first page and kept in Constant.productCount
					// for later pages.
					if(page == 1)Constant.productCount = Integer.parseInt(json.getString("total"));
					Gson gson = new Gson();
					listNum += jsonArray.length();
					for (int i = 0; i < jsonArray.length(); i++) {
						ProductManger product = new ProductManger();
						product = gson.fromJson(jsonArray.getJSONObject(i).toString(), ProductManger.class);
						// Only states "0", "2" and "20" are listed; other rows still count toward
						// listNum.
						if(product.getState().equals("0") || product.getState().equals("2") || product.getState().equals("20")){
							products.add(product);
						}
					}
					// Example with total 12 and 10 rows per page: the first reply sets listNum to
					// 10, page to 2 and turns load-more on; the second brings listNum to 12 and
					// turns it off, however many rows the filter kept.
					if(listNum < Constant.productCount){
						page++;
						list.setPullLoadEnable(true);
					}
					else{
						list.setPullLoadEnable(false);
					}
					if(adapter == null){
						adapter = new ProductAdapter(this, getLayoutInflater(), products);
						list.setAdapter(adapter);
					}
					else{
						adapter.notifyDataSetChanged();
						onLoad();
					}
					return true;
				} catch (JSONException e) {
					hideLoading();
					e.printStackTrace();
				}
			}
			else if(command == 1){
				// State "0" reports that the product went online and "2" that it went offline; any
				// other state updates the row without an alert.
				if(state.equals("0")){
					new AlertDialog.Builder(this)
					.setTitle(R.string.alert_title)
					.setMessage(R.string.product_online_success)
					.setPositiveButton(R.string.alert_positive, null)
					.show();
				}
				else if(state.equals("2")){
					new AlertDialog.Builder(this)
					.setTitle(R.string.alert_title)
					.setMessage(R.string.product_offline_success)
					.setPositiveButton(R.string.alert_positive, null)
					.show();
				}
				// index is the value saved by changeState, so the row updated is the one whose
				// request this reply answers.
				ProductManger product = products.get(index);
				product.setState(state);
				adapter.notifyDataSetChanged();
			}
		}
		return true;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Switches back to list mode, because an earlier changeState left command at 1.
		command = 0;
		buildHttpParams();
		volleyRequest("syt/platform/corp/product_list.php", mMap);
	}
	
	// A reply is read as the request that was sent, even when a list page and a state change are
	// pending together.
	@Override
	protected int requestKind() {
		return command;
	}

	@Override
	protected void replyKind(int kind) {
		// Replaces command with the kind passed in, so onSuccessResponse takes the branch for that
		// reply.
		command = (byte) kind;
	}
	
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
	}
	
	public void changeState(int index, String proId, String state){
		this.index = index;
		this.proId = proId;
		this.state = state;
		// Set before buildHttpParams so that proid and state, not the paging fields, go into the
		// request.
		command = 1;
		buildHttpParams();
		volleyRequest("app/business/product_down.php", mMap);
	}
	
	public void changeChecked(int index, boolean isChecked){
		
	}
}
