/*
 * Fills a diagnostic screen with the display resolution in pixels, the stored login uid, the
 * release channel from Define.market and fixed server addresses. Each view is looked up by id
 * after setContentView and given its text once in onCreate; nothing updates it afterwards.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravo.utils.Define;

public class AboutUsTestAct extends BaseActivity {

    private TextView tv_resolution;
    private TextView tv_uid;
    private TextView tv_market;
    private TextView tv_host;
    private TextView tv_mall;
    private TextView tv_chat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_test_act);

        RelativeLayout rl_test = (RelativeLayout) findViewById(R.id.rl_test);
        tv_resolution = (TextView) findViewById(R.id.tv_resolution);
        tv_uid = (TextView) findViewById(R.id.tv_uid);
        tv_market = (TextView) findViewById(R.id.tv_market);
        tv_host = (TextView) findViewById(R.id.tv_host);
        tv_mall = (TextView) findViewById(R.id.tv_mall);
        tv_chat = (TextView) findViewById(R.id.tv_chat);

        tv_resolution.setText(getMetrics());
        // Reads the value stored under loginUser_uid and falls back to the empty default when that
        // key is absent.
        tv_uid.setText("uid=" + preferenceUtil.getString("loginUser_uid", ""));
        // Each label puts fixed Chinese text in front of its value; the three server addresses
        // below are literal strings and are not read from configuration.
        tv_market.setText("发布渠道：" + Define.market);
        tv_host.setText("打包环境：http://open.appsite.example");
        tv_mall.setText("商城环境：http://mall.appsite.example");
        tv_chat.setText("群聊环境：http://api.group.appsite.example");

        rl_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        getMetrics();
    }

    /**
     * Loads the default display's metrics into a new DisplayMetrics and returns the label followed
     * by width*height in pixels; for example, a display 1080 wide and 1920 high gives the label
     * followed by 1080*1920.
     */
    private String getMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float densityDpi = dm.densityDpi;
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return "本机分辨率:" + screenWidth + "*" + screenHeight;
    }

}
