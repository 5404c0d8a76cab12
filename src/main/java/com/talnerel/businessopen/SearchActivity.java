/*
 * Runs the search entry screen in three modes, product (0), company (1) and business (2), and
 * takes the starting mode from the intent's "type" extra. The mode decides which hot-keyword list
 * and history list are visible, the hint and button label, and which results activity a search
 * opens. Hot keywords come from one endpoint. initView and the mode buttons send the request,
 * requestKind reports the mode at send time, and onSuccessResponse files the reply by the kind
 * handed back through replyKind. Product and company modes share one keyword list, and business
 * mode has its own. History records are held by the application object, and updateHistory records
 * a word, refreshes the matching history list and opens the results screen.
 */
package com.talnerel.businessopen;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnerel.businessopen.adpter.SearchHistoryAdapter;
import com.talnerel.businessopen.adpter.SearchTypeAdapter;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TalnerelApplication application;

    private LinearLayout historyTitleLin;
    private LinearLayout cleanbarLin;

    private Button cleanBtn;
    private Button typeBtn;
    private EditText keyET;

    /**
     * Hot-keyword lists in mode order: 1 for products, 2 for companies, 3 for businesses. The mode
     * code shows the one for the current mode and hides the others.
     */
    private ListView keyListView1;
    private ListView keyListView2;
    private ListView keyListView3;

    /**
     * History lists in the same mode order. Each is given one of the application's record lists,
     * and taps on them go to onItemClick.
     */
    private ListView historyListView1;
    private ListView historyListView2;
    private ListView historyListView3;

    private SearchTypeAdapter searchAdapter1;
    private SearchTypeAdapter searchAdapter2;
    private SearchTypeAdapter searchAdapter3;
    private SearchHistoryAdapter historyAdapter1;
    private SearchHistoryAdapter historyAdapter2;
    private SearchHistoryAdapter historyAdapter3;

    private LinearLayout typesLin;

    /**
     * searchdatas1 holds hot keywords for both product and company mode, because buildHttpParams
     * sends the same page_type for both. searchdatas3 holds the business keywords. Neither is
     * cleared, so each successful reply appends to one of them.
     */
    private List<String> searchdatas1;
    private List<String> searchdatas3;

    /**
     * Tracks whether the type picker is open, because the header buttons toggle it. Code that
     * hides typesLin directly leaves this flag unchanged, so the toggle reads it back first.
     */
    private boolean typeIsShow = false;

    /**
     * Current mode: 0 product, 1 company, 2 business. It is set from the intent in initView and
     * changed by the type1 to type3 buttons.
     */
    private int type;
    /**
     * The type the hot-keyword request was sent in, put back by replyKind before its reply is read.
     */
    private int replyType;
    private String key;

    @Override
    public void initView() {
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.search);

        application = (TalnerelApplication) getApplication();

        // Both lists exist before the first request so onSuccessResponse can append to them.
        searchdatas1 = new ArrayList<String>();
        searchdatas3 = new ArrayList<String>();

        /*** HEADER START ***/
        Button backBtn = (Button) findViewById(R.id.back);
        backBtn.setOnClickListener(this);

        cleanBtn = (Button) findViewById(R.id.clean);
        cleanBtn.setOnClickListener(this);

        typeBtn = (Button) findViewById(R.id.type);
        typeBtn.setOnClickListener(this);

        ImageButton typeListImg = (ImageButton) findViewById(R.id.typelist);
        typeListImg.setOnClickListener(this);
        /*** HEADER END ***/

        historyTitleLin = (LinearLayout) findViewById(R.id.historytitle);

        cleanbarLin = (LinearLayout) findViewById(R.id.cleanbar);

        typesLin = (LinearLayout) findViewById(R.id.types);
        LinearLayout type1 = (LinearLayout) findViewById(R.id.type1);
        type1.setOnClickListener(this);
        LinearLayout type2 = (LinearLayout) findViewById(R.id.type2);
        type2.setOnClickListener(this);
        LinearLayout type3 = (LinearLayout) findViewById(R.id.type3);
        type3.setOnClickListener(this);

        // The extra must be a decimal string such as "2". A missing or non-numeric value makes
        // parseInt throw before the rest of the screen is set up.
        type = Integer.parseInt(this.getIntent().getStringExtra("type"));

        keyET = (EditText) findViewById(R.id.key);
        keyET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or an Enter key event counts as a submit.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An Enter press can arrive as both a key-down and a key-up event. The key-up
                    // is consumed without searching, so one press runs the search once.
                    if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                        return true;
                    }
                    key = keyET.getText().toString().trim();
                    // 判断不能为空
                    if (Utils.isEmpty(key)) {
                        typesLin.setVisibility(View.GONE);
                        new AlertDialog.Builder(SearchActivity.this)
                                .setTitle(R.string.alert_title)
                                .setMessage("请输入关键词")
                                .setPositiveButton(R.string.alert_positive, null)
                                .show();
                    } else {
                        // Records the word under the current mode and opens that mode's results
                        // screen.
                        updateHistory(key, type);
                    }
                    return true;
                }
                return false;
            }
        });

        keyListView1 = (ListView) findViewById(R.id.keylist1);

        keyListView2 = (ListView) findViewById(R.id.keylist2);

        keyListView3 = (ListView) findViewById(R.id.keylist3);

        historyListView1 = (ListView) findViewById(R.id.history1);
        historyListView1.setOnItemClickListener(this);

        historyListView2 = (ListView) findViewById(R.id.history2);
        historyListView2.setOnItemClickListener(this);

        historyListView3 = (ListView) findViewById(R.id.history3);
        historyListView3.setOnItemClickListener(this);

        // Each adapter is handed one record list from the application. updateHistory notifies the
        // matching adapter after it has asked the application to change the records.
        historyAdapter1 = new SearchHistoryAdapter(getLayoutInflater(), application.searchRecordsForProduct);
        historyAdapter2 = new SearchHistoryAdapter(getLayoutInflater(), application.searchRecordsForCompany);
        historyAdapter3 = new SearchHistoryAdapter(getLayoutInflater(), application.searchRecordsForBusiness);

        // The header and clean bar are shown only when product history has entries; zero records
        // hides both.
        if (application.searchRecordsForProduct.size() == 0) {
            historyTitleLin.setVisibility(View.GONE);
            cleanbarLin.setVisibility(View.GONE);
        } else {
            historyTitleLin.setVisibility(View.VISIBLE);
            cleanbarLin.setVisibility(View.VISIBLE);
        }

        historyListView1.setAdapter(historyAdapter1);

        historyListView2.setAdapter(historyAdapter2);

        historyListView3.setAdapter(historyAdapter3);

        // Types 2 and 1 reconfigure the views at startup; type 0 keeps the product layout.
        if (type == 2) {
            if (application.searchRecordsForBusiness.size() == 0) {
                historyTitleLin.setVisibility(View.GONE);
                cleanbarLin.setVisibility(View.GONE);
            } else {
                historyTitleLin.setVisibility(View.VISIBLE);
                cleanbarLin.setVisibility(View.VISIBLE);
            }

            keyET.setHint("搜索商机");
            typeBtn.setText("商机");

            // Only mode 2 hides the picker and the first two keyword lists here. Mode 1 leaves
            // keyListView3, historyListView3 and the picker as the layout has them.
            typesLin.setVisibility(View.GONE);

            keyListView1.setVisibility(View.GONE);
            keyListView2.setVisibility(View.GONE);
            keyListView3.setVisibility(View.VISIBLE);

            historyListView1.setVisibility(View.GONE);
            historyListView2.setVisibility(View.GONE);
            historyListView3.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            if (application.searchRecordsForCompany.size() == 0) {
                historyTitleLin.setVisibility(View.GONE);
                cleanbarLin.setVisibility(View.GONE);
            } else {
                historyTitleLin.setVisibility(View.VISIBLE);
                cleanbarLin.setVisibility(View.VISIBLE);
            }

            keyET.setHint("搜索企业");
            typeBtn.setText("企业");

            keyListView1.setVisibility(View.GONE);
            keyListView2.setVisibility(View.VISIBLE);

            historyListView1.setVisibility(View.GONE);
            historyListView2.setVisibility(View.VISIBLE);
        }

        // Runs before this screen's first volleyRequest, which asks for hot keywords for the
        // starting mode.
        initQueue(this);
        initLoadProgressDialog();

        // buildHttpParams fills mMap with the current mode's page_type before the request is sent.
        buildHttpParams();
        volleyRequest("syt/hot_search_key.php", mMap);
    }

    @Override
    public void pressEvent(int resId) {
        // The base handler runs first, then the clicked view's id picks the action.
        super.pressEvent(resId);
        switch (resId) {
            case R.id.back:
                SearchActivity.this.finish();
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
            case R.id.clean:
                // Clearing passes a null word, so updateHistory refreshes the current mode's
                // history without opening a results screen.
                updateHistory(null, type);
                break;
            case R.id.type1:
                // 产品
                type = 0;

                // type has just been changed. Any request below therefore carries the new mode's
                // page_type, and requestKind reports the new mode.
                if (application.searchRecordsForProduct.size() == 0) {
                    historyTitleLin.setVisibility(View.GONE);
                    cleanbarLin.setVisibility(View.GONE);
                } else {
                    historyTitleLin.setVisibility(View.VISIBLE);
                    cleanbarLin.setVisibility(View.VISIBLE);
                }

                keyET.setHint("搜索产品");

                // A request is sent only while this mode's keyword list is still empty.
                if (searchdatas1.size() == 0) {
                    buildHttpParams();
                    volleyRequest("syt/hot_search_key.php", mMap);
                }

                typeBtn.setText("产品");

                typesLin.setVisibility(View.GONE);

                keyListView1.setVisibility(View.VISIBLE);
                keyListView2.setVisibility(View.GONE);
                keyListView3.setVisibility(View.GONE);

                historyListView1.setVisibility(View.VISIBLE);
                historyListView2.setVisibility(View.GONE);
                historyListView3.setVisibility(View.GONE);
                break;
            case R.id.type2:
                // 企业
                type = 1;

                if (application.searchRecordsForCompany.size() == 0) {
                    historyTitleLin.setVisibility(View.GONE);
                    cleanbarLin.setVisibility(View.GONE);
                } else {
                    historyTitleLin.setVisibility(View.VISIBLE);
                    cleanbarLin.setVisibility(View.VISIBLE);
                }

                keyET.setHint("搜索企业");

                // Company mode checks searchdatas1 too, because its keywords come from the same
                // list as product mode. Switching between modes 0 and 1 therefore reuses keywords
                // already loaded.
                if (searchdatas1.size() == 0) {
                    buildHttpParams();
                    volleyRequest("syt/hot_search_key.php", mMap);
                }

                typeBtn.setText("企业");

                typesLin.setVisibility(View.GONE);

                keyListView1.setVisibility(View.GONE);
                keyListView2.setVisibility(View.VISIBLE);
                keyListView3.setVisibility(View.GONE);

                historyListView1.setVisibility(View.GONE);
                historyListView2.setVisibility(View.VISIBLE);
                historyListView3.setVisibility(View.GONE);
                break;
            case R.id.type3:
                // 商机
                type = 2;

                if (application.searchRecordsForBusiness.size() == 0) {
                    historyTitleLin.setVisibility(View.GONE);
                    cleanbarLin.setVisibility(View.GONE);
                } else {
                    historyTitleLin.setVisibility(View.VISIBLE);
                    cleanbarLin.setVisibility(View.VISIBLE);
                }

                keyET.setHint("搜索商机");

                // Business keywords have their own list. When the screen started in mode 0 or 1
                // and no business reply has arrived, searchdatas3 is empty and this switch fetches
                // them.
                if (searchdatas3.size() == 0) {
                    buildHttpParams();
                    volleyRequest("syt/hot_search_key.php", mMap);
                }

                typeBtn.setText("商机");

                typesLin.setVisibility(View.GONE);

                keyListView1.setVisibility(View.GONE);
                keyListView2.setVisibility(View.GONE);
                keyListView3.setVisibility(View.VISIBLE);

                historyListView1.setVisibility(View.GONE);
                historyListView2.setVisibility(View.GONE);
                historyListView3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void buildHttpParams() {
        super.buildHttpParams();

        mMap.put("username", Constant.userName);
        // page_type is "1" only in business mode. Modes 0 and 1 both send "0"; for example, type 1
        // gives "0".
        String typestr = "0";
        if (type == 2) {
            typestr = "1";
        }
        mMap.put("page_type", typestr);
        mMap.put("minfo", "android");
    }

    @Override
    public boolean onSuccessResponse(String response) {
        // The base class decides whether the reply is usable, and only then is the data array
        // read. This method returns true on every path.
        boolean ret = super.onSuccessResponse(response);

        if (ret) {
            // The response is routed by the type its request was sent in, not the current one, so no
            // mode switch while a request is in flight can therefore store keywords in the other
            // list.
            int type = replyType;
            // Modes 0 and 1 both fill searchdatas1, matching the shared page_type they were
            // requested with.
            if ((type == 0) || (type == 1)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray datas = jsonObject.getJSONArray("data");

                    // The loop takes at most six entries per reply, indices 0 through 5. A data
                    // array of ten gives six keywords, and one of three gives three.
                    for (int i = 0; (i < datas.length()) && (i <= 5); i++) {
                        searchdatas1.add(datas.getString(i));
                    }

                    // Adapters are created once and bound on the first success. Later appends go
                    // into the same list, and both adapters are notified of them.
                    if (searchAdapter1 == null) {
                        searchAdapter1 = new SearchTypeAdapter(this, getLayoutInflater(), searchdatas1, 0);
                        keyListView1.setAdapter(searchAdapter1);
                    }

                    if (searchAdapter2 == null) {
                        searchAdapter2 = new SearchTypeAdapter(this, getLayoutInflater(), searchdatas1, 1);
                        keyListView2.setAdapter(searchAdapter2);
                    }
                    searchAdapter1.notifyDataSetChanged();
                    searchAdapter2.notifyDataSetChanged();
                } catch (JSONException e) {
                    hideLoading();

                    e.printStackTrace();
                }
            } else if (type == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray datas = jsonObject.getJSONArray("data");

                    for (int i = 0; (i < datas.length()) && (i <= 5); i++) {
                        searchdatas3.add(datas.getString(i));
                    }

                    if (searchAdapter3 == null) {
                        searchAdapter3 = new SearchTypeAdapter(this, getLayoutInflater(), searchdatas3, 2);
                        keyListView3.setAdapter(searchAdapter3);
                    }
                    searchAdapter3.notifyDataSetChanged();
                } catch (JSONException e) {
                    hideLoading();

                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Reports the current mode for each request. onSuccessResponse reads the kind back from
     * replyType rather than from type.
     */
    @Override
    protected int requestKind() {
        return type;
    }

    @Override
    protected void replyKind(int kind) {
        replyType = kind;
    }

    /**
     * Asks the application to record the word under the given mode and refreshes that mode's
     * history list. If the word is non-null it opens that mode's results screen. It then shows the
     * header and clean bar only if that mode still has records. The type parameter shadows the
     * field; a value outside 0 to 2 only hides the picker and calls updateRecord.
     */
    public void updateHistory(String word, int type) {
        typesLin.setVisibility(View.GONE);

        application.updateRecord(word, type);

        switch (type) {
            case 0:
                historyAdapter1.notifyDataSetChanged();

                // A null word means a clear, so only a real word opens the results screen.
                if (word != null) {
                    Intent i = new Intent(SearchActivity.this, SearchForProductActivity.class);
                    i.putExtra("key", word);
                    startActivity(i);
                }

                // This check runs after updateRecord, so a clean that leaves size 0 hides the
                // header and clean bar.
                if (application.searchRecordsForProduct.size() == 0) {
                    historyTitleLin.setVisibility(View.GONE);
                    cleanbarLin.setVisibility(View.GONE);
                } else {
                    historyTitleLin.setVisibility(View.VISIBLE);
                    cleanbarLin.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                historyAdapter2.notifyDataSetChanged();

                if (word != null) {
                    Intent i = new Intent(SearchActivity.this, SearchForCompanyActivity.class);
                    i.putExtra("key", word);
                    startActivity(i);
                }

                if (application.searchRecordsForCompany.size() == 0) {
                    historyTitleLin.setVisibility(View.GONE);
                    cleanbarLin.setVisibility(View.GONE);
                } else {
                    historyTitleLin.setVisibility(View.VISIBLE);
                    cleanbarLin.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                historyAdapter3.notifyDataSetChanged();

                if (word != null) {
                    Intent i = new Intent(SearchActivity.this, SearchForBusinessActivity.class);
                    i.putExtra("key", word);
                    startActivity(i);
                }

                if (application.searchRecordsForBusiness.size() == 0) {
                    historyTitleLin.setVisibility(View.GONE);
                    cleanbarLin.setVisibility(View.GONE);
                } else {
                    historyTitleLin.setVisibility(View.VISIBLE);
                    cleanbarLin.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Positions are used directly as indices into the application's record lists, with no header
     * offset. The list's id picks both the record list and the results screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        typesLin.setVisibility(View.GONE);

        switch (parent.getId()) {
            case R.id.history1:
                String key1 = application.searchRecordsForProduct.get(position);
                Intent i1 = new Intent(SearchActivity.this, SearchForProductActivity.class);
                i1.putExtra("key", key1);
                startActivity(i1);
                break;
            case R.id.history2:
                String key2 = application.searchRecordsForCompany.get(position);
                Intent i2 = new Intent(SearchActivity.this, SearchForCompanyActivity.class);
                i2.putExtra("key", key2);
                startActivity(i2);
                break;
            case R.id.history3:
                String key3 = application.searchRecordsForBusiness.get(position);
                Intent i3 = new Intent(SearchActivity.this, SearchForBusinessActivity.class);
                i3.putExtra("key", key3);
                startActivity(i3);
                break;
            default:
                break;
        }
    }

}
