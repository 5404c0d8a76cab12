/*
 * Shows a ranked, paged list of apps, plus a search overlay with its own results list. The main
 * list and the search list each keep their own page counter, result list and adapter. The command
 * field picks which set a request and its reply belong to: 0 for the main list, 1 for search. Each
 * reply appends its items and advances the page while fewer items than the server's total are
 * held. Load-more is turned on only in that case. Tapping an item in either list opens
 * TopDetailActivity with that AppInfo.
 */
package com.talnerel.business;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.talnerel.business.adapter.AppListAdapter;
import com.talnerel.business.entity.AppInfo;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    private XListView list;
    private AppListAdapter adapter;
    private List<AppInfo> appList = new ArrayList<AppInfo>();
    private List<AppInfo> searchList = new ArrayList<AppInfo>();
    /**
     * Next page to request for each list; it advances only after a reply that leaves items still
     * missing.
     */
    private int page = 1;
    private int searchPage = 1;
    /**
     * Starts at 0, so the request sent at the end of initView loads the main list.
     */
    private byte command;
    private RelativeLayout searchBar;
    private boolean isShowSearch;
    private Button search;
    private EditText keyword;
    private XListView subList;
    private AppListAdapter searchAdapter;
    /**
     * Search term captured when find is pressed and reused for later search pages.
     */
    private String key = "";

    @Override
    public void initView() {
        setContentView(R.layout.top);
        ((Button) findViewById(R.id.back)).setOnClickListener(this);
        ((Button) findViewById(R.id.find)).setOnClickListener(this);
        search = (Button) findViewById(R.id.search);
        search.setOnClickListener(this);
        list = (XListView) findViewById(R.id.list);
        list.setOnItemClickListener(this);
        list.setXListViewListener(this);
        // Load-more stays off until a reply shows that more items remain.
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(false);

        searchBar = (RelativeLayout) findViewById(R.id.searchbar);
        keyword = (EditText) findViewById(R.id.keyword);
        subList = (XListView) findViewById(R.id.sublist);
        subList.setOnItemClickListener(this);
        subList.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The search list's load-more continues the current search using key and
                // searchPage.
                command = 1;
                buildHttpParams();
                volleyRequest("app/autogen/get_list.php", mMap);
            }
        });
        subList.setPullRefreshEnable(false);
        subList.setPullLoadEnable(false);
        //网络队列初始化
        initQueue(this);
        //网络加载进度框初始化
        initLoadProgressDialog();
        //网络访问
        buildHttpParams();
        volleyRequest("app/autogen/get_list.php", mMap);
    }

    @Override
    public void pressEvent(int id) {
        super.pressEvent(id);
        switch (id) {
            case R.id.back:
                // Back first closes an open search overlay; only a press with the overlay hidden
                // finishes the screen.
                if (isShowSearch) {
                    hideSearchBar();
                } else {
                    finish();
                }
                break;
            case R.id.search:
                showSearchBar();
                break;
            case R.id.find:
                // A new search resets the page to 1 and clears the old results, so pages from an
                // earlier term are not mixed in.
                key = keyword.getText().toString().trim();
                searchPage = 1;
                searchList.clear();
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
                command = 1;
                buildHttpParams();
                volleyRequest("app/autogen/get_list.php", mMap);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Main-list paging; command 0 makes the reply append to appList.
        command = 0;
        buildHttpParams();
        volleyRequest("app/autogen/get_list.php", mMap);
    }

    /**
     * Stops the indicators on both lists, whichever one made the request.
     */
    private void onLoad() {
        list.stopRefresh();
        list.stopLoadMore();
        subList.stopRefresh();
        subList.stopLoadMore();
    }

    @Override
    public void buildHttpParams() {
        super.buildHttpParams();
        if (command == 0) {
            mMap.put("username", Constant.userName);
            // An empty title asks for the unfiltered list.
            mMap.put("title", "");
            mMap.put("flag", "android");
            mMap.put("page_no", Integer.toString(page));
            mMap.put("page_size", Integer.toString(Constant.psize));
        } else if (command == 1) {
            mMap.put("username", Constant.userName);
            mMap.put("title", key);
            mMap.put("flag", "android");
            mMap.put("page_no", Integer.toString(searchPage));
            mMap.put("page_size", Integer.toString(Constant.psize));
        }
    }

    @Override
    public boolean onSuccessResponse(String jsonString) {
        if (super.onSuccessResponse(jsonString)) {

            if (command == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray result = data.getJSONArray("result");
                    Gson gson = new Gson();
                    int total = data.getInt("total");
                    for (int i = 0; i < result.length(); i++) {
                        AppInfo app = new AppInfo();
                        app = (AppInfo) gson.fromJson(result.getJSONObject(i).toString(), AppInfo.class);
                        appList.add(app);
                    }

                    // With a total of 25 and pages of 10, the first reply leaves 10 items, so page
                    // becomes 2 and load-more turns on. The third reply brings 25, which is not
                    // below 25, so load-more turns off.
                    if (appList.size() < total) {
                        page++;
                        list.setPullLoadEnable(true);
                    } else {
                        list.setPullLoadEnable(false);
                    }
                    // The first reply creates and attaches the adapter. Later replies only refresh
                    // it and stop the loading indicators.
                    if (adapter == null) {
                        adapter = new AppListAdapter(this, getLayoutInflater(), appList);
                        list.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                        onLoad();
                    }
                } catch (JSONException e) {
                    hideLoading();
                    e.printStackTrace();
                }
            } else if (command == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray result = data.getJSONArray("result");
                    Gson gson = new Gson();
                    int total = data.getInt("total");
                    for (int i = 0; i < result.length(); i++) {
                        AppInfo app = new AppInfo();
                        app = (AppInfo) gson.fromJson(result.getJSONObject(i).toString(), AppInfo.class);
                        searchList.add(app);
                    }

                    // Uses the same paging rule as the main list, applied to searchPage.
                    if (searchList.size() < total) {
                        searchPage++;
                        subList.setPullLoadEnable(true);
                    } else {
                        subList.setPullLoadEnable(false);
                    }
                    if (searchAdapter == null) {
                        searchAdapter = new AppListAdapter(this, getLayoutInflater(), searchList);
                        subList.setAdapter(searchAdapter);
                    } else {
                        searchAdapter.notifyDataSetChanged();
                        onLoad();
                    }
                    // The search list becomes visible after each search reply, including one with
                    // no results.
                    subList.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    hideLoading();
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    private void showSearchBar() {
        isShowSearch = true;
        searchBar.setVisibility(View.VISIBLE);
        search.setVisibility(View.INVISIBLE);
    }

    private void hideSearchBar() {
        isShowSearch = false;
        searchBar.setVisibility(View.INVISIBLE);
        search.setVisibility(View.VISIBLE);
        subList.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // List positions are shifted by one, and any position below 1 is ignored.
        int index = arg2 - 1;
        if (index >= 0) {
            Intent intent = new Intent(this, TopDetailActivity.class);
            AppInfo app = null;
            if (arg0.getId() == R.id.list) {
                app = appList.get(index);
            } else if (arg0.getId() == R.id.sublist) {
                app = searchList.get(index);
            }
            // The app is read back in TopDetailActivity with getSerializableExtra under the same
            // key.
            intent.putExtra("app", app);
            startActivity(intent);
        }
    }

}
