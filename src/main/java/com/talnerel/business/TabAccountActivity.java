/*
 * Account tab with four rows: three open other screens directly, and the promote row asks the
 * server for the user's app info first. When the reply's is_offline is "0" it opens the keyword
 * screen. Any other value shows a dialog offering to open the app-creation screen.
 */
package com.talnerel.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class TabAccountActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView() {
        setContentView(R.layout.tab_syt_account);
        RelativeLayout rl_zhsz = (RelativeLayout) findViewById(R.id.rl_zhsz);
        RelativeLayout rl_createapp = (RelativeLayout) findViewById(R.id.rl_createapp);
        RelativeLayout rl_phb = (RelativeLayout) findViewById(R.id.rl_phb);
        RelativeLayout rl_promote = (RelativeLayout) findViewById(R.id.rl_promote);
        rl_zhsz.setOnClickListener(this);
        rl_createapp.setOnClickListener(this);
        rl_phb.setOnClickListener(this);
        rl_promote.setOnClickListener(this);
        //网络队列初始化
        initQueue(this);
        //网络加载进度框初始化
        initLoadProgressDialog();
    }

    @Override
    public void pressEvent(int id) {
        super.pressEvent(id);
        // One Intent is shared by all branches; only branches that set a class start it.
        Intent intent = new Intent();
        switch (id) {
            case R.id.rl_zhsz:
                //信用点首页
                intent.setClass(this, BusinessPointActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_createapp:
                intent.setClass(this, CreateAppActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_promote:
                // This is the only request the screen sends, so onSuccessResponse needs no command
                // field to tell replies apart.
                buildHttpParams();
                volleyRequest("app/autogen/app_info.php", mMap);


                break;
            case R.id.rl_phb:
                intent.setClass(this, TopActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void buildHttpParams() {
        super.buildHttpParams();
        // Every request carries the user name and the "android" flag.
        mMap.put("username", Constant.userName);
        mMap.put("flag", "android");

    }

    @Override
    public boolean onSuccessResponse(String jsonString) {
        if (super.onSuccessResponse(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject data = jsonObject.getJSONObject("data");
                // A missing "data" or "is_offline" key throws JSONException, which is only logged,
                // so nothing happens on screen.
                String flag = data.getString("is_offline");
                if (flag.equals("0")) {
                    Intent intent = new Intent();
                    intent.setClass(this, AppKeyWordActivity.class);
                    startActivity(intent);
                } else {
                    //弹出对话框
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.alert_title)
                            .setMessage(R.string.keyword_seven)
                            .setPositiveButton("稍后再说", null)
                            .setNegativeButton("立即生成", new DialogInterface.OnClickListener() {

                                // Only the "generate now" button navigates; the positive button
                                // just closes the dialog.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(TabAccountActivity.this, CreateAppActivity.class));

                                }
                            })
                            .create();
                    dialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

}
