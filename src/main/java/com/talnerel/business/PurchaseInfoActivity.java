/*
 * Shows the details of one purchase record and lets the user spend points to reveal its full
 * contact details. initView reads the id from the intent and sends a detail request with command
 * 1. onSuccessResponse maps the reply's "data" object to a Purchase with Gson, and fill_date shows
 * it, masking the phone and QQ while is_see is "0". Tapping the reveal row opens a dialog that
 * shows the point total; continuing sets command to 3 and posts to business_point_out. A reply
 * whose "no" is "1" then shows the full contact details through show_link. The command field picks
 * both the request parameters and how the reply is parsed, so it must be set before
 * buildHttpParams.
 */
package com.talnerel.business;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.business.entity.Purchase;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseInfoActivity extends BaseActivity {

    private TextView title;
    private TextView buy_sum;
    private TextView buy_account;
    private TextView create_date;
    private TextView end_date;
    private TextView area;
    private TextView link_man;
    private TextView phone;
    private TextView qq;
    private TextView view_stat;
    private String str_phpone;
    /**
     * Phone and QQ text as currently displayed, masked or full.
     */
    private String str_qq;
    private LinearLayout ll_area;
    private RelativeLayout rl_view_link;
    /**
     * 1 means the detail request and 3 means the point-spend request; both buildHttpParams and
     * onSuccessResponse read it.
     */
    private byte command = 1;

    private String purchase_id = "0";
    /**
     * Set only by a detail reply; showDialog and show_link read it, so they rely on the detail
     * having loaded first.
     */
    private Purchase purchase = null;
    private TextView businessPointCount;

    @Override
    public void initView() {
        setContentView(R.layout.purchase_info);
        ((ImageButton) findViewById(R.id.set)).setOnClickListener(this);
        ((Button) findViewById(R.id.back)).setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        buy_sum = (TextView) findViewById(R.id.buy_sum);
        buy_account = (TextView) findViewById(R.id.buy_account);
        create_date = (TextView) findViewById(R.id.create_date);
        end_date = (TextView) findViewById(R.id.end_date);
        area = (TextView) findViewById(R.id.area);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        link_man = (TextView) findViewById(R.id.link_man);
        phone = (TextView) findViewById(R.id.phone);
        qq = (TextView) findViewById(R.id.qq);
        rl_view_link = (RelativeLayout) findViewById(R.id.rl_view_link);
        rl_view_link.setOnClickListener(this);
        view_stat = (TextView) findViewById(R.id.view_stat);

        // The launching intent must carry extras containing "purchase_id".
        purchase_id = getIntent().getExtras().getString("purchase_id");
        //网络队列初始化
        initQueue(this);
        //网络加载进度框初始化
        initLoadProgressDialog();

        // Set before buildHttpParams so the detail parameters are added and the reply takes the
        // parsing branch.
        command = 1;
        buildHttpParams();
        volleyRequest("app/purchase/purchase_detail.php", mMap);
    }

    @Override
    public void buildHttpParams() {
        super.buildHttpParams();
        if (command == 1) {
            mMap.put("type", "3");
            mMap.put("username", Constant.userName);
            mMap.put("id", this.purchase_id);
        }
        // The point-spend request sends the same three parameters as the detail request; only the
        // endpoint differs.
        if (command == 3) {
            mMap.put("type", "3");
            mMap.put("username", Constant.userName);
            mMap.put("id", this.purchase_id);
        }
    }

    @Override
    public boolean onSuccessResponse(String jsonString) {
        // The branches run only when the base check returns true; the method returns true in every
        // case.
        if (super.onSuccessResponse(jsonString)) {
            if (command == 1) {
                try {
                    // This instance is replaced by the Gson result two lines below.
                    purchase = new Purchase();

                    JSONObject json = new JSONObject(jsonString);
                    // Only the nested "data" object is mapped, so the Purchase field names must
                    // match its keys.
                    json = json.getJSONObject("data");
                    Gson gson = new Gson();
                    purchase = gson.fromJson(json.toString(), Purchase.class);
                    fill_date(purchase);
                } catch (JSONException e) {
                    hideLoading();
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.alert_title)
                            .setMessage("数据解析失败")
                            .setPositiveButton(R.string.alert_positive, null)
                            .show();
                    e.printStackTrace();
                }
            } else if (command == 3) {
                try {
                    JSONObject json = new JSONObject(jsonString);
                    // Any value other than "1" leaves the contact masked and shows no message.
                    if (json.getString("no").trim().equals("1")) {
                        show_link(purchase);
                    }

                } catch (JSONException e) {
                    hideLoading();
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public void pressEvent(int id) {
        super.pressEvent(id);
        switch (id) {
            case R.id.back:
                this.finish();
                break;
            case R.id.set:
                startActivity(new Intent(this, BusinessManageActivity.class));
                break;
            case R.id.rl_view_link:
                showDialog();
                break;
        }
    }

    /**
     * 填充数据
     *
     * @param para_purchase
     */
    public void fill_date(Purchase para_purchase) {
        if (para_purchase != null) {
            title.setText(para_purchase.getTitle());
            buy_sum.setText(para_purchase.getBuy_sum());
            buy_account.setText(para_purchase.getBuy_account());
            create_date.setText(para_purchase.getCreate_date());
            end_date.setText(para_purchase.getEnd_date());
            area.setText(para_purchase.getArea());
            // getArea must be non-null here; the area row is hidden when the text equals the
            // unknown-area placeholder.
            if (para_purchase.getArea().equals("未知")) {
                ll_area.setVisibility(View.GONE);
            } else {
                ll_area.setVisibility(View.VISIBLE);
            }
            link_man.setText(para_purchase.getLink_man());
            view_stat.setText("已经被查看" + para_purchase.getView_stat() + "次");
            str_phpone = para_purchase.getPhone();
            str_qq = para_purchase.getQq();
            if (para_purchase.getIs_see().equals("0")) {
                // Values longer than 3 characters keep their first three and get eight asterisks,
                // e.g. "12345678" becomes "123********"; "12" stays as is.
                str_phpone = str_phpone.length() > 3 ? str_phpone.substring(0, 3) + "********" : str_phpone;
                str_qq = str_qq.length() > 3 ? str_qq.substring(0, 3) + "********" : str_qq;
            }
            // The reveal row and view count are shown only when the contact is still hidden;
            // otherwise their visibility stays as the layout defines it.
            if (para_purchase.getIs_see().equals("0")) {
                rl_view_link.setVisibility(View.VISIBLE);
                view_stat.setVisibility(View.VISIBLE);
            }
            phone.setText(str_phpone);
            qq.setText(str_qq);

        }
    }

    /**
     * 显示联系方式
     *
     * @param para_purchase
     */
    public void show_link(Purchase para_purchase) {
        // Re-reads the unmasked values from the stored purchase, then hides the reveal row and
        // view count so they cannot be used again on this screen.
        str_phpone = para_purchase.getPhone();
        str_qq = para_purchase.getQq();
        phone.setText(str_phpone);
        qq.setText(str_qq);
        rl_view_link.setVisibility(View.INVISIBLE);
        view_stat.setVisibility(View.INVISIBLE);
    }

    //对话框
    public void showDialog() {
        // show() comes first so the dialog window exists before its content is replaced with the
        // custom layout.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.purchase_dialog_layout);
        Button goon_view = (Button) window.findViewById(R.id.goon_view);
        Button after_view = (Button) window.findViewById(R.id.after_view);
        ImageView guanbi = (ImageView) window.findViewById(R.id.guanbi);
        businessPointCount = (TextView) window.findViewById(R.id.businessPointCount);

        // A missing total is shown as "0".
        String score_total = purchase.getScore_total() == null ? "0" : purchase.getScore_total();
        businessPointCount.setText(score_total + "个");

        after_view.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                dlg.dismiss();

            }
        });
        // 为关闭按钮添加事件
        guanbi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        goon_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching to 3 before building parameters routes the reply to the contact-reveal
                // branch.
                command = 3;
                //网络访问
                buildHttpParams();
                volleyRequest("app/business/business_point_out.php", mMap);
                dlg.dismiss();
            }
        });

    }
}
