/*
 * Loads the current user's product list one page at a time and shows it in a non-scrolling list
 * inside the host activity's scroll view. initView registers the fragment as that scroll view's
 * border listener and sends the first request. onSuccessResponse appends each page and compares
 * the list size with the total to decide whether another page exists. onBottom then calls
 * onLoadMore only while isLoad is set, and onLoadMore rebuilds the request with the advanced page
 * number.
 */
package com.talnerel.businessopen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.talnerel.businessopen.adpter.ProductsAdapter;
import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.Products;
import com.talnerel.businessopen.utils.UtilsLog;
import com.talnerel.businessopen.view.MyScrollView;
import com.talnerel.businessopen.view.NoScrollListView;
import com.talnerel.businessopen.view.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsListFragment extends BaseFragment implements XListView.IXListViewListener, MyScrollView.OnBorderListener{
	
	/** 显示 */
	private NoScrollListView xListView;
	private ArrayList<Products> products;
	private ProductsAdapter productsAdapter;
	MicroStationActivity activity;
	/** 显示页 */
	private int page = 1;
	/**
	 * Total item count, read only from the first page's response and reused for every later page.
	 */
	private int total;
	String flag_pagesize = "6";
	private LayoutInflater minflater;
	/**
	 * Set only after a response shows that more items remain. onLoadMore clears it before sending,
	 * so a second bottom event during the request does not send a duplicate.
	 */
	boolean isLoad = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		minflater = inflater;
		// Resets paging so a recreated view starts again from the first page.
		page =1;
		View view = minflater.inflate(R.layout.fragment_products_list, null);
		initView(view,minflater);
		return view;
	}
	@Override
	public void initView(View view,LayoutInflater inflater) {
		xListView = (NoScrollListView) view.findViewById(R.id.xlv_listviw);
		// 点击产品进入产品页
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				startActivity(new Intent(getActivity(), ProductPageActivity.class)
						.putExtra("proid", products.get(position).getProid()));
			}
		});
		// The cast requires the host to be MicroStationActivity, otherwise it throws
		// ClassCastException.
		activity = (MicroStationActivity) getActivity();
		activity.myScrollView.setOnBorderListener(this);	
		//调用初始化方法
		initLoadProgressDialog();
		//初始化请求队列
		initQueue(getActivity());
		//初始化集合
		products = new ArrayList<Products>();
		//构建http请求参数
		buildHttpParams();
		volleyRequest("syt/platform/corp/product_list.php", mMap);
	}
	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		
	}
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("page",Integer.toString(page));
		mMap.put("psize", flag_pagesize);
	}
		
	
	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean flag = super.onSuccessResponse(jsonString);
		try {
			if(flag){
				JSONObject object = new JSONObject(jsonString);
				String no = object.getString("no");
				if("1".equals(no)){
					JSONObject data = object.getJSONObject("data");
					if(page == 1)
					{
						total = Integer.parseInt(data.getString("total"));
					}
					JSONArray result = data.getJSONArray("result");
					Gson gson = new Gson();
					for (int i = 0; i < result.length(); i++) {
						Products product = new Products();
						product = gson.fromJson(result.getJSONObject(i).toString(), Products.class);
						products.add(product);
					}
					UtilsLog.e("page and total", page+"----"+total);
					// Example with psize 6 and total 14: page 1 gives 6 < 14, so page becomes 2;
					// page 2 gives 12 < 14, so page becomes 3; page 3 gives 14, so isLoad turns
					// false.
					if (products.size() < total){
						//让页面增加一次
						page++;
						isLoad = true;
					}else{
						isLoad = false;
					}
					// A new adapter is built over the whole accumulated list after every page.
					productsAdapter = new ProductsAdapter(getActivity(),products,minflater);	
					xListView.setAdapter(productsAdapter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns true whether or not the body parsed.
		return true;
	}
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
			isLoad = false;
			flag_pagesize = "6";
			buildHttpParams();
			volleyRequest("syt/platform/corp/product_list.php", mMap);
	}
	@Override
	public void onBottom() {
		if(isLoad){
			onLoadMore();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach(); 
		UtilsLog.i("state","ondetach");
		// Unregisters so the host's scroll view stops calling into a detached fragment.
		activity.myScrollView.setOnBorderListener(null); 
	}
}
