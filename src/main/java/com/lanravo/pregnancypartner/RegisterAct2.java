/*
 * Runs a phone-number registration screen: the user types a mobile number, asks for an SMS code,
 * enters the code and a password, and submits. A successful registration reply starts a login with
 * the same mobile and hashed password. A successful login then sends a signed profile update, and
 * that reply opens either the main screen or the baby-state chooser. These three chained requests
 * go through requestData with this activity as the callback, and onSuccess tells them apart by the
 * TYPE_ constants. The QQ, WeChat and Weibo buttons start third-party logins that post to the
 * weibologin endpoint and end in udpateUserInfo, which routes from its own callback.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.gson.ResponseResult;
import com.lanravo.pregnancypartner.ChooseBabyStateAct;
import com.prirerix.home.main.bean.UserDetail;
import com.prirerix.home.main.common.CommonCache;
import com.prirerix.home.utils.PregHomeTools;
import com.lanravo.widget.ErrorPagerView;
import com.sina.weibo.Utility;
import com.sina.weibo.WBActionManage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaHelp.manager.base.entity.WXUserMessage;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.QQLoginUnionid;
import com.lanravo.entity.SinaWeiBoData;
import com.lanravo.login.wx.WXAccessToken;
import com.lanravo.mallLib.MaMaHelp.base.utils.Constant;
import com.lanravo.net.HttpRequest;
import com.lanravo.utils.MD5;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.utils.Tools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 *
 */
public class RegisterAct2 extends BaseActivity implements View.OnFocusChangeListener, TextWatcher, View.OnClickListener{
    private static final String TAG = "RegisterAct2";
    private LinearLayout progress_ll;
    private ErrorPagerView error_page_ll;
    private LinearLayout phone_ll; // 手机
    private EditText phone_et;
    private ImageView phone_close;
    private TextView phone_send; // 获取验证码
    private LinearLayout verif_ll; // 验证码
    private EditText verif_et;
    private LinearLayout pwd_ll; // 密码
    private EditText pwd_et;
    private CheckBox pwd_show; // 是否看可见
    private TextView err_tip; // 错误提示语
    private TextView user_pro;
    private TextView regist_bt;
    private TextView login_bt;
    private LinearLayout invite_ll; // 邀请码
    private EditText invitecode_et;

    // 第三方登录按钮
    private ImageView login_qq;
    private ImageView login_weixin;
    private ImageView login_weibo;
    private IWXAPI api;
    // 显示错误提示弹出层
    private RelativeLayout tip_rl;
    private ImageView closeimageView1;
    // 验证码倒计时
    private int phoneCounter = -1;
    // 微博登录
    private SinaWeiBoData sinaWeiBoData;
    private SinaWeiBoData qqWeiBoData;
    // 是否已经完成
    private boolean isHaveComplete = false;
    private String requestFormat = "json";
    /**
     * Holds the view id of the phone, code or password field that last gained focus. One
     * TextWatcher serves all three fields, so onTextChanged uses this id to decide which clear and
     * show icons to update. It starts at 0, which matches no field, and focus on the invite-code
     * field leaves it unchanged.
     */
    private int currentEdit = 0;
    /**
     * Created on the first WeChat tap only and unregistered in onDestroy, so repeated taps reuse
     * one registration.
     */
    private BroadcastReceiver wxLoginReceiver;
    private String accessToken;
    // 手机号码
    private String mobile;
    private String password;
    // 验证码
    private String code;

    /**倒计时Handler*/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 计时器
                    // Dropping any pending tick before scheduling the next one keeps a single tick
                    // chain alive, so a second start from another SMS reply does not make the
                    // countdown run twice as fast.
                    this.removeMessages(0);
                    // Example: with phoneCounter at 3 the button shows 验证(3), then 验证(2), 验证(1)
                    // and 验证(0) a second apart, with the counter ending at -1. The tick after that
                    // restores 获取验证码 and enables the button, so the button stays disabled for one
                    // tick more than the starting count.
                    if (phoneCounter >= 0) {
                        phone_send.setText("验证("+phoneCounter+")");
                        phoneCounter--;
                        phone_send.setEnabled(false);
                        this.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        phone_send.setText("获取验证码");
                        phone_send.setEnabled(true);
                    }
                    break;
                case 1: // 无法收到短信验证？
                    // Posted phoneCounter seconds after a successful SMS reply. Making err_tip
                    // clickable lets onClick open the tip_rl help layer from it.
                    err_tip.setText("无法收到短信验证？");
                    err_tip.setVisibility(View.VISIBLE);
                    err_tip.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    };
    private Context mContext;

    /**
     * Inflates the layout, binds the views, sets up the swipe-to-hide-keyboard detector and the
     * title bar, and reports an analytics event for the screen opening. initView must run after
     * viewUtilsInit because it uses the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preg_regist);
        // Kept for the invite-code toast posted from onSuccess.
        mContext = this;
        viewUtilsInit();
        mDetector = new GestureDetector(RegisterAct2.this, onGestureListener);
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("注册");
        app = (App)getApplication();
        initView();
        MobclickAgent.onEvent(this, "YQ10073");
    }

    /**
     * Looks up every view and routes all clicks to this activity's onClick, which tells them apart
     * by reference. When WeChat is not installed, both the WeChat button and its parent container
     * are hidden, so no empty slot remains in the row.
     */
    private void viewUtilsInit() {
        progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
        error_page_ll = (ErrorPagerView) findViewById(R.id.error_page_ll);
        phone_ll = (LinearLayout) findViewById(R.id.phone_ll);
        phone_et = (EditText) findViewById(R.id.phone_et);
        phone_img = (ImageView) findViewById(R.id.phone_img);
        phone_close = (ImageView) findViewById(R.id.phone_close);
        phone_send = (TextView) findViewById(R.id.phone_send);
        pwd_close = (ImageView) findViewById(R.id.pwd_close);
        verif_close = (ImageView) findViewById(R.id.verif_close);
        verif_ll = (LinearLayout) findViewById(R.id.verif_ll);
        verif_et = (EditText) findViewById(R.id.verif_et);
        verif_img = (ImageView) findViewById(R.id.verif_img);
        pwd_ll = (LinearLayout) findViewById(R.id.pwd_ll);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        pwd_img = (ImageView) findViewById(R.id.pwd_img);
        pwd_show = (CheckBox) findViewById(R.id.pwd_show);
        err_tip = (TextView) findViewById(R.id.err_tip);
        regist_bt = (TextView) findViewById(R.id.regist_bt);
        login_bt = (TextView) findViewById(R.id.login_bt);
        login_qq = (ImageView) findViewById(R.id.login_qq);
        login_weixin = (ImageView) findViewById(R.id.login_weixin);
        login_weibo = (ImageView) findViewById(R.id.login_weibo);
        user_pro = (TextView) findViewById(R.id.user_pro);
        closeimageView1 = (ImageView) findViewById(R.id.closeimageView1);
        tip_rl = (RelativeLayout)findViewById(R.id.tip_rl);
        //邀请码
        invite_ll = (LinearLayout) findViewById(R.id.invite_ll);
        invitecode_et = (EditText) findViewById(R.id.invitecode_et);

        user_pro.setOnClickListener(this);
        phone_send.setOnClickListener(this);
        pwd_show.setOnClickListener(this);
        phone_close.setOnClickListener(this);
        regist_bt.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_weibo.setOnClickListener(this);
        login_weixin.setOnClickListener(this);
        login_bt.setOnClickListener(this);
        verif_close.setOnClickListener(this);
        pwd_close.setOnClickListener(this);
        err_tip.setOnClickListener(this);
        closeimageView1.setOnClickListener(this);
        if(PregHomeTools.isWeixinInstalled(this)){
            login_weixin.setVisibility(View.VISIBLE);
        }else{
            login_weixin.setVisibility(View.GONE);
            ((View) login_weixin.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * 获取验证码接口
     */
    private void requestVerifyCode(String mobile, String send, String type){
        // Parameters keep their insertion order. The send and type values are passed through as
        // given, and the only caller passes "0" and "2". The reply comes back to onSuccess under
        // TYPE_SMS_CODE.
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        parameters.put("mobile", mobile);
        parameters.put("send", send);
        parameters.put("type", type);
        String url = PregDefine.host + "/user-member/sendcode";
        LmbRequestRunabel runnable = new LmbRequestRunabel(this, TYPE_SMS_CODE, url, parameters, this);
        requestData(runnable);
    }

    /** 设置按钮的可用性 */
    private void checkButtonEnable(View btm){
        // The register button is enabled only when the phone, password and code fields are all
        // non-empty; the invite code is optional. This runs on every text change in the three
        // watched fields.
        int  flag = 0;
        if (TextUtils.isEmpty(phone_et.getText()) || TextUtils.isEmpty(pwd_et.getText()) ||
                TextUtils.isEmpty(verif_et.getText())) {
            flag = 0;
        }else{
            flag = 1;
        }

        if(flag != 0){
            btm.setEnabled(true);
        }else{
            btm.setEnabled(false);
        }
    }

    /**
     * First clears the pressed state on all four input rows, then marks only the row of the field
     * that gained focus, so exactly one row looks highlighted. Leaving the phone field triggers a
     * format check.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int viewId = v.getId();
        phone_ll.setPressed(false);
        verif_ll.setPressed(false);
        pwd_ll.setPressed(false);
        invite_ll.setPressed(false);
        if (hasFocus) {// 获取焦点
            if (R.id.phone_et == viewId) {
                phone_ll.setPressed(true);
                currentEdit = R.id.phone_et;
            } else if (R.id.verif_et == viewId) {
                verif_ll.setPressed(true);
                currentEdit = R.id.verif_et;
            } else if (R.id.pwd_et == viewId) {
                pwd_ll.setPressed(true);
                currentEdit = R.id.pwd_et;
            } else if(R.id.invitecode_et == viewId){
                invite_ll.setPressed(true);
            }
        } else {
            if (R.id.phone_et == viewId){
                verifyPhoneNumber();
            }
        }
    }

    private GestureDetector mDetector;
    /**
     * Any fling hides the soft keyboard. Returning false leaves the gesture unconsumed.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
            Tools.hideInputBoard(RegisterAct2.this);
            return false;
        }
    };

    /**
     * The detector sees every touch before normal dispatch, and super still delivers the event. A
     * swipe anywhere hides the keyboard without stopping child views from getting the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private App app;
    private ImageView phone_img;
    private ImageView pwd_close;
    private ImageView verif_close;
    private ImageView verif_img;
    private ImageView pwd_img;

    /**
     * A "mobile" extra pre-fills the phone field. The text watchers are attached after that
     * setText, so onTextChanged does not run for the pre-filled text, and the close and send views
     * are made visible here by hand.
     */
    private void initView() {
        if (null != getIntent() && null != getIntent().getStringExtra("mobile")) {
            phone_et.setText(getIntent().getStringExtra("mobile"));
            phone_close.setVisibility(View.VISIBLE);
            phone_send.setVisibility(View.VISIBLE);
        }
        phone_et.setOnFocusChangeListener(this);
        verif_et.setOnFocusChangeListener(this);
        pwd_et.setOnFocusChangeListener(this);
        phone_et.addTextChangedListener(this);
        verif_et.addTextChangedListener(this);
        pwd_et.addTextChangedListener(this);
        invitecode_et.setOnFocusChangeListener(this); // 邀请码

        // The phone row starts highlighted, and err_tip stays unclickable until the SMS hint makes
        // it clickable.
        phone_ll.setPressed(true);
        err_tip.setClickable(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Any edit in a watched field hides the error line, makes it unclickable and rechecks the
     * register button. Which icons then change depends on currentEdit, not on the field that
     * actually fired.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        err_tip.setVisibility(View.INVISIBLE);
        err_tip.setClickable(false);
        checkButtonEnable(regist_bt);
        if (currentEdit == R.id.pwd_et){
            if (pwd_et.getText().length() > 0) {
                pwd_show.setVisibility(View.VISIBLE);
                pwd_close.setVisibility(View.VISIBLE);
            } else {
                pwd_show.setVisibility(View.GONE);
                pwd_close.setVisibility(View.GONE);
            }
        } else if (currentEdit == R.id.verif_et) {
            if (verif_et.getText().length() > 0) {
                verif_close.setVisibility(View.VISIBLE);
            }else{
                verif_close.setVisibility(View.GONE);
            }
        } else if (currentEdit == R.id.phone_et) {
            if (phone_et.getText().length() > 0) {
                phone_close.setVisibility(View.VISIBLE);
                phone_send.setVisibility(View.VISIBLE);
                // The number is only checked once it has 11 characters. Example: at 10 digits the
                // send button is disabled. At 11 digits that pass Tools.isMobileNO it is enabled;
                // if they fail, the format error appears.
                if (phone_et.getText().length() == 11) {
                    verifyPhoneNumber();
                } else {
                    phone_send.setEnabled(false);
                }
            } else {
                phone_close.setVisibility(View.GONE);
                phone_send.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    // 验证手机号码
    private void verifyPhoneNumber(){
        // An empty field is not reported: it falls into the else branch and enables the send
        // button. A non-empty field that fails Tools.isMobileNO shows the format error and leaves
        // the button's enabled state unchanged.
        if(!TextUtils.isEmpty(phone_et.getText()) && !Tools.isMobileNO(phone_et.getText().toString())){
            err_tip.setVisibility(View.VISIBLE);
            err_tip.setText("手机号码格式不对");
        }else{
            phone_send.setEnabled(true);
        }
    }
    /**
     * Starts at 1 and is incremented once per send tap that passes the format check. From the
     * fourth such tap onward (count 5 and up), a non-empty authImgUrl sends the tap to
     * showVerifyCodeDialog instead of requesting a code.
     */
    private int onClickCount = 1;
    /**
     * Each branch matches the clicked view by reference against the fields bound in viewUtilsInit.
     */
    @Override
    public void onClick(View v) {
        if(v == err_tip){
            tip_rl.setVisibility(View.VISIBLE);
        } else if(v == closeimageView1){
            tip_rl.setVisibility(View.GONE);
        } else if(v == user_pro){
            Intent intent = new Intent();
            intent.setClass(this, WebViewAct.class);
            intent.putExtra("title", "孕期伴侣用户协议");
            // Opens the user agreement in WebViewAct, passing the page title and address as
            // "title" and "url" extras.
            intent.putExtra("url", "http://www.pregnancy-app.example/yqbl/registration_agreement.html");
            startActivity(intent);
        } else if (v == login_bt) { // 已经有账号使用登录
            startActivity(new Intent(this, LoginAct2.class));
        } else if (v == verif_close){
            // currentEdit is set before clearing so that the onTextChanged call triggered by
            // setText("") hides the code field's clear icon. The same pattern is used for the
            // password and phone close buttons.
            currentEdit = R.id.verif_et;
            verif_et.setText("");
        } else if (v == pwd_close){
            currentEdit = R.id.pwd_et;
            pwd_et.setText("");
        } else if (v == pwd_show) {
            // Changing the input type switches between visible and masked password text. The
            // setSelection call then puts the cursor back at the end of the text.
            if (pwd_et.getText() == null) {
                return;
            }
            if (pwd_show.isChecked()) {
                pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            pwd_et.setSelection(pwd_et.getText().length());
        } else if (v == regist_bt) {
            // The checks run in order, and the first failure shows its message and returns without
            // a request. Example: mobile "123" stops at the format check. A valid number with code
            // "12345" stops at the code check, because the code must be exactly 4 characters. Code
            // "1234" with password "abc12" stops at the length check, because 5 is under 6.
            mobile = phone_et.getText().toString();
            password = pwd_et.getText().toString();
            code = verif_et.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                err_tip.setVisibility(View.VISIBLE);
                err_tip.setText("手机号码不能为空");
                return;
            } else if (!Tools.isMobileNO(mobile)) {
                err_tip.setVisibility(View.VISIBLE);
                err_tip.setText("手机号码格式不对,请重新输入");
                return;
            } else if(TextUtils.isEmpty(code) || code.length() != 4){
                err_tip.setVisibility(View.VISIBLE);
                err_tip.setText("验证码格式不正确");
                return;
            }  else if(TextUtils.isEmpty(password)){
                err_tip.setVisibility(View.VISIBLE);
                err_tip.setText("密码不能为空");
                return;
            }  else if(password.length() < 6){
                err_tip.setVisibility(View.VISIBLE);
                err_tip.setText("密码不能小于6位");
                return;
            }
            Tools.hideInputBoard(RegisterAct2.this);
            // --- 统计手机注册人数
            MobclickAgent.onEvent(this, "YQ10075");

            String url = PregDefine.host + "/user-member/regByPhone";
            LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
            parameters.put("mobile", mobile);
            // Only the MD5 hash of the password is sent. The same hash is recomputed for the
            // follow-up login, and the login success branch stores it as well.
            parameters.put("password", MD5.md5(password));
            parameters.put("code", code);
            parameters.put("invite_code", invitecode_et.getText().toString());// 邀请码

            // The stored baby id is reset to "0" and cookies are cleared before the request, so
            // the new account's session does not carry values from an earlier login. Each
            // third-party login button below does the same.
            preferenceUtil.saveString("loginUser_bbid", "0");
            BaseTools.clearCookie(this);
            LmbRequestRunabel runable = new LmbRequestRunabel(this, TYPE_REGIST, url,
                    parameters, this);
            requestData(runable);
        } else if (v == phone_close){
            currentEdit = R.id.phone_et;
            phone_et.setText("");
        } else if (v == phone_send) {
            // This tap checks the format on its own, so a malformed number is rejected even when
            // the button is enabled.
            String phone =  phone_et.getText().toString();
            if (!Tools.isMobileNO(phone)) {
                err_tip.setVisibility(View.VISIBLE);
                err_tip.setText("手机号码格式不对");
                return;
            }
            // --- 统计手机注册获取验证码人数
            MobclickAgent.onEvent(this, "YQ10074");
            onClickCount++;
            if (onClickCount > 4 && !TextUtils.isEmpty(authImgUrl)) {
                showVerifyCodeDialog();
            }else{
                // After the request starts, focus moves to the code field so the user can type the
                // SMS code straight away.
                requestVerifyCode(phone, "0", "2");
                verif_et.requestFocus();
            }
        } else if (v == login_qq) {// 腾讯QQ的登录
            BaseTools.clearCookie(this);
            preferenceUtil.saveString("loginUser_bbid", "0");
            qqLogin();
        } else if (v == login_weibo) {// 新浪微博的登录
            BaseTools.clearCookie(this);
            preferenceUtil.saveString("loginUser_bbid", "0");
            sinaWeiboLogin();
        } else if (v == login_weixin) {// 微信的登录
            BaseTools.clearCookie(this);
            preferenceUtil.saveString("loginUser_bbid", "0");
            weixinLogin();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Unregistering here pairs with the single registerReceiver call in weixinLogin. The null
     * check covers screens where WeChat login was never tapped.
     */
    @Override
    protected void onDestroy() {
        if(wxLoginReceiver != null){
            unregisterReceiver(wxLoginReceiver);
        }
        super.onDestroy();
    }
    /**
     * Called for every request whose callback is this activity; the progress overlay stays up
     * until onSuccess or onFault hides it.
     */
    @Override
    public void onStart(int whichRequest) {
        progress_ll.setVisibility(View.VISIBLE);
    }
    /**
     * The toast shows the logid argument as its text.
     */
    @Override
    public void onFault(int whichRequest, String content, String logid) {
        progress_ll.setVisibility(View.GONE);
        showShortToast(logid);
    }
    /**
     * These ids let onSuccess tell the registration-chain replies apart. The third-party flows
     * also pass 1 to LmbRequestRunabel, but they use their own callbacks, so their replies never
     * reach this onSuccess.
     */
    private static final int TYPE_SMS_CODE = 1; // 短信验证码
    private static final int TYPE_REGIST = 2;
    private static final int TYPE_LOGIN = 3;
    private static final int TYPE_UPDATE_USER = 4;
    /**
     * The body is first parsed into a generic ResponseResult, and a null result skips every
     * branch. Fields the generic type does not expose are read by parsing the raw JSON again. Any
     * exception, such as malformed JSON or a data field that is not an object, ends in the
     * request_failed toast.
     */
    @Override
    public void onSuccess(int whichRequest, String url,
                          Map<String, String> headers, String content) {
        try {
            progress_ll.setVisibility(View.GONE);
            Gson gson = new Gson();
            ResponseResult json = gson.fromJson(content,
                    new TypeToken<ResponseResult<Object>>() {
                    }.getType());
            if (null != json) {
                if (TYPE_SMS_CODE == whichRequest) {
                    // Example: ret "0" with data.time 60 starts a countdown from 60 and posts the
                    // hint after 60000 ms. A time of 1 or 0 starts no countdown and leaves the
                    // button enabled. The toast shows the server's msg in every case, with a
                    // default text only on success when msg is empty.
                    JSONObject object = new JSONObject(content);
                    String ret = object.optString("ret");

                    String msg = object.optString("msg");
                    if ("0".equals(ret)) {
                        // getJSONObject throws when data is not an object, which sends the reply
                        // to the catch block.
                        if (null != json.data && object.getJSONObject("data") instanceof JSONObject) {
                            if(object.getJSONObject("data").optInt("time") > 1) {
                                phoneCounter = object.getJSONObject("data").optInt("time");
                                mHandler.sendEmptyMessage(0);
                                // 设置无法收到短信验证
                                mHandler.sendEmptyMessageDelayed(1, phoneCounter * 1000);
                            }
                        }
                        if (TextUtils.isEmpty(msg)) {
                            msg = "短信发送成功";
                        }
                    }
                    showShortToast(msg);
                } else if (TYPE_REGIST == whichRequest) {
                    // On success, any invite-code message from the reply is shown, and the same
                    // mobile and hashed password are used to log in right away. That login reply
                    // comes back under TYPE_LOGIN.
                    if ("0".equals(json.ret)) {// 0表示注册成功
                        // --- 统计手机注册成功人数
                        MobclickAgent.onEvent(this, "YQ10076");
                        // ---------------- 处理邀请码返回时的信息 ----------------
                        if (null != json.data) {
                            JSONObject object = new JSONObject(content);
                            final JSONObject valueObject = object.getJSONObject("data");
                            // Only the "msg" string inside the invite_code object is shown. The
                            // toast is posted through runOnUiThread.
                            if (valueObject != null && valueObject.has("invite_code") && valueObject.getJSONObject("invite_code") != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, valueObject.optJSONObject("invite_code").optString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                        String url2 = PregDefine.host + "/user-login/index";
                        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
                        parameters.put("account", mobile);
                        parameters.put("password", MD5.md5(password));

                        // Cookies are cleared once more so the login request starts a fresh
                        // session.
                        BaseTools.clearCookie(this);
                        LmbRequestRunabel runable = new LmbRequestRunabel(this, TYPE_LOGIN,
                                url2, parameters, this);
                        requestData(runable);
                    }else if("-2".equals(json.ret)) { //-2 手机已经注册过了
                        alreadyBinding();
                        phoneCounter = -1;
                    }else{
                        Toast.makeText(this, json.msg, Toast.LENGTH_LONG).show();
                    }

                } else if (TYPE_LOGIN == whichRequest) {
                    // On success the code saves the returned user data, performs the other-domain
                    // logins, stores the phone and password hash for auto-login, marks the login
                    // type as "1" in preferences and in the file copy of the user, and records
                    // whether the account name is a mobile number. It then calls updateUserInfo,
                    // whose reply arrives as TYPE_UPDATE_USER.
                    if ("0".equals(json.ret)) {// 0表示登录成功

                        // 是否第一次使用
                        CommonCache.isNewUser = true;
                        JSONObject data = null;
                        if (null != json.data) {
                            JSONObject object = new JSONObject(content);
                            data = object.getJSONObject("data");

                            Tools.saveUserinfo(preferenceUtil, data);

                            if (data != null && data.has("other_domain_login")) {
                                BaseTools.domainLogin(this, data.optJSONArray("other_domain_login"));
                            }
                        }

                        // The stored name and hash are read from the current field contents rather
                        // than from the mobile and password fields captured at submit.
                        String name = phone_et.getText().toString();
                        String pwd = MD5.md5(pwd_et.getText().toString());
                        preferenceUtil.saveString("sp_lastTimeEmail", name);
                        preferenceUtil.saveString("sp_password", pwd);

                        preferenceUtil.saveBoolean("isNeedAutoLogin", true);
                        preferenceUtil.saveString("loginType", "1");
                        preferenceUtil.saveString("loginType_flag", "1");

                        // 获取文件中的用户信息
                        UserDetail userinfo = Tools.getUserInfoFromSDCard();
                        if(userinfo!=null){
                            userinfo.setLastTimeEmail(name);
                            userinfo.setPassword(pwd);
                            userinfo.setLoginType("1");
                            Tools.saveUserToSdCard(userinfo);
                        }
                        Tools.savaBindPhoneState(preferenceUtil, data);
                        if(Tools.isMobileNO(name)){
                            preferenceUtil.saveBoolean("is_phone_login", true);
                        }else{
                            preferenceUtil.saveBoolean("is_phone_login", false);
                        }
                        updateUserInfo();
                    }else{
                        Toast.makeText(this, json.msg, Toast.LENGTH_LONG).show();
                    }
                } else if(TYPE_UPDATE_USER == whichRequest){
                    // A success reply's data object goes to updateuserInfoSucc, which stores it
                    // and decides the next screen.
                    if ("0".equals(json.ret)) {
                        if (json.data != null) {
                            JSONObject data = new JSONObject(content);
                            JSONObject object = data.getJSONObject("data");
                            updateuserInfoSucc(object);
                        }

                    } else {
                        Toast.makeText(this, json.msg, Toast.LENGTH_LONG).show();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            showShortToast(R.string.request_failed);
        }
    }

    /**
     * Both buttons start the next screen and finish this one, so the user cannot come back to a
     * registration that is already known to fail.
     */
    private void alreadyBinding(){
        new AlertDialog.Builder(this).setTitle("温馨提示")
                .setMessage("该手机号码已经注册").setNegativeButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent(getApplicationContext(),
                        LoginAct2.class);
                startActivity(intent);
                finish();
            }
        })
                .setPositiveButton("找回密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(getApplicationContext(),
                                PhoneFindPwdActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .create().show();
    }
    /**
     * Registers a high-priority receiver for the WXLoginAction broadcast once, then asks the
     * WeChat SDK for authorization with the userinfo scope. When the broadcast arrives with a
     * "code" extra, a background thread turns the code into a user profile, saves it to the
     * "AccessToken" preferences and posts it through loginAsWeiBo with login type 5.
     */
    private void weixinLogin(){
        if (wxLoginReceiver == null){
            wxLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    if ("android.intent.action.WXLoginAction".equals(intent.getAction())) {
                        progress_ll.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "微信授权成功", Toast.LENGTH_SHORT).show();
                        final String code = intent.getStringExtra("code");
                        // abortBroadcast only affects ordered broadcasts. Together with the 996
                        // priority it stops receivers of lower priority from handling the same
                        // code.
                        abortBroadcast();

                        // loadUserInfo makes blocking network calls, so it runs on its own thread
                        // instead of inside onReceive.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    WXUserMessage userMessage = loadUserInfo(code);
                                    Log.e(TAG, "----userinfo---"+userMessage.toString());
                                    // mOpenId holds the WeChat unionid in this flow, and the
                                    // openid is passed separately to loginAsWeiBo and stored under
                                    // qqweibo_openid.
                                    mOpenId = userMessage.getUnionid();
                                    SinaWeiBoData weiBoData = new SinaWeiBoData();
                                    // 用户地址
                                    weiBoData.set_location(userMessage.getCity());
                                    // 用户头像
                                    weiBoData.set_profile_image_url(userMessage.getHeadimgurl());
                                    // 用户昵称
                                    weiBoData.setName(userMessage.getNickname());

                                    // 保存微信登录信息
                                    SharedPreferences preferences = getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("qqweibo_nickname", userMessage.getNickname());
                                    editor.putString("qqweibo_uid", mOpenId);
                                    editor.putString("qqweibo_openid", userMessage.getOpenid());
                                    editor.commit();
                                    RegisterAct2.this.loginAsWeiBo("weixin", mOpenId, userMessage.getOpenid(), weiBoData, 5);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, e.getMessage());
                                    // Any failure while getting or posting the profile ends in
                                    // this toast, including an empty token reply.
                                    RegisterAct2.this.showLongToast("获取用户名称异常,请确认微信帐号是否正常");
                                }
                            }
                        }).start();
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter("android.intent.action.WXLoginAction");
            // 设置广播优先级
            intentFilter.setPriority(996);
            registerReceiver(wxLoginReceiver, intentFilter);

        }
        // The API object is created and registered again on every tap. Only the request's state
        // and scope strings differ from a bare SendAuth request.
        api = WXAPIFactory.createWXAPI(this, PregDefine.WX_APP_ID, true);
        api.registerApp(PregDefine.WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_preg";
        api.sendReq(req);
    }
    /**
     * Makes two blocking GET calls through one OkHttp client with 30-second timeouts: first the
     * code is exchanged for an access token and openid, then those are used to fetch the user
     * profile. A failed HTTP status leaves the body empty, Gson returns null for empty input, and
     * the next dereference throws to the caller. The token and its expiry are copied onto the
     * returned profile.
     */
    public WXUserMessage loadUserInfo(String code) throws Exception {

        String appID = PregDefine.WX_APP_ID;
        String mSecret = PregDefine.WX_APP_SECRET;
        String mToken = "";
        String mOpenid = "";

        String tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appID + "&secret="
                + mSecret + "&code=" + code + "&grant_type=authorization_code";
        String responseContent = "";
        WXUserMessage userMessage = null;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);

        OkHttpClient client = builder.build();
        Request request = new Request.Builder().url(tokenUrl).get().build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            responseContent = response.body().string();
        }

        Gson gson = new Gson();
        WXAccessToken wxAccessToken = gson.fromJson(responseContent, new
                TypeToken<WXAccessToken>() {
                }.getType());
        mToken = wxAccessToken.getAccess_token();
        mOpenid = wxAccessToken.getOpenid();

        String usertTokenUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + mToken + "&openid=" + mOpenid;
        String uesrResponseContent ="";

        Request request2 = new Request.Builder().url(usertTokenUrl).get().build();
        Response response2 = client.newCall(request2).execute();
        if (response2.isSuccessful()) {
            uesrResponseContent = response2.body().string();
        }

        userMessage = gson.fromJson(uesrResponseContent, new TypeToken<WXUserMessage>() {
        }.getType());

        userMessage.setAccess_token(mToken);
        userMessage.setExpires_in(wxAccessToken.getExpires_in());
        return userMessage;
    }

    /**
     * Builds an Apache HttpClient GET for the given address, with 10-second socket and connection
     * timeouts, and runs it synchronously.
     */
    private HttpResponse getHttpResponse(String url) throws Exception {
        HttpClient httpClient = Utility.getNewHttpClient(null);
        HttpGet httpGet = new HttpGet(url);
        httpClient.getParams().setIntParameter("http.socket.timeout", 10 * 1000);
        httpClient.getParams().setIntParameter("http.connection.timeout", 10 * 1000);
        return httpClient.execute(httpGet);
    }
    //QQ登录开始

    private Tencent mTencent;
    /**
     * mOpenId is shared by the QQ and WeChat flows. mExpires_in holds an absolute time in epoch
     * milliseconds, not a duration.
     */
    public static String mAppid = PregDefine.QQ_APP_ID;
    public static String scope = "get_user_info,get_simple_userinfo,get_user_profile,add_share";
    public String mOpenId;
    public String mAccessToken;
    public long mExpires_in;
    private static final String CALLBACK = "auth://tauth.qq.com/";

    /**
     * Without the QQ app installed, the flow goes to QQAauth2Activity with request code 88, and
     * onActivityResult finishes it. Otherwise the Tencent SDK logs in, and its listener stores the
     * session and then asks for the user's profile.
     */
    private void qqLogin() {
        if (!Tools.isInstallAppByPackageName(this, "com.tencent.mobileqq")) {// 未安装QQ
            Intent intent = new Intent();
            intent.setClass(this, QQAauth2Activity.class);
            startActivityForResult(intent, 88);
            return;
        }
        mTencent = Tencent.createInstance(mAppid, this
                .getApplicationContext());

        IUiListener listener = new IUiListener() {
            protected void doComplete(JSONObject values) {
                if (values.has("openid")) {
                    try {
                        mOpenId = values.getString("openid");
                        mAccessToken = values.getString("access_token");
                        // expires_in arrives in seconds and becomes an absolute deadline. Example:
                        // at 1,000,000 ms with "7776000", mExpires_in becomes 1,000,000 +
                        // 7,776,000,000. Any parse error is swallowed, and the earlier field
                        // values are kept.
                        mExpires_in = System.currentTimeMillis()+ Long.parseLong(values.getString("expires_in"))*1000;
                    } catch (Exception e) {
                    }
                }
                // 设置openid和access_token，至此，第三方应用拿到session，可以访问应用相关api了
                mTencent.setOpenId(mOpenId);
                mTencent.setAccessToken(mAccessToken, String.valueOf(mExpires_in));
                // The profile is only requested once ready confirms a valid session and openid.
                // Its reply goes to a BaseApiListener that does not re-authorize.
                if (ready()){
                    progress_ll.setVisibility(View.VISIBLE);
                    QQToken qqToken = mTencent.getQQToken();
                    UserInfo tencent = new UserInfo(RegisterAct2.this, qqToken);
                    tencent.getUserInfo(new BaseApiListener("get_simple_userinfo", false));
                }

            }
            @Override
            public void onComplete(Object response) {
                doComplete((JSONObject)response);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(UiError arg0) {

            }
        };
        mTencent.login(this, scope, listener);
    }

    /**
     * When the session is not usable, the user sees a toast and the caller does nothing more.
     */
    private boolean ready() {

        boolean ready = mTencent.isSessionValid()&& mTencent.getOpenId() != null;
        if (!ready) {
            Toast.makeText(this, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
        }
        return ready;
    }
    /**
     * Handles the QQ user-info reply. With ret 0 it saves the nickname, openid, token and expiry
     * to default preferences and then asks for the unionid. With ret 100030 it re-authorizes on
     * the UI thread, but only when needReAuth was true. Other ret values are ignored.
     */
    private class BaseApiListener implements IUiListener {
        private String mScope = "all";
        private Boolean mNeedReAuth = false;

        public BaseApiListener(String scope, boolean needReAuth) {
            mScope = scope;
            mNeedReAuth = needReAuth;
        }

        @Override
        public void onComplete(Object response) {
            JSONObject jsonObject = null;
            try {
                jsonObject = (JSONObject)response;
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    String nickname;
                    String figureurl;
                    try {
                        nickname = jsonObject.getString("nickname"); // 昵称
                        figureurl = jsonObject.getString("figureurl_qq_2");
                        // 保存QQ登录信息
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RegisterAct2.this);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("tencent_nickname", nickname);
                        editor.putString("tencent_uid", mOpenId);
                        editor.putString("tencent_accessToken", mAccessToken);
                        editor.putLong("tencent_expiresIn", mExpires_in);
                        editor.commit();
                        RegisterAct2.this.getQQunionid(mOpenId,nickname,"",figureurl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (ret == 100030) {
                    if (mNeedReAuth) {
                        Runnable r = new Runnable() {
                            public void run() {
                                mTencent.reAuth(RegisterAct2.this, mScope, new IUiListener(){
                                    @Override
                                    public void onCancel(){}
                                    @Override
                                    public void onComplete(Object response){}
                                    @Override
                                    public void onError(UiError e){}
                                });
                            }
                        };
                        RegisterAct2.this.runOnUiThread(r);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("toddtest", jsonObject.toString());

            }

        }
        @Override
        public void onError(UiError e) {
        }
        @Override
        public void onCancel() {
        }
    }
    //QQ登录结束

    /**
     * 获取QQ的unionid，成功后请求登录接口
     */
    private void getQQunionid(final String uuid,final String nickname,final String location,final String head){
        // The QQ access token is read from default preferences, so callers must commit it before
        // calling. An empty or failed unionid reply shows a toast and stops the login.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String qqAccessToken = defaultSharedPreferences.getString("tencent_accessToken", "");
        QQLoginUnionid.getQqUnionid(qqAccessToken, new QQLoginUnionid.QQLoginUnionidCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    loginAsQQ(uuid, nickname, location, head, data);
                } else {
                    showShortToast("获取unionid失败");
                }
            }

            @Override
            public void onFail(String value) {
                showShortToast("获取unionid失败");
            }
        });
    }


    /**
     * Posts the QQ identity with t=tencent and the unionid to the weibologin endpoint on
     * executorService, with its own callback. The key "localtion" is sent as written. Both ret "0"
     * and ret "111401" save the user data, set login type "4" and go on to udpateUserInfo. Only
     * "0" also runs the other-domain logins and posts promotion info.
     */
    private void loginAsQQ(final String uuid, final String nickname,
                           final String location, final String head, final String unionid) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("t", "tencent");
        map.put("uuid", uuid);
        map.put("nickname", nickname);
        map.put("localtion", location);
        map.put("head", head);
        map.put("unionid", unionid);
        LmbRequestRunabel runnable = new LmbRequestRunabel(this, 1,
                PregDefine.host + "/user/member/weibologin",
                LmbRequestRunabel.POST, map, new LmbRequestCallBack() {
            @Override
            public void onStart(int arg0) {
                progress_ll.setVisibility(View.VISIBLE);
            }
            @Override
            public void onSuccess(int arg0, String arg1,
                                  Map<String, String> arg2, String arg3) {
                try {
                    JSONObject json = new JSONObject(arg3);
                    String ret = json.optString("ret");
                    String msg = json.optString("msg");
                    if ("0".equals(ret)) {
                        JSONObject data = json.optJSONObject("data");

                        if (data != null && data.has("other_domain_login")) {
                            BaseTools.domainLogin(RegisterAct2.this, data.optJSONArray("other_domain_login"));
                        }
                        Tools.savaBindPhoneState(preferenceUtil, data);
                        Tools.saveUserinfo(preferenceUtil, data);
                        // 是否自动登录
                        preferenceUtil.saveBoolean("isNeedAutoLogin", true);
                        preferenceUtil.saveString("loginType", "4");  // 区分QQ/微博登录2 对应微博，4 对应QQ
                        preferenceUtil.saveString("loginType_flag", "4");
                        // 获取文件中的用户信息
                        UserDetail userinfo = Tools.getUserInfoFromSDCard();
                        String email = null;
                        String location = null;
                        String latitude = null;
                        String nickname = null;
                        if(userinfo!=null){
                            userinfo.setLoginType("4");
                            userinfo.setUuid(uuid);// 设置uuid
                            Tools.saveUserToSdCard(userinfo);
                            nickname = userinfo.getNickname();
                        }
                        LoginAct2.postPromotionInfo(RegisterAct2.this, RegisterAct2.this, "",
                                uuid, "qq");
                        // The arguments fill city, longitude, latitude and nickname in that order.
                        // The first three are always null here, so only the nickname from the file
                        // copy, if any, is sent.
                        udpateUserInfo(email, location, latitude, nickname);

                    } else if("111401".equals(ret)){
                        JSONObject data = json.optJSONObject("data");
                        Tools.saveUserinfo(preferenceUtil, data);
                        Tools.savaBindPhoneState(preferenceUtil, data);


                        UserDetail userinfo = Tools.getUserInfoFromSDCard();
                        String email = null;
                        String location = null;
                        String latitude = null;
                        String nickname = null;
                        if(userinfo!=null){
                            userinfo.setLoginType("4");
                            userinfo.setUuid(uuid);// 设置uuid
                            Tools.saveUserToSdCard(userinfo);
                            nickname = userinfo.getNickname();
                        }
                        preferenceUtil.saveBoolean("isNeedAutoLogin", true);
                        preferenceUtil.saveString("loginType", "4");  // 区分QQ/微博登录2 对应微博，4 对应QQ
                        preferenceUtil.saveString("loginType_flag", "4");
                        udpateUserInfo(email, location, latitude, nickname);

                    }else {
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progress_ll.setVisibility(View.GONE);

                }
            }
            @Override
            public void onFault(int arg0, String arg1, String arg2) {
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
            }
        });

        executorService.execute(runnable);

    }

    /**
     * Passes an empty openid, so the request map leaves out the openid key.
     */
    private void loginAsWeiBo(final String t, final String uuid,
                              final SinaWeiBoData sinaWeiBoData, final int ssoTid) {
        loginAsWeiBo(t, uuid, "", sinaWeiBoData, ssoTid);
    }

    /**
     * Shared by Weibo (ssoTid 2) and WeChat (ssoTid 5). ssoTid is stored as the login type string.
     * The promotion call labels ssoTid 2 as "sina" and every other value, including 5, as
     * "tencent". The two accepted ret values differ only in that "0" also posts promotion info.
     */
    private void loginAsWeiBo(final String t, final String uuid, final String openid,
                              final SinaWeiBoData sinaWeiBoData, final int ssoTid) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("t", t);
        map.put("uuid", uuid);
        if (!StringUtils.isEmpty(openid)) {
            map.put("openid", openid);
        }
        map.put("nickname", sinaWeiBoData.get_Name());
        map.put("localtion", sinaWeiBoData.get_location());
        map.put("head", sinaWeiBoData.get_profile_image_url());
        LmbRequestRunabel runnable = new LmbRequestRunabel(this, 1,
                PregDefine.host + "/user/member/weibologin",
                LmbRequestRunabel.POST, map, new LmbRequestCallBack() {
            @Override
            public void onStart(int arg0) {
                progress_ll.setVisibility(View.VISIBLE);
            }
            @Override
            public void onSuccess(int arg0, String arg1,
                                  Map<String, String> arg2, String arg3) {
                try {
                    JSONObject json = new JSONObject(arg3);
                    String ret = json.optString("ret");
                    String msg = json.optString("msg");
                    if ("0".equals(ret)) {
                        JSONObject data = json.optJSONObject("data");
                        Tools.saveUserinfo(preferenceUtil, data);
                        Tools.savaBindPhoneState(preferenceUtil, data);
                        // 是否自动登录
                        preferenceUtil.saveBoolean("isNeedAutoLogin", true);
                        // The number is turned into a string, so 2 is stored as "2" and 5 as "5".
                        preferenceUtil.saveString("loginType", ssoTid + "");  // 区分QQ/微博登录2 对应微博，4 对应QQ
                        preferenceUtil.saveString("loginType_flag", ssoTid + "");
                        // 获取文件中的用户信息
                        UserDetail userinfo = Tools.getUserInfoFromSDCard();
                        String email = null;
                        String location = null;
                        String latitude = null;
                        String nickname = null;
                        if(userinfo!=null){
                            userinfo.setLoginType(ssoTid + "");
                            userinfo.setUuid(uuid);// 设置uuid
                            Tools.saveUserToSdCard(userinfo);
                            nickname = userinfo.getNickname();
                        }
                        LoginAct2.postPromotionInfo(RegisterAct2.this, RegisterAct2.this, "",
                                uuid, ssoTid == 2 ? "sina" : "tencent");
                        udpateUserInfo(email, location, latitude, nickname);
                    } else if("111401".equals(ret)){
                        JSONObject data = json.optJSONObject("data");
                        Tools.saveUserinfo(preferenceUtil, data);
                        Tools.savaBindPhoneState(preferenceUtil, data);

                        preferenceUtil.saveBoolean("isNeedAutoLogin", true);
                        preferenceUtil.saveString("loginType", ssoTid + "");  // 区分QQ/微博登录2 对应微博，4 对应QQ
                        preferenceUtil.saveString("loginType_flag", ssoTid + "");

                        UserDetail userinfo = Tools.getUserInfoFromSDCard();
                        String email = null;
                        String location = null;
                        String latitude = null;
                        String nickname = null;
                        if(userinfo!=null){
                            userinfo.setLoginType(ssoTid + "");
                            userinfo.setUuid(uuid);// 设置uuid
                            Tools.saveUserToSdCard(userinfo);
                            nickname = userinfo.getNickname();
                        }
                        udpateUserInfo(email, location, latitude, nickname);

                    }else {
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progress_ll.setVisibility(View.GONE);

                }
            }
            @Override
            public void onFault(int arg0, String arg1, String arg2) {
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
            }
        });

        executorService.execute(runnable);


    }

    /**
     * 更新用户信息
     *
     * @param city 用户地址
     * @param longitude  用户经度
     * @param latitude 用户纬度
     * @param nickname  用户昵称
     */
    private void udpateUserInfo(final String city, final String longitude,
                                final String latitude, final String nickname) {
        // Keys are only added for non-null arguments, and pushtoken only when the stored value is
        // non-empty; postype is always "2". The reply stores the nickname, city and per-uid flags,
        // then routes: bbType "1" or "2", or bbType "0" with a non-empty birthday other than "0",
        // opens MainAct. Every other case marks the user as new, opens the baby-state chooser and
        // finishes with result code 10.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        if (city != null) {
            map.put("city", city);
            map.put("homecity", city);
        }
        if (longitude != null) {
            map.put("j", longitude);
        }
        if (latitude != null) {
            map.put("w", latitude);
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String pushtoken = defaultSharedPreferences.getString("geTuiPushToken", "");

        if (pushtoken != null && pushtoken.length() > 0) {
            map.put("pushtoken", pushtoken);
        }
        map.put("postype", "2");
        if (nickname != null) {
            map.put("nickname", nickname);
        }
        LmbRequestRunabel runnable = new LmbRequestRunabel(this, 1,
                PregDefine.host + "/user/member/update",
                LmbRequestRunabel.POST, map, new LmbRequestCallBack() {
            @Override
            public void onStart(int arg0) {
                progress_ll.setVisibility(View.VISIBLE);
            }
            @Override
            public void onSuccess(int arg0, String arg1,
                                  Map<String, String> arg2, String arg3) {
                try {
                    JSONObject json = new JSONObject(arg3);
                    String ret = json.optString("ret");
                    String msg = json.optString("msg");
                    if ("0".equals(ret)) {
                        JSONObject jsonObject = json.optJSONObject("data");
                        preferenceUtil.saveString("loginUser_nickname", jsonObject.optString("nickname"));
                        preferenceUtil.saveString("loginUser_city", jsonObject.optString("city"));
                        String bbType = preferenceUtil.getString("loginUser_bbtype", "");
                        String bbBirthday = preferenceUtil.getString("loginUser_bbbirthday", "");
                        String uid = jsonObject.optString("uid");
                        // These keys include the uid, so the flags of different accounts on one
                        // device do not overwrite each other.
                        preferenceUtil.saveString("is_new_user_" + uid, jsonObject.optString("is_new_user"));

                        preferenceUtil.saveString("is_force_bind" + uid, jsonObject.optString("is_force_bind")); // 是否强提示绑定手机号
                        preferenceUtil.saveString("mobile_bind_tips", jsonObject.optString("mobile_bind_tips")); // 绑定提示语

                        // 统计智能相册是否开启
                        PreferenceUtil.getInstance(RegisterAct2.this).saveBoolean("intelSwitch",
                                1 == jsonObject.optInt("is_open_photo_recommend"));
                        // 统计流量上传是否开启
                        PreferenceUtil.getInstance(RegisterAct2.this).saveBoolean("netUpSwitch",
                                1 == jsonObject.optInt("can_publish_record_34g"));


                        // Example: bbType "0" with birthday "0" opens the chooser, while bbType
                        // "0" with a real date string opens MainAct. An empty bbType also opens
                        // the chooser.
                        if ("2".equals(bbType) || "1".equals(bbType) || ("0".equals(bbType) && !"0".equals(bbBirthday) && bbBirthday.length() > 0)) {
                            // Broadcasts close_all_activity and starts MainAct with NEW_TASK and
                            // CLEAR_TASK, which replaces the whole back stack, this screen
                            // included.
                            Intent intent5 = new Intent("close_all_activity");
                            sendBroadcast(intent5);
                            Intent mainIntent = new Intent();
                            mainIntent.setClass(RegisterAct2.this, MainAct.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainIntent);
                        } else {
                            CommonCache.isNewUser = true;
                            ChooseBabyStateAct.startActivity(RegisterAct2.this);

                            Intent intent = new Intent();
                            intent.putExtra("code", 10);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progress_ll.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFault(int arg0, String arg1, String arg2) {
                showShortToast(R.string.request_failed);

                progress_ll.setVisibility(View.GONE);

            }
        });
        executorService.execute(runnable);


    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // Signs the update request. Every parameter is put in both the ordered map that is sent
        // and a Hashtable. The table's entries are sorted by key and joined as key=value&, then
        // "key=" and HttpRequest.myKey are added and the whole string is MD5-hashed. Example: with
        // only a=1 and b=2 the digest input would be a=1&b=2&key= followed by the key.
        String url = PregDefine.host + "/user/member/update";
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Hashtable hashtable = new Hashtable<String, String>();
        String sign = "";
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String pushtoken = defaultSharedPreferences.getString("geTuiPushToken", "");
        if (pushtoken != null && pushtoken.length() > 0) {
            params.put("pushtoken", pushtoken);
            hashtable.put("pushtoken", pushtoken);
        }
        params.put("postype", "2");
        hashtable.put("postype", "2");
        params.put("os", "android");
        hashtable.put("os", "android");
        // The timestamp is in milliseconds and is computed once, so the map and the table hold the
        // same value.
        long stamp = System.currentTimeMillis();
        params.put("timestamp", stamp + "");
        hashtable.put("timestamp", stamp + "");
        params.put("client_flag", PregDefine.client_flag);
        hashtable.put("client_flag", PregDefine.client_flag);
        params.put("client_ver", PregDefine.client_ver);
        hashtable.put("client_ver", PregDefine.client_ver);
        params.put("market", BaseDefine.getMarket());
        hashtable.put("market", BaseDefine.getMarket());

        params.put("ub", "1");
        hashtable.put("ub", "1");
        String imei = Tools.getIMEI(this);
        params.put("imei", imei);
        hashtable.put("imei", imei);
        // 按key排序拼接参数并签名
        Map.Entry[] res = Tools.getSortedHashtableByKey(hashtable);
        for (int i = 0; i < res.length; i++) {
            sign += res[i].getKey().toString() + "=" + res[i].getValue().toString() + "&";
        }
        // The signature is added after the digest is computed, so it never becomes part of its own
        // input.
        params.put("sign", MD5.md5(sign + "key=" + HttpRequest.myKey));
        hashtable.put("sign", MD5.md5(sign + "key=" + HttpRequest.myKey));
        LmbRequestRunabel runable = new LmbRequestRunabel(this, TYPE_UPDATE_USER,
                url, LmbRequestRunabel.POST, params, this);
        requestData(runable);
    }

    /**
     * Does nothing when the data object is null. It stores the profile and the per-uid flags, and
     * sends a login analytics event whose "sign" value is "1" when a stored signature exists and
     * "2" otherwise. It then uses the same bbType and birthday routing as udpateUserInfo, except
     * that the chooser branch also broadcasts close_all_activity.
     */
    private void updateuserInfoSucc(JSONObject json) {
        if (json == null) {
            return;
        }
        preferenceUtil.saveString("loginUser_nickname", json.optString("nickname"));
        preferenceUtil.saveString("loginUser_city", json.optString("city"));
        String uid = json.optString("uid");
        preferenceUtil.saveString("is_new_user_" + uid, json.optString("is_new_user"));
        HashMap<String, String> umMap = Tools.getUserInfoForUM(this);
        String signature = preferenceUtil.getString("loginUser_signature", "");
        if (!"".equals(signature) && signature.length()>0){
            umMap.put("sign", "1"); // 用户是否有签名
        }else{
            umMap.put("sign", "2"); // 用户是否有签名
        }
        MobclickAgent.onEvent(this, "YQ10001", umMap); // --- 用户登录统计

        String bbType = preferenceUtil.getString("loginUser_bbtype", "");
        String bbBirthday = preferenceUtil.getString("loginUser_bbbirthday", "");
        preferenceUtil.saveString("is_new_user_" + uid, json.optString("is_new_user"));
        preferenceUtil.saveString("is_force_bind" + uid, json.optString("is_force_bind")); // 是否强提示绑定手机号
        preferenceUtil.saveString("mobile_bind_tips", json.optString("mobile_bind_tips")); // 绑定提示语

        // 统计智能相册是否开启
        PreferenceUtil.getInstance(this).saveBoolean("intelSwitch",
                1 == json.optInt("is_open_photo_recommend"));
        // 统计流量上传是否开启
        PreferenceUtil.getInstance(this).saveBoolean("netUpSwitch",
                1 == json.optInt("can_publish_record_34g"));

        if ("2".equals(bbType) || "1".equals(bbType) || ("0".equals(bbType) && !"0".equals(bbBirthday) && bbBirthday.length() > 0)) {
            Intent intent5 = new Intent("close_all_activity");
            sendBroadcast(intent5);
            Intent mainIntent = new Intent();
            mainIntent.setClass(RegisterAct2.this, MainAct.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        } else {
            Intent intent5 = new Intent("close_all_activity");
            sendBroadcast(intent5);
            ChooseBabyStateAct.startActivity(RegisterAct2.this);

            Intent intent = new Intent();
            intent.putExtra("code", 10);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Registers a Weibo auth listener. On success it saves the uid, token and secret, reads the
     * user info and builds a SinaWeiBoData with empty strings when no info is returned. It then
     * posts the login through loginAsWeiBo with type "weibo" and ssoTid 2 on a new thread, unless
     * isHaveComplete is already set.
     */
    private void sinaWeiboLogin() {
        WBActionManage.getInstance(RegisterAct2.this).weiBoAuth().addWeiboAuthListener(new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                String token = oauth2AccessToken.getAccessToken();
                final String uid = oauth2AccessToken.getUid();
                SharedPreferences weibo = PreferenceManager.getDefaultSharedPreferences(RegisterAct2.this);
                final SharedPreferences.Editor editor = weibo.edit();
                editor.putString("sina_uid", uid);
                editor.putString("sina_token", token);
                editor.putString("sina_secret", Constant.getSinaSecret());
                editor.commit();
                String userInfo = reqSinaUserInfo(RegisterAct2.this, oauth2AccessToken, uid);

                // A JSON error here leaves sinaWeiBoData partly filled, and the login still goes
                // ahead with whatever fields were set.
                if (userInfo != null && userInfo.length()>0) {
                    try {
                        JSONObject object = new JSONObject(userInfo);
                        sinaWeiBoData = new SinaWeiBoData();
                        // 用户地址
                        sinaWeiBoData.set_location(object.getString("location"));
                        // 用户头像
                        sinaWeiBoData.set_profile_image_url(object.getString("profile_image_url"));
                        // 用户昵称
                        String screen_name = object.getString("screen_name");
                        sinaWeiBoData.setName(screen_name);

                        editor.putString("sina_nickname", screen_name);
                        editor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!isHaveComplete) {
                        progress_ll.setVisibility(View.VISIBLE);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                RegisterAct2.this.loginAsWeiBo("weibo", uid, sinaWeiBoData, 2);
                                // Set only after loginAsWeiBo returns, and that call only queues
                                // the request on executorService.
                                isHaveComplete = true;
                            }
                        }).start();
                    }

                } else {
                    // 用户地址
                    sinaWeiBoData = new SinaWeiBoData();
                    sinaWeiBoData.set_location("");
                    // 用户头像
                    sinaWeiBoData.set_profile_image_url("");
                    // 用户昵称
                    sinaWeiBoData.setName("");
                    editor.putString("sina_nickname", "");
                    editor.commit();
                    if (!isHaveComplete) {
                        progress_ll.setVisibility(View.VISIBLE);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                RegisterAct2.this.loginAsWeiBo("weibo", uid, sinaWeiBoData, 2);
                                isHaveComplete = true;
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(RegisterAct2.this, "微博登录取消", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(com.sina.weibo.sdk.common.UiError uiError) {
                Toast.makeText(RegisterAct2.this, "微博登录失败", Toast.LENGTH_LONG).show();
            }
        });
    }
    // 获取用户信息
    public synchronized String reqSinaUserInfo(final Activity context, final Oauth2AccessToken accessToken, final String uid) {
        // The fetch runs on executorService. It reads the whole response line by line into a
        // buffer and stores the text in result. When result is empty after the attempt, the
        // nickname, location and avatar preferences are set to empty strings.
        String https = " https://api.weibo.com/2/users/show.json?access_token=" + accessToken.getAccessToken() + "&source=" + Constant.getSinaAPPKey() + "&uid=" + uid + "&screen_name=";
        executorService.execute(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(https);
                    HttpsURLConnection httpUrlConnection = (HttpsURLConnection) url
                            .openConnection();
                    httpUrlConnection.setDoOutput(true);
                    httpUrlConnection.setDoInput(true);
                    httpUrlConnection.connect();
                    InputStream ins = httpUrlConnection.getInputStream();
                    BufferedReader bins = new BufferedReader(new InputStreamReader(ins));
                    String line = null;
                    StringBuffer strBuffer = new StringBuffer();
                    while ((line = bins.readLine()) != null) {
                        strBuffer.append(line);
                    }
                    result = strBuffer.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    if(TextUtils.isEmpty(result)){
                        editor.putString("sina_nickname", "");
                        editor.putString("location", "");
                        editor.putString("profile_image_url", "");
                        editor.commit();
                    }
                }
            }

        });
        return result;
    }
    /**
     * Holds the text of the last Weibo user-info response; it starts as the empty string.
     */
    String result = "";

    /**
     * 设置定位参数
     */
    private void setLocationOption() {
        // Sets up a location request with GPS enabled, gcj02 coordinates, a scan span of 300 and
        // caching disabled, then applies it to mLocClient.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // 设置坐标类型
        option.setCoorType("gcj02"); // 国家测绘局坐标
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setScanSpan(300);
        option.disableCache(true);// 禁止启用缓存定位
        mLocClient.setLocOption(option);
    }

    // QQ登录回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When mTencent exists, the SDK login was used, and its result is handed to the Tencent
        // SDK with a listener whose onComplete does nothing. Otherwise a request 88 that returned
        // OK comes from QQAauth2Activity: its extras are read, the nickname and avatar are parsed
        // from the "data" JSON, they are saved to default preferences before getQQunionid reads
        // the token back, and the unionid lookup starts.
        if (mTencent != null) {
            IUiListener listener = new BaseApiListener("", false){
                @Override
                public void onComplete(Object response) {
                }
            };
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        } else if (requestCode == 88 && resultCode == RESULT_OK) {
                String expires_in = data.getStringExtra("expires_in");
                String mOpenId = data.getStringExtra("mOpenId");
                String mAccess_token = data.getStringExtra("mAccess_token");

                String data1 = data.getStringExtra("data");
                Log.e("tag", expires_in + "expires_in---" + mOpenId + "mOpenId---" + data1);

                String nickname = "";
                String figureurl_qq_2 = "";
                try {
                    // A malformed "data" extra is caught here, and the nickname and avatar stay
                    // empty strings while the login still continues.
                    JSONObject json = new JSONObject(data1);
                    if (json.has("nickname")) {
                        nickname = json.optString("nickname");
                    }
                    if (json.has("figureurl_qq_2")) {
                        figureurl_qq_2 = json.optString("figureurl_qq_2");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 保存QQ登录信息
                SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("tencent_nickname", nickname);
                editor.putString("tencent_uid", mOpenId);
                editor.putString("tencent_accessToken", mAccess_token);
                editor.putLong("tencent_expiresIn", mExpires_in);
                editor.commit();
                getQQunionid(mOpenId,nickname,"",figureurl_qq_2);
            }
    }

    /**
     * When non-empty, this switches the send tap from a direct request to the dialog path after
     * the fourth valid tap counted in onClickCount.
     */
    private String authImgUrl;
    private void showVerifyCodeDialog(){
    }
}
