/*
 * Lets the user edit their nickname and save it to the server. Clicks on the save button and the
 * clear icon both go to onClick. Save checks the text and then posts it through the base class's
 * executor. The request callbacks show a progress layout while it runs. On success they store the
 * returned user data in preferences, send a local "refresh_userinfo_detail" broadcast and close
 * the screen half a second later.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.utils.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateNicknameAct extends BaseActivity {

    private android.widget.EditText nick_name_et;
    private TextView save_btn ;
    private ImageView empty_iv;
    private App app;
    PreferenceUtil preferenceUtil;
    private LinearLayout progress_ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_nickname_act);

        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("昵称");
        // showRightText returns the header TextView it shows; keeping it in save_btn lets onClick
        // find the button by identity.
        save_btn = getTitleHeaderBar().showRightText("保存");
        save_btn.setTextColor(0xff50d0c6);

        nick_name_et = (EditText)findViewById(R.id.nick_name_et);
        empty_iv = (ImageView)findViewById(R.id.empty_iv);
        progress_ll = (LinearLayout)findViewById(R.id.progress_ll);

        save_btn.setOnClickListener(this);
        // Clicks on the input field also reach onClick, but they match no branch there, so they do
        // nothing.
        nick_name_et.setOnClickListener(this);
        empty_iv.setOnClickListener(this);


        app = (App) getApplication();
        preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        if(v == save_btn){
            //保存
            String nickname = nick_name_et.getText().toString().trim();
            if(TextUtils.isEmpty(nickname)){
                showShortToast("请输入内容...");
            }else if (Tools.getGBKStringBytesLenth(nickname)>20){
                showShortToast("昵称过长,不能多于10个汉字或20个英文字符");
            }else{
                updateNickname(nickname);
            }
        }else if(v == empty_iv){
            //清空输入框内容
            nick_name_et.setText("");
        }
    }
    private void updateNickname(String nickname){
        // LinkedHashMap returns the parameters in the order they were put when iterated.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("postype", "2");
        params.put("nickname", nickname);
        // Request code 1 is handed back to each callback; the URL is built from the shared host
        // prefix.
        executorService.execute(new LmbRequestRunabel(UpdateNicknameAct.this, 1, PregDefine.host + "/user/member/update", LmbRequestRunabel.POST, params, new LmbRequestCallBack() {
            @Override
            public void onStart(int requestCode) {
                progress_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int requestCode, String identify, Map<String, String> hearders, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String ret = object.optString("ret");
                    String msg = object.optString("msg");
                    String timestamp = object.optString("timestamp");
                    // Only ret "0" counts as success; any other value shows the server's msg text
                    // instead.
                    if ("0".equals(ret)) {
                        JSONObject object_data =object.optJSONObject("data");
                        // optJSONObject gives null when "data" is missing or is not an object.
                        Tools.saveUserinfo(preferenceUtil,object_data);
                        Toast.makeText(UpdateNicknameAct.this, "昵称修改成功", Toast.LENGTH_SHORT).show();
                        // Other screens listening on this action can reload the user info after
                        // the change.
                        LocalBroadcastManager.getInstance(UpdateNicknameAct.this).sendBroadcast(new Intent("refresh_userinfo_detail"));
                        Handler handler = new Handler();
                        // The 500 ms delay leaves the success toast visible before the activity
                        // closes.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                    }else{
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.request_failed);
                }finally {
                    progress_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFault(int requestCode, String identify, String errMsg) {
                // Network or request failures hide the progress layout and show the same generic
                // failure text as a parse error.
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
            }
        }));
    }
}
