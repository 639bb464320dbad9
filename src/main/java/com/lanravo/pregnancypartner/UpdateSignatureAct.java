/*
 * Edits the user's signature in a text box, starting from the "loginUser_signature" preference.
 * The title-bar button and the save button both submit the trimmed text, but only when it is at
 * most 50 characters. Leaving with non-empty text through back shows a save / discard / cancel
 * panel instead of closing. A response whose "ret" is "0" stores the server's signature, sends a
 * "refresh_userinfo_detail" local broadcast and closes the page after 500 ms.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateSignatureAct extends BaseActivity {

    PreferenceUtil preferenceUtil;
    private App app;

    private EditText contentEt;
    private Button  preservationBtn, noPreservationBtn, cancleBtn;
    /**
     * progress_ll is visible while the request runs. selectLL is the save prompt that appears when
     * the user tries to leave with text entered.
     */
    private LinearLayout progress_ll, selectLL;
    private TextView submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_signature_act);
        init();

        app = (App) getApplication();
        preferenceUtil = PreferenceUtil.getInstance(UpdateSignatureAct.this);
        String content = preferenceUtil.getString("loginUser_signature", "");
        contentEt.setText(content);
        try {
            contentEt.setSelection(content.length());//将光标移至文字末尾
        } catch (Exception e) {

        }
    }

    /**
     * Wires the title-bar "完成" text and the three prompt buttons to onClick.
     */
    private void init() {
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("编辑签名");
        submitBtn = getTitleHeaderBar().showRightText("完成");
        submitBtn.setTextColor(0xFF50D0C6);
        contentEt = (EditText) findViewById(R.id.content_et);
        selectLL = (LinearLayout) findViewById(R.id.select_ll);
        preservationBtn = (Button) findViewById(R.id.preservation_btn);
        noPreservationBtn = (Button) findViewById(R.id.no_preservation_btn);
        cancleBtn = (Button) findViewById(R.id.cancle_btn);
        progress_ll = (LinearLayout) findViewById(R.id.progress_ll);

        preservationBtn.setOnClickListener(this);
        noPreservationBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
    }

    @Override
    protected boolean backBtnClick() {
        BaseTools.hideInputBoard(UpdateSignatureAct.this);
        if (null != contentEt) {
            String content = contentEt.getText().toString();
            content = content.trim();
            if (!("".equals(content)) && content.length() > 0) {
                selectLL.setVisibility(View.VISIBLE);//当输入框有字符输入时，显示是否保存的提示
                return true;
            } else {
                return super.backBtnClick();
            }
        }
        return super.backBtnClick();
    }

    @Override
    public void onBackPressed() {
        backBtnClick();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Cancel only hides the prompt, keeping the text. Discard closes the page without saving.
        if (v == cancleBtn) {
            selectLL.setVisibility(View.GONE);
        } else if (v == preservationBtn || v == submitBtn) {
            BaseTools.hideInputBoard(UpdateSignatureAct.this);
            String content = contentEt.getText().toString().trim();
            int length = content.length();
            // The length is counted after trimming, so 50 characters plus surrounding spaces still
            // passes, while 51 characters shows the toast and sends nothing. An empty text passes
            // and is submitted.
            if (length <= 50) {
                updateSignature(content);
            } else {
                showShortToast("签名过长,不能多于50个字符");
            }
        } else if (v == noPreservationBtn) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String content = contentEt.getText().toString();
            content = content.trim();
            if (!("".equals(content)) && content.length() > 0) {
                selectLL.setVisibility(View.VISIBLE);//当输入框有字符输入时，显示是否保存的提示
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the signature with "modify_signature" set to "1". Parse errors are only logged, and
     * the progress panel is hidden on every outcome.
     */
    private void updateSignature(String content)  {
        LinkedHashMap<String, String> params = new LinkedHashMap< >();
        params.put("postype", "2");
        params.put("signature", content);
        params.put("modify_signature", "1");
        LmbRequestCallBack callback = new LmbRequestCallBack() {
            public void onStart(int requestCode) {
                progress_ll.setVisibility(View.VISIBLE);
            }

            public void onSuccess(int requestCode,String status_code,Map<String, String> headers,String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String retId = jsonObject.optString("ret");
                    String desc = jsonObject.optString("msg");
                    jsonObject.optString("timestamp");
                    if ("0".equals(retId)) {
                        // Stores the signature returned by the server, not the typed text.
                        String signature = jsonObject.optJSONObject("data").optString("signature");
                        preferenceUtil.saveString("loginUser_signature", signature);
                        Toast.makeText(UpdateSignatureAct.this, "签名修改成功", Toast.LENGTH_SHORT).show();
                        Intent refreshListIntent=new Intent("refresh_userinfo_detail");
                        LocalBroadcastManager.getInstance(UpdateSignatureAct.this).sendBroadcast(refreshListIntent);
                        // Closes the page 500 ms after a successful save.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },500);
                    } else {
                        showShortToast(desc);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    progress_ll.setVisibility(View.GONE);
                }
            }

            public void onFault(int requestCode,String status_code,String reason_phrase) {
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
            }
        };

        executorService.execute(new LmbRequestRunabel(UpdateSignatureAct.this,
                1,PregDefine.host+"/user/member/update",
                LmbRequestRunabel.POST,
                params,callback));
    }
}
