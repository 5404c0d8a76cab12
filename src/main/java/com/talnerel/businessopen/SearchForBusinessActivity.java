/*
 * Shows paged business search results for the keyword in the intent's "key" extra. Rows come from
 * the purchase word-search endpoint and are appended to datas page by page. initView requests the
 * first page. Each pull-up calls onLoadMore, which resends with the page number that
 * onSuccessResponse advanced, until the loaded rows reach the reported total. Submitting a
 * keyword, or picking a type while the field has text, finishes this screen and starts the results
 * activity for that mode, a fresh copy of this one for business. Tapping a row opens its purchase
 * detail when logged in, and the login screen otherwise.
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

import com.talnerel.businessopen.adpter.SearchForBusinessAdapter;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchForBusinessActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private Button typeBtn;
    private EditText keyET;

    /**
     * Search mode, fixed to 2 in initView and changed by the type buttons. The switch statements
     * below use it to pick the next activity.
     */
    private int type;
    /**
     * Keyword from the intent. It is replaced by the trimmed field text on submit or type change,
     * and buildHttpParams sends it.
     */
    private String key;

    private boolean typeIsShow = false;
    private LinearLayout typesLin;

    private XListView list;

    private SearchForBusinessAdapter adapter;

    /**
     * Next page to request, starting at 1. Only onSuccessResponse advances it, and only while more
     * rows remain.
     */
    private int page = 1;
    /**
     * Every row loaded so far, one page appended after another. The adapter and onItemClick both
     * read from it.
     */
    private JSONArray datas;

    /**
     * Creates datas before initView runs, so the first reply has an array to append to and the
     * adapter can be built on it.
     */
    public SearchForBusinessActivity() {
        datas = new JSONArray();
    }

    @Override
    public void initView() {
        setContentView(R.layout.search_business);

        /*** HEADER START ***/
        Button backBtn = (Button) findViewById(R.id.back);
        backBtn.setOnClickListener(this);

        typeBtn = (Button) findViewById(R.id.type);
        typeBtn.setOnClickListener(this);
        // The screen always starts in business mode, and the label is set to match.
        type = 2;
        typeBtn.setText("商机");

        ImageButton typeListImg = (ImageButton) findViewById(R.id.typelist);
        typeListImg.setOnClickListener(this);
        /*** HEADER END ***/

        key = this.getIntent().getStringExtra("key");
        keyET = (EditText) findViewById(R.id.key);
        keyET.setText(key);

        keyET.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // After each edit, once the trimmed text is empty the hint is reset to the
                // business prompt. This replaces a product or company hint that a type button set.
                if (keyET.getText().toString().trim().equals("")) {
                    keyET.setHint("搜索商机");
                }
            }
        });

        keyET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The key-up half of an Enter press is consumed without action, so one press
                    // submits once.
                    if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                        return true;
                    }
                    key = keyET.getText().toString().trim();
                    if (Utils.isEmpty(key)) {
                        typesLin.setVisibility(View.GONE);
                        new AlertDialog.Builder(SearchForBusinessActivity.this).setTitle(R.string.alert_title)
                                .setMessage("请输入关键词")
                                .setPositiveButton(R.string.alert_positive, null)
                                .show();
                    } else {
                        // Each case closes this screen before opening the next one. A new business
                        // search therefore replaces this screen with a fresh instance at page 1
                        // with empty results.
                        switch (type) {
                            case 0:
                                finish();
                                Intent i0 = new Intent(SearchForBusinessActivity.this, SearchForProductActivity.class);
                                i0.putExtra("key", key);
                                startActivity(i0);
                                break;
                            case 1:
                                finish();
                                Intent i1 = new Intent(SearchForBusinessActivity.this, SearchForCompanyActivity.class);
                                i1.putExtra("key", key);
                                startActivity(i1);
                                break;
                            case 2:
                                finish();
                                Intent i2 = new Intent(SearchForBusinessActivity.this, SearchForBusinessActivity.class);
                                i2.putExtra("key", key);
                                startActivity(i2);
                                break;
                            default:
                                break;
                        }

                        typesLin.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        });

        // typesLin is assigned here, after the editor listener that uses it. The listener only
        // runs on later input, so the field is set by then.
        typesLin = (LinearLayout) findViewById(R.id.types);
        LinearLayout type1 = (LinearLayout) findViewById(R.id.type1);
        type1.setOnClickListener(this);
        LinearLayout type2 = (LinearLayout) findViewById(R.id.type2);
        type2.setOnClickListener(this);
        LinearLayout type3 = (LinearLayout) findViewById(R.id.type3);
        type3.setOnClickListener(this);

        list = (XListView) findViewById(R.id.list);
        list.setXListViewListener(this);
        // Only pull-to-load-more is enabled, which is why onRefresh has an empty body.
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(true);
        list.setOnItemClickListener(this);

        initQueue(this);
        initLoadProgressDialog();

        // The first request uses page 1 and the keyword from the intent.
        buildHttpParams();
        volleyRequest("syt/platform/purchase/purchase_word_search.php", mMap);
    }

    @Override
    public void pressEvent(int resId) {
        super.pressEvent(resId);
        switch (resId) {
            case R.id.back:
                SearchForBusinessActivity.this.finish();
                break;
            case R.id.typelist:
            case R.id.type:
                typeIsShow = typesLin.getVisibility() == View.VISIBLE;
                if (typeIsShow) {
                    typesLin.setVisibility(View.GONE);
                    typeIsShow = false;
                } else {
                    typesLin.setVisibility(View.VISIBLE);
                    typeIsShow = true;
                }
                break;
            case R.id.type1:
                // 产品
                type = 0;
                // With an empty field, only the hint, label and mode change. Otherwise the switch
                // below hands over to the results screen at once.
                keyET.setHint("搜索产品");
                typeBtn.setText("产品");
                typesLin.setVisibility(View.GONE);
                // 切换搜索类型之后，直接执行搜索
                key = keyET.getText().toString().trim();
                if (!Utils.isEmpty(key)) {
                    // type was just set to 0 above, so case 0 is the one that runs.
                    switch (type) {
                        case 0:
                            finish();
                            Intent i0 = new Intent(SearchForBusinessActivity.this, SearchForProductActivity.class);
                            i0.putExtra("key", key);
                            startActivity(i0);
                            break;
                        case 1:
                            finish();
                            Intent i1 = new Intent(SearchForBusinessActivity.this, SearchForCompanyActivity.class);
                            i1.putExtra("key", key);
                            startActivity(i1);
                            break;
                        case 2:
                            finish();
                            Intent i2 = new Intent(SearchForBusinessActivity.this, SearchForBusinessActivity.class);
                            i2.putExtra("key", key);
                            startActivity(i2);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.type2:
                // 企业
                type = 1;
                keyET.setHint("搜索企业");
                typeBtn.setText("企业");
                typesLin.setVisibility(View.GONE);
                // 切换搜索类型之后，直接执行搜索
                key = keyET.getText().toString().trim();
                if (!Utils.isEmpty(key)) {
                    switch (type) {
                        case 0:
                            finish();
                            Intent i0 = new Intent(SearchForBusinessActivity.this, SearchForProductActivity.class);
                            i0.putExtra("key", key);
                            startActivity(i0);
                            break;
                        case 1:
                            finish();
                            Intent i1 = new Intent(SearchForBusinessActivity.this, SearchForCompanyActivity.class);
                            i1.putExtra("key", key);
                            startActivity(i1);
                            break;
                        case 2:
                            finish();
                            Intent i2 = new Intent(SearchForBusinessActivity.this, SearchForBusinessActivity.class);
                            i2.putExtra("key", key);
                            startActivity(i2);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.type3:
                // 商机
                type = 2;
                // Picking business with text in the field restarts this screen with that text,
                // which resets page and datas.
                keyET.setHint("搜索商机");
                typeBtn.setText("商机");
                typesLin.setVisibility(View.GONE);
                // 切换搜索类型之后，直接执行搜索
                key = keyET.getText().toString().trim();
                if (!Utils.isEmpty(key)) {
                    switch (type) {
                        case 0:
                            finish();
                            Intent i0 = new Intent(SearchForBusinessActivity.this, SearchForProductActivity.class);
                            i0.putExtra("key", key);
                            startActivity(i0);
                            break;
                        case 1:
                            finish();
                            Intent i1 = new Intent(SearchForBusinessActivity.this, SearchForCompanyActivity.class);
                            i1.putExtra("key", key);
                            startActivity(i1);
                            break;
                        case 2:
                            finish();
                            Intent i2 = new Intent(SearchForBusinessActivity.this, SearchForBusinessActivity.class);
                            i2.putExtra("key", key);
                            startActivity(i2);
                            break;
                        default:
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
        // page is sent as decimal text, for example "2" after a first page that left rows
        // outstanding.
        mMap.put("keyword", key);
        mMap.put("page", page + "");
    }

    @Override
    public boolean onSuccessResponse(String response) {
        boolean ret = super.onSuccessResponse(response);

        try {
            if (ret) {
                JSONObject jsonObject = new JSONObject(response);

                JSONObject data = jsonObject.getJSONObject("data");

                // total arrives as a string and is parsed. It is compared with the number of rows
                // held, not with page.
                int total = Integer.parseInt(data.getString("total"));

                JSONArray result = data.getJSONArray("result");

                // Rows are appended, never replaced, so datas grows by one page per reply.
                for (int i = 0; i < result.length(); i++) {
                    datas.put(result.getJSONObject(i));
                }

                // Paging stops when total is no larger than the rows loaded so far. For example,
                // total 25 with 10 rows per page gives 25 > 10, so page becomes 2 and paging
                // continues.
                if (total <= datas.length()) {
                    // Continuing the paging example, the third reply brings datas to 25. Since 25
                    // <= 25 holds, load-more is turned off and page stays at 3.
                    list.setPullLoadEnable(false);
                } else {
                    page++;
                }

                // The first successful reply builds and binds the adapter; it did not come from a
                // pull-up, so onLoad is not called. Later replies notify the adapter and stop the
                // load-more indicator.
                if (adapter == null) {
                    adapter = new SearchForBusinessAdapter(getLayoutInflater(),
                            datas);
                    list.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                    onLoad();
                }
            }
        } catch (JSONException e) {
            // On a parse failure, both the progress dialog and the list's load-more state are
            // stopped.
            hideLoading();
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
        // The previous reply has already advanced page, so this fetches the next page with the
        // same keyword.
        buildHttpParams();
        volleyRequest("syt/platform/purchase/purchase_word_search.php", mMap);
    }

    /**
     * Ends the list's refresh and load-more animations. It is called after every reply except the
     * first and on parse errors.
     */
    private void onLoad() {
        list.stopRefresh();
        list.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Taps while logged out go to the login screen with type "2" instead of opening a detail.
        if (Constant.isLogin == true) {
            typesLin.setVisibility(View.GONE);

            // A position with no row, such as the header at 0, makes getJSONObject throw
            // JSONException. The catch below swallows it, so nothing opens.
            try {
                // the list has a header row, so data positions are shifted by one
                String purchaseId = datas.getJSONObject(position - 1)
                        .getString("id");

                // A row whose id is empty opens nothing.
                if (!Utils.isEmpty(purchaseId)) {
                    Intent i = new Intent(SearchForBusinessActivity.this,
                            PurchaseDetailActivity.class);
                    i.putExtra("purchase_id", purchaseId);
                    startActivity(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class).putExtra("type", "2"));
        }
    }

}
