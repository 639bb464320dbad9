/*
 * Settings screen. initView finds each row and button, points them all at the activity's single
 * onClick dispatcher, and sets the visibility of the privacy row, the new-version badge and the
 * environment row from stored preferences and a static flag. A background thread measures the
 * image cache and hands the size text to mHandler, which writes it to the cache label on the main
 * thread. Clicks open other screens, log analytics events, start an update check, clear the disk
 * cache after confirmation, or run logout. The about-us click posts a request and parses the JSON
 * reply before opening a web page.
 */
package com.lanravo.pregnancypartner;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.imageload.ImageLoaderNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.prirerix.home.FetalMovement.FetalMovementService;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.FoundJumpUtils;
import com.prirerix.home.base.PregDefine;
import com.lanravo.pregnancypartner.WebViewAct;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;
import com.lanravo.update.UpdateManager_manual_preg;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.pregnancypartner.dialog.PrivacyProtocolDialog;
import com.wangzhibaseproject.activity.EnvironmentActivity;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

// 设置
public class SettingAct extends BaseActivity {
    /**
     * Each row is assigned in initView; onClick matches the clicked view against these fields by
     * reference.
     */
    private RelativeLayout mTask_remind_rl, mPush_remind_rl, mEvaluation_rl, mCheck_new_version_rl, mAbout_us_rl, mRl_clear, mRl_exit;
    private RelativeLayout mCommon_rl, privacy_rl;

    /**
     * Set in initView and read by the version-check and logout clicks, so those clicks depend on
     * initView having run first.
     */
    private PreferenceUtil preferenceUtil;
    private RelativeLayout rlEnvironment;
    private Button btShowDialog,btSetValue;

    /**
     * mTxt_clear_m shows the cache size: mHandler writes it, and the clear action resets it.
     * mTxt_version_tips is the new-version badge.
     */
    private TextView mTxt_clear_m, mTxt_version_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks up views
        // in setting_act.
        setContentView(R.layout.setting_act);
        initView();
    }

    /**
     * A null context starts nothing.
     */
    public static void startSettingAct(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, SettingAct.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The branches compare by identity; a view that matches no field is ignored.
        if (v == mTask_remind_rl) {
            Intent intent = new Intent();
            intent.setClass(this, AccountSecurity.class);
            startActivity(intent);
        } else if (v == mPush_remind_rl) {
            Intent intent = new Intent();
            intent.setClass(this, NotifycationSetting.class);
            startActivity(intent);
        } else if (v == mEvaluation_rl) {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("Set_click", "6");
            MobclickAgent.onEvent(this, "YQ10032", maps);

            PregHomeTools.appraiseApp2AppStroe(this);
        } else if (v == mCheck_new_version_rl) {
            // Storing 0 keeps the badge hidden on later visits as well, because initView shows it
            // only when the stored value is 1.
            preferenceUtil.saveInt("newversion_apk", 0);
            mTxt_version_tips.setVisibility(View.GONE);
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("Set_click", "9");
            MobclickAgent.onEvent(this, "YQ10032", maps);
            checkApkUpdate();
        } else if (v == mAbout_us_rl) {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("Set_click", "8");
            MobclickAgent.onEvent(this, "YQ10032", maps);
            getAboutMeUrl();
        } else if (v == mRl_clear) {
            //清除本地缓存
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingAct.this);
            builder.setMessage("确认清除本地缓存？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ImageLoaderNew.clearDiskCache(SettingAct.this);
                    LmbToast.makeText(SettingAct.this,"缓存清除成功",1).show();
                    // The label is set straight to "0M" rather than measuring the cache again.
                    mTxt_clear_m.setText("0M");
                }
            });
            builder.setNegativeButton("取消", null);
            AlertDialog cheDialog = builder.create();
            cheDialog.show();
        } else if (v == mRl_exit) {
            //退出登录
            HashMap<String, String> maps2 = new HashMap<String, String>();
            maps2.put("User_click", "13");
            MobclickAgent.onEvent(this, "YQ10031", maps2);
            showDialog();
        } else if (v == mCommon_rl) {
            SettingCommonActivity.startActivity(this);
        } else if (v == privacy_rl) {
            // This reads the same preference key that initView uses to hide the row, so the row is
            // only reachable when the URL was non-empty when the screen was created.
            AppManagerWrapper.getInstance().getAppManger().startBaseWebView(this, PreferenceUtil.getInstance(this).getString("privacy_clause_url", ""));
        } else if (v == rlEnvironment) {
            EnvironmentActivity.startActivity(this);
        }else if (v == btShowDialog){
            PrivacyProtocolDialog dialog = new PrivacyProtocolDialog(this);
            dialog.show();
        }else if (v == btSetValue){
            // This only stores 0 under "isAgreePrivacyProtocol" and confirms with a toast; it does
            // not open the dialog.
            PreferenceUtil.getInstance(this).saveInt("isAgreePrivacyProtocol",0);
            ToastUtils.showShort("设置成功了");
        }
    }

    private void checkApkUpdate() {
        // Only onStart does anything here, showing a toast. onSuccess and onFail are empty, so
        // this screen takes no action of its own on the result.
        final UpdateManager_manual_preg apkupdatecontroller = new UpdateManager_manual_preg(SettingAct.this);
        apkupdatecontroller.checkUpdateInfo(true, null, new UpdateManager_manual_preg.UpdateManagerControllerCallBack() {
            @Override
            public void onStart() {
                showShortToast("正在检查版本更新...");
            }

            @Override
            public void onSuccess(int err, String msg, String onlineVersion, String link, String md5, double size) {
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    private void showDialog() {
        // memberExit runs only if FoundJumpUtils invokes the callback; the stored preferences are
        // passed along for its check.
        FoundJumpUtils.fetalMovenmentIsRunningAndLogout(SettingAct.this, preferenceUtil, new FetalMovementService.LogoutCallBack() {
            @Override
            public void fetalMovenmentIsRunningAndLogout() {
                UserLoginOutCallBack.memberExit(SettingAct.this);
            }
        });
    }

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper,
     * the main thread. Any message it receives must carry a String in obj, which replaces the
     * cache label text.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String cacheSize = (String) msg.obj;
            mTxt_clear_m.setText(cacheSize);
        }
    };

    private void getAboutMeUrl() {
        // The request posts last_modify as "0". On success the body goes to analysisAboutMeUrl; on
        // error only the superclass callback runs.
        String urlString = PregDefine.host + "/lmbang/config";

        OkGo.<String>post(urlString)
                .params("last_modify", "0")
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(String response, Call call, Response okResponse) {
                        analysisAboutMeUrl(response);
                    }

                    @Override
                    public void onError(Call call, Response okResponse, Exception error) {
                        super.onError(call, okResponse, error);
                    }

                });
    }

    /**
     * Opens the about-us page only if ret is "0" and data holds a non-empty aboutMe. Because
     * optString stringifies, both a numeric 0 and the string "0" pass the check. Any other ret
     * value shows nothing.
     */
    private void analysisAboutMeUrl(String result) {
        try {
            try {
                JSONObject resultObj = new JSONObject(result);
                if ("0".equals(resultObj.optString("ret"))) {
                    // Because data is read as a string and parsed again, an embedded object works.
                    // For example, {"ret":0,"data":{"aboutMe":"x"}} gives ret "0", dataString
                    // "{"aboutMe":"x"}", and opens WebViewAct titled 关于我们 with "x".
                    String dataString = resultObj.optString("data");

                    JSONObject dataObj = new JSONObject(dataString);
                    if (dataObj.has("aboutMe")) {
                        String aboutMeUrl = dataObj.optString("aboutMe");
                        if (!TextUtils.isEmpty(aboutMeUrl)) {
                            WebViewAct.startInstance(this,"关于我们",aboutMeUrl);
                        } else {
                            showShortToast(R.string.request_failed);
                        }

                    } else {
                        // A missing or empty aboutMe key gives the failure toast. Malformed JSON
                        // is caught below and only printed.
                        showShortToast(R.string.request_failed);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            throw e;
        }
    }


    private void initView() {
        // The title bar provided by BaseActivity is shown and given the screen title.
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("设置");

        preferenceUtil = PreferenceUtil.getInstance(this);

        mTask_remind_rl = (RelativeLayout) findViewById(R.id.task_remind_rl);
        mPush_remind_rl = (RelativeLayout) findViewById(R.id.push_remind_rl);
        mEvaluation_rl = (RelativeLayout) findViewById(R.id.evaluation_rl);
        mCheck_new_version_rl = (RelativeLayout) findViewById(R.id.check_new_version_rl);
        mTxt_version_tips = (TextView) findViewById(R.id.txt_version_tips);
        mAbout_us_rl = (RelativeLayout) findViewById(R.id.about_us_rl);
        mRl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
        mTxt_clear_m = (TextView) findViewById(R.id.txt_clear_m);
        mRl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
        mCommon_rl = (RelativeLayout) findViewById(R.id.common_rl);
        privacy_rl = (RelativeLayout) findViewById(R.id.privacy_rl);
        rlEnvironment = (RelativeLayout) findViewById(R.id.rl_environment);
        btShowDialog = (Button) findViewById(R.id.btShowDialog);
        btSetValue = (Button) findViewById(R.id.btSetValue);

        // Every id must exist in setting_act, because the listeners are attached without null
        // checks.
        mCommon_rl.setOnClickListener(this);
        mTask_remind_rl.setOnClickListener(this);
        mPush_remind_rl.setOnClickListener(this);
        mEvaluation_rl.setOnClickListener(this);
        mCheck_new_version_rl.setOnClickListener(this);
        mAbout_us_rl.setOnClickListener(this);
        mRl_clear.setOnClickListener(this);
        mRl_exit.setOnClickListener(this);
        privacy_rl.setOnClickListener(this);
        rlEnvironment.setOnClickListener(this);
        btShowDialog.setOnClickListener(this);
        btSetValue.setOnClickListener(this);

        // This visibility is decided once, at creation; a URL stored later only shows the row on
        // the next launch.
        if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("privacy_clause_url", ""))) {
            privacy_rl.setVisibility(View.GONE);
        } else {
            privacy_rl.setVisibility(View.VISIBLE);
        }

        // The cache is measured off the main thread, and only a non-empty result is posted.
        // Exceptions are dropped, leaving the label as it was in the layout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String cacheSize = ImageLoaderNew.getCacheSize(SettingAct.this);
                    if (!TextUtils.isEmpty(cacheSize)) {
                        Message msgMessage = mHandler.obtainMessage();
                        msgMessage.obj = cacheSize;
                        mHandler.sendMessage(msgMessage);
                    }
                } catch (Exception e) {
                }
            }
        }).start();

        // The badge shows only for a stored value of exactly 1; a missing key defaults to 0 and
        // hides it.
        int showNewVersion = preferenceUtil.getInt("newversion_apk", 0);
        if (1 == showNewVersion) {
            //需要显示
            mTxt_version_tips.setVisibility(View.VISIBLE);
        } else {
            mTxt_version_tips.setVisibility(View.GONE);
        }

        // The environment-switch row depends on a static flag and is checked once, when the screen
        // is created.
        if (BaseDefine.swappableEnvironment) {
            rlEnvironment.setVisibility(View.VISIBLE);
        } else {
            rlEnvironment.setVisibility(View.GONE);
        }
    }

}
