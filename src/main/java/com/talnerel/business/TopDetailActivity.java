/*
 * Shows one app passed in the "app" extra: its logo, name, company, description and a rating of up
 * to five stars. The download button starts DownloadAppService with the app's name and URL. If the
 * URL is empty, the screen closes instead. If the URL is already recorded in the service's urlMap,
 * a toast is shown instead.
 */
package com.talnerel.business;

import android.content.Intent;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnerel.business.entity.AppInfo;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.service.DownloadAppService;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

public class TopDetailActivity extends BaseActivity {

    private AppInfo app;
    private Toast toast;

    @Override
    public void initView() {
        setContentView(R.layout.top_detail);
        app = (AppInfo) getIntent().getSerializableExtra("app");
        // Without the extra the screen closes, and return stops the rest of the setup from
        // touching a null app.
        if (app == null) {
            finish();
            return;
        }
        VolleyImageLoader imageLoader = new VolleyImageLoader(this);
        ImageView appImg = (ImageView) findViewById(R.id.p_icon);
        imageLoader.loadImage(appImg, 0, 0, app.getLogo_url());
        ((Button) findViewById(R.id.back)).setOnClickListener(this);
        ((Button) findViewById(R.id.down)).setOnClickListener(this);
        TextView appName = (TextView) findViewById(R.id.appname);
        appName.setText(app.getApp_name());
        TextView companyName = (TextView) findViewById(R.id.companyname);
        // The company text is set only when present; otherwise the layout's text stays.
        if (app.getCorpname() != null)
            companyName.setText(app.getCorpname());
        TextView des = (TextView) findViewById(R.id.des);
        des.setText(app.getDesc());
        ImageView start1 = (ImageView) findViewById(R.id.start1);
        ImageView start2 = (ImageView) findViewById(R.id.start2);
        ImageView start3 = (ImageView) findViewById(R.id.start3);
        ImageView start4 = (ImageView) findViewById(R.id.start4);
        ImageView start5 = (ImageView) findViewById(R.id.start5);
        // star must be non-null. "1" to "5" fills that many stars in order, e.g. "3" fills start1
        // to start3, and any other value leaves all five as the layout defines them.
        String star = app.getStar();
        if (star.equals("1")) {
            start1.setBackgroundResource(R.drawable.star01);
        } else if (star.equals("2")) {
            start1.setBackgroundResource(R.drawable.star01);
            start2.setBackgroundResource(R.drawable.star01);
        } else if (star.equals("3")) {
            start1.setBackgroundResource(R.drawable.star01);
            start2.setBackgroundResource(R.drawable.star01);
            start3.setBackgroundResource(R.drawable.star01);
        } else if (star.equals("4")) {
            start1.setBackgroundResource(R.drawable.star01);
            start2.setBackgroundResource(R.drawable.star01);
            start3.setBackgroundResource(R.drawable.star01);
            start4.setBackgroundResource(R.drawable.star01);
        } else if (star.equals("5")) {
            start1.setBackgroundResource(R.drawable.star01);
            start2.setBackgroundResource(R.drawable.star01);
            start3.setBackgroundResource(R.drawable.star01);
            start4.setBackgroundResource(R.drawable.star01);
            start5.setBackgroundResource(R.drawable.star01);
        }
    }

    @Override
    public void pressEvent(int id) {
        super.pressEvent(id);
        switch (id) {
            case R.id.back:
                this.finish();
                break;
            case R.id.down:
                UtilsLog.i("talnerel_businessOpen", "下载地址：   " + app.getDownload_url());
                // 判断url是否有效
                if (Utils.isEmpty(app.getDownload_url())) {
                    this.finish();
                    break;
                }

                // urlMap is keyed by download URL; a non-null entry means this URL is already
                // recorded, so a second download is not started.
                String hasUrl = DownloadAppService.urlMap.get(app.getDownload_url());
                if (hasUrl != null) {

                    // The toast is built once and reused, so repeated taps show the same toast
                    // again.
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), "已添加进下载列表", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                    toast.show();
                    break;
                }
                // 如果有效，则开始下载
                Intent intent = new Intent(this, DownloadAppService.class);
                intent.putExtra("app_name", app.getApp_name());
                intent.putExtra("downLoadUrl", app.getDownload_url());
                startService(intent);

                break;
        }
    }
}
