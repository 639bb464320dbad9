/*
 * Login screen activity that offers password login, SMS-code login, one-tap login with the
 * device's own number, and QQ, WeChat and Weibo logins. isFlag picks which input panel is shown
 * and checked, and TimeHandler runs the SMS resend countdown, whose pending tick also changes what
 * the back key does. Each accepted login response saves the user into preferenceUtil and records a
 * loginType code. The flow then goes either to updateUserInfo, whose reply returns through
 * onSuccess as TYPE_UPDATE_USER, or to updateCity and then udpateUserInfo. Both routes end by
 * opening MainAct or ChooseBabyStateAct according to the stored bbtype and birthday. Requests go
 * through requestData, executorService, OkGo callbacks or plain threads, and their callbacks all
 * write to the same preference store.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.gson.ResponseResult;
import com.lanravo.pregnancypartner.ChooseBabyStateAct;
import com.prirerix.home.main.bean.UserDetail;
import com.prirerix.home.main.common.CommonCache;
import com.prirerix.home.main.common.PPHttpUrl;
import com.prirerix.home.utils.PregHomeTools;
import com.sina.weibo.Utility;
import com.sina.weibo.WBActionManage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaHelp.base.ActivityManager;
import com.lanravo.MaMaHelp.base.GetCodeUpdatePwdController;
import com.lanravo.MaMaHelp.lib_web.WebActivity;
import com.lanravo.MaMaHelp.manager.base.entity.WXUserMessage;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.QQLoginUnionid;
import com.lanravo.base.QuickLoginManager;
import com.prirerix.home.utils.BaiduMapLocation;
import com.lanravo.entity.SinaWeiBoData;
import com.lanravo.login.wx.WXAccessToken;
import com.lanravo.mallLib.MaMaHelp.base.utils.Constant;
import com.lanravo.net.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.MD5;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolCookie;
import com.lanravo.utils.ToolPhoneInfo;
import com.lanravo.utils.ToolSoftInput;
import com.lanravo.utils.ToolWidget;
import com.lanravo.utils.Tools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明  登录界面
 */
public class LoginAct2 extends BaseActivity implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Request code checked in onActivityResult: a result carrying this code and a non-zero "code"
     * extra closes the login screen.
     */
    public static final int RegisterSuccess = 1001;
	/**
	 * Request code used to start QQAauth2Activity when the QQ app is not installed;
	 * onActivityResult reads the openid, token and profile JSON from that result.
	 */
	public static final int QQ_OAUTH_FOR_ACTIVITY_RESULT = 88;

	/**
	 * Account and password inputs for the password panel, which is active only while isFlag is
	 * false.
	 */
	private EditText phone_et, pwd_et;

	private LinearLayout phone_ll, pwd_ll;

	private CheckBox cb;

	/**
	 * QQ session values written by the login listener in qqLogin; the WeChat receiver thread also
	 * overwrites mOpenId with the unionid it obtains.
	 */
	public String mOpenId;

	public String mAccessToken;

	/**
	 * Absolute expiry time in milliseconds (now plus expires_in seconds times 1000), not a
	 * duration.
	 */
	public long mExpires_in;

	private ImageView pwd_close, phone_close;

	private TextView forget_pwd_bt;

	private TextView login_bt;
	private TextView btnRight;
	/**
	 * Id of the input last focused or cleared. The four EditTexts share one TextWatcher that does
	 * not say which field changed, so onTextChanged uses this value to pick whose icons to toggle.
	 */
	private int currentEdit = 0;

	private GestureDetector mDetector;

	/**
	 * Request types passed to LmbRequestRunabel so the shared onSuccess callback can tell a
	 * password-login reply from a profile-update reply.
	 */
	static final private int TYPE_LOGIN = 1;
	static final private int TYPE_UPDATE_USER = 2;

	private TextView err_tip;

	private CheckBox pwd_show;

	private Tencent mTencent;

	private BDLocation location;

	private String place;

	/**
	 * Set to true by the Weibo login thread after loginAsWeiBo returns. While it is false, every
	 * Weibo authorization starts a login; once it is true, later authorizations in this activity
	 * start none.
	 */
	private boolean isHaveComplete = false;

	/**
	 * Created and registered only on the first WeChat login attempt, so repeated taps reuse it;
	 * onDestroy unregisters it only when it exists.
	 */
	private BroadcastReceiver wxLoginReceiver;

	/**
	 * Permission list handed to the QQ SDK in mTencent.login.
	 */
	public static String scope = "get_user_info,get_simple_userinfo,get_user_profile,add_share";
	
    private static final String TAG = "BaseActivity";
    
    /**
     * Profile built on the main thread in the Weibo onComplete callback and read by the background
     * thread that calls loginAsWeiBo.
     */
    private SinaWeiBoData sinaWeiBoData;
    
    /**
     * true shows the phone plus SMS-code panel (the start state), false shows the account plus
     * password panel; the login button, the text watcher and the button-enable check all branch on
     * it.
     */
    private boolean isFlag = true;
    
    private LinearLayout mVerif_ll;
    private LinearLayout mFast_phone_ll;
    private LinearLayout mLl_focus_layout;
    private EditText mVerif_et;
    private ImageView mVerif_close;
    
    private EditText mFast_phone_et;
    private ImageView mFast_phone_close;
    private TextView mFast_phone_send;
    private TextView txt_verification_code;
    
    private TextView txt_user_protocol;
    
    private TextView quickLoginBt;
    /**
     * Also reset to true in onResume and after each quick-login event 10001, so the one-tap button
     * unlocks even when authorization fails.
     */
    private boolean isClickEnable = true;//true: 可以点击， false: 不可以点击
    private QuickLoginManager quickLoginManager;
    
    private TimeHandler mHandler;
    /**
     * Seconds left in the SMS resend countdown; -1 means no countdown has started.
     */
    private int phoneCounter = -1;
    /**
     * Time of the last login tap that passed the agreement check, used to drop repeat taps within
     * one second.
     */
    private long doubleCheck = 0l;
    protected RelativeLayout titleViewPanl;
    
    /**
     * Message 0 ticks the resend countdown once a second and message 1 shows the hint about
     * missing SMS. The weak reference lets a finished activity be collected while delayed messages
     * are still queued; each case does nothing if the activity is gone.
     */
    private static class TimeHandler extends Handler{
    	private WeakReference<LoginAct2> mActivity;
    	
    	public TimeHandler(LoginAct2 activity){
    		this.mActivity = new WeakReference<>(activity);
    	}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				LoginAct2 loginAct = mActivity.get();
				if (loginAct != null ) {
				    // Shows the current value, then decrements. With a server time of 60 the
				    // button reads 60, 59 … 0, and the tick after 0 (counter now -1) restores it,
				    // about 61 seconds in all.
				    if (loginAct.phoneCounter >= 0) {
                        loginAct.mFast_phone_send.setText("验证(" + loginAct.phoneCounter + ")");
                        loginAct.phoneCounter -= 1;
                        loginAct.mFast_phone_send.setEnabled(false);
                        // 每秒刷新一次倒计时
                        sendEmptyMessageDelayed(0, 1000);
                    }else{// 倒计时结束，恢复按钮
                        // Clears any queued tick. After this hasMessages(0) is false, and
                        // onKeyDown and backBtnClick rely on that to stop asking for confirmation
                        // on back.
                        removeMessages(0);
                        loginAct.mFast_phone_send.setText("获取验证码");
                        loginAct.mFast_phone_send.setEnabled(true);
                    }
                }
				break;
			case 1:
			    loginAct = mActivity.get();
			    if (loginAct != null) {
			        // Scheduled by getVerifyCode for the same number of seconds as the countdown,
			        // so the hint appears about when the resend button comes back.
			        loginAct.err_tip.setText("无法收到短信验证？");
			        loginAct.err_tip.setVisibility(View.VISIBLE);
			        loginAct.err_tip.setClickable(true);
                }
			    break;
			default:
				break;
			}
		}
    	

    }
    
	/**
	 * Builds the views and hides the title bar's back arrow when the "flag" extra is "1". It then
	 * wires the one-tap login manager and calls getAuthPhoneInfo at once, so when that pre-check
	 * succeeds the authorization step starts without any tap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.login_act2);
        initView();
        String flag = getIntent().getStringExtra("flag");
        if ("1".equals(flag)) {
            getTitleHeaderBar().getmLeftImageView().setVisibility(View.GONE);
        }
        mDetector = new GestureDetector(this, onGestureListener);
        
        quickLoginManager = new QuickLoginManager(this);
        // The 10000 branch handles the number pre-check and starts quickAuth on resultCode 103000.
        // The 10001 branch handles authorization and passes its token to quickLogin. Both log a
        // stage record tagged 21903.
        quickLoginManager.setiEventCallBack(new QuickLoginManager.IEventCallBack() {
			@Override
			public void onCallBack(int eventId, JSONObject info, Context context) {
				if (info == null) {
					return;
				}
				if (eventId == 10001) {
					dismissLoading(LoginAct2.this);
					String resultCode = info.optString("resultCode");
					// Stage record format: stage number, network type, milliseconds since
					// recordStartTime, result code, then a blank field. For example,
					// "3|WIFI|850|103000| " means 850 ms passed since the authorization started.
					ToolCollecteData.collectStringData(context, "21903", "3|" + ToolPhoneInfo.getNetworkType(context)
							+ "|" + (System.currentTimeMillis() - recordStartTime) + "|" + resultCode + "| ");
					// recordStartTime is reset before quickLogin so the stage-4 and stage-5
					// elapsed times are measured from the moment the token arrived.
					if ("103000".equals(resultCode)) {
						recordStartTime = System.currentTimeMillis();
                        String token = info.optString("token");
                        if (!StringUtils.isEmpty(token)) {
                            recordStartTime = System.currentTimeMillis();
                            quickLogin(token);
                            ToolCollecteData.collectStringData(context, "21903", "4|" + ToolPhoneInfo.getNetworkType(context)
                                    + "|" + (System.currentTimeMillis() - recordStartTime) + "|" + resultCode + "| ");
                        }
					} else if (!"200020".equals(resultCode)) {
                        LmbToast.makeText(LoginAct2.this, "本机号码一键登陆失败，请使用其他登陆方式", Toast.LENGTH_SHORT).show();
					}
					// Runs for every 10001 result, success or not, so the one-tap button never
					// stays locked after an attempt.
					isClickEnable = true;
				} else if (eventId == 10000) {
					String resultCode = info.optString("resultCode");
					ToolCollecteData.collectStringData(context, "21903", "2|" + ToolPhoneInfo.getNetworkType(context)
							+ "|" + (System.currentTimeMillis() - recordStartTime) + "|" + resultCode + "| ");
					if ("103000".equals(resultCode)) {
						recordStartTime = System.currentTimeMillis();
						quickLoginManager.quickAuth();   // 开始授权
                        // Keyboard is hidden 500 ms after authorization starts so it does not sit
                        // over the authorization screen.
                        mFast_phone_et.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToolSoftInput.hideInputBoard(LoginAct2.this, mFast_phone_et);
                            }

                        }, 500);
					}else {
						dismissLoading(LoginAct2.this);
					}
				}
			}
		}).setiRightClickEvent(new QuickLoginManager.IRightClickEvent() {
             @Override
             public void onClickRight(Context context) {
                 WebActivity.startInstance((Activity) context, PPHttpUrl.LOGIN_QUESTION_H5_URL, true);
             }
         });
        // Starting time for the stage-2 elapsed value logged in the 10000 branch.
        recordStartTime = System.currentTimeMillis();
		quickLoginManager.getAuthPhoneInfo();
		
		findViewById(R.id.tv_preview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManagerWrapper.getInstance().getAppManger().startPregRepositoryAct(LoginAct2.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen, for example back from the authorization page, unlocks the
		// one-tap button whatever happened meanwhile.
		isClickEnable = true;
	}

	/**
	 * Single click handler for every control. It matches either by view identity (fields kept on
	 * the activity) or by resource id, and the first matching branch wins.
	 */
	@Override
    public void onClick(View v) {
    	int id = v.getId();
        if (v == btnRight) { // 需要帮助
        	BaseTools.collectStringData(this, "21208", " | | | | ");
    		WebActivity.startInstance(this, PPHttpUrl.LOGIN_QUESTION_H5_URL, true);
        }else if(v == forget_pwd_bt){
        	// The typed account decides the extras: an email gives flag 2 plus "email", a mobile
        	// gives flag 1 plus "mobile", and anything else opens the page with no extras.
        	String email = phone_et.getText().toString();
            Intent intent = new Intent(this, PhoneFindPwdActivity.class);
            if (Tools.isEmail(email)) {
                intent.putExtra("flag", 2);
                intent.putExtra("email", email);
            } else if (Tools.isMobileNO(email)) {
                intent.putExtra("flag", 1);
                intent.putExtra("mobile", email);
            }
            this.startActivity(intent);
            return;
        }else if (id == R.id.phone_close) {
			// currentEdit is set before clearing so the resulting onTextChanged hides the clear
			// icon of this field and not of the last focused one.
			currentEdit = R.id.phone_et;
			phone_et.setText("");
		} else if (id == R.id.pwd_close) {
			currentEdit = R.id.pwd_et;
			pwd_et.setText("");
		} else if (id == R.id.pwd_show) {
			Editable s = pwd_et.getText();
			if (s == null) {
				return;
			}
			if (pwd_show.isChecked()) {
				// Changing the input type moves the caret, so setSelection below puts it back at
				// the end of the text.
				pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				pwd_et.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			pwd_et.setSelection(pwd_et.getText().length());
		} else if (id == R.id.login_bt) {
            // Order of checks: agreement box, one-second repeat guard, network, then the checks of
            // the active panel. A tap at 5000 ms is accepted and one at 5800 ms is dropped;
            // doubleCheck is stored only for taps that pass the agreement check.
            if (!cb.isChecked()) {
                LmbToast.makeText(this, "请勾选同意协议后继续", Toast.LENGTH_SHORT).show();
                return;
            }
            if (System.currentTimeMillis() - doubleCheck <= 1000) {
                return;
            }
            doubleCheck = System.currentTimeMillis();
			if (!Tools.isNetworkAvailable(this)) {
				err_tip.setVisibility(View.VISIBLE);
				err_tip.setText("网络不给力，请稍后再试");
				return;
			}
			// Password panel: the account must be an email or a mobile number and the password at
			// least 6 characters. Only the MD5 of the password is sent. The stored bbid is reset
			// and cookies are cleared before the request, and the reply arrives in onSuccess as
			// TYPE_LOGIN.
			if (!isFlag) {
				String email = phone_et.getText().toString();
				String pwd = pwd_et.getText().toString();

				String url = PregDefine.host + "/user-login/index";
				if (TextUtils.isEmpty(email)) {
					err_tip.setVisibility(View.VISIBLE);
					err_tip.setText("帐号不能为空");
					return;
				} else if (!Tools.isEmail(email)) {
					if (!Tools.isMobileNO(email)) {
						err_tip.setVisibility(View.VISIBLE);
						err_tip.setText("帐号格式不对,请重新输入");
						return;
					}
				}

				if (TextUtils.isEmpty(pwd)) {
					err_tip.setVisibility(View.VISIBLE);
					err_tip.setText("密码不能为空");
					return;
				} else if (pwd.length() < 6) {
					err_tip.setVisibility(View.VISIBLE);
					err_tip.setText("密码不能小于6位");
					return;
				}
				ToolSoftInput.hideInputBoard2(this);
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("account", email);
				params.put("password", MD5.md5(pwd));
				preferenceUtil.saveString("loginUser_bbid", "0");
				
				ToolCookie.clearCookie(this);
				
				LmbRequestRunabel runabel = new LmbRequestRunabel(this, TYPE_LOGIN,url, params, this);
				requestData(runabel);
			} else {
				// SMS panel: checks the phone and code for emptiness first, then the phone format,
				// so an empty phone reports emptiness rather than a format error.
				String email = mFast_phone_et.getText().toString();
				String pwd = mVerif_et.getText().toString();
				
				if (TextUtils.isEmpty(email)) {
					err_tip.setVisibility(View.VISIBLE);
					err_tip.setText("手机号不能为空");
					return;
				}
				if (TextUtils.isEmpty(pwd)) {
					err_tip.setVisibility(View.VISIBLE);
					err_tip.setText("手机验证码不能为空");
					return;
				}
				
				if (!Tools.isMobileNO(email)) {
					err_tip.setVisibility(View.VISIBLE);
					err_tip.setText("手机号码格式不对,请重新输入");
					return;
				}
				preferenceUtil.saveString("loginUser_bbid", "0");
				ToolCookie.clearCookie(this);
				Tools.hideInputBoard(this);
				phoneSmsLogin(email, pwd);
			}
		} else if (id == R.id.login_qq) {
            // Each third-party button requires the agreement box, then clears cookies and the
            // stored bbid before its SDK flow starts.
            if (!cb.isChecked()) {
                LmbToast.makeText(this, "请勾选同意协议后继续", Toast.LENGTH_SHORT).show();
                return;
            }
			BaseTools.clearCookie(this);
			preferenceUtil.saveString("loginUser_bbid", "0");

			qqLogin();
		} else if (id == R.id.login_weixin) {
            if (!cb.isChecked()) {
                LmbToast.makeText(this, "请勾选同意协议后继续", Toast.LENGTH_SHORT).show();
                return;
            }
			BaseTools.clearCookie(this);
			preferenceUtil.saveString("loginUser_bbid", "0");

			weixinLogin();
		} else if (id == R.id.login_qq_weibo) {
			// 腾讯微博登录按钮不做处理
		} else if (id == R.id.login_weibo) {
            if (!cb.isChecked()) {
                LmbToast.makeText(this, "请勾选同意协议后继续", Toast.LENGTH_SHORT).show();
                return;
            }
			BaseTools.clearCookie(this);
			preferenceUtil.saveString("loginUser_bbid", "0");

			sinaWeiboLogin();
		}else if(v == txt_user_protocol){//用户协议
			Intent intent = new Intent();
			intent.setClass(this, WebViewAct.class);
			intent.putExtra("title", "孕期伴侣用户协议");
			intent.putExtra("url", "http://www.agreement.example/registration_agreement.html");
			this.startActivity(intent);
		} else if (v == txt_verification_code) { // 切换密码登录和验证码登录
            isFlag = !isFlag;
            if (isFlag) {
                txt_verification_code.setText("使用密码登录");
                quickLoginBt.setVisibility(View.VISIBLE);
                mFast_phone_ll.setVisibility(View.VISIBLE);
                mVerif_ll.setVisibility(View.VISIBLE);
                phone_ll.setVisibility(View.GONE);
                pwd_ll.setVisibility(View.GONE);
                forget_pwd_bt.setVisibility(View.GONE);
                login_bt.setText("登录");
                mFast_phone_et.setText(phone_et.getText().toString());
                mFast_phone_et.setFocusable(true);
                mFast_phone_et.requestFocus();
                mFast_phone_et.setSelection(mFast_phone_et.getText().length());
            } else {
                txt_verification_code.setText("使用手机号登录");
                quickLoginBt.setVisibility(View.GONE);
                mFast_phone_ll.setVisibility(View.GONE);
                mVerif_ll.setVisibility(View.GONE);
                phone_ll.setVisibility(View.VISIBLE);
                pwd_ll.setVisibility(View.VISIBLE);
                forget_pwd_bt.setVisibility(View.VISIBLE);
                login_bt.setText("登录");
                phone_et.setText(mFast_phone_et.getText().toString());
                phone_et.setFocusable(true);
                phone_et.requestFocus();
                phone_et.setSelection(phone_et.getText().length());
            }
        } else if (v == mFast_phone_send) { // 获取验证码
            if (!Tools.isNetworkAvailable(this)) {
                err_tip.setVisibility(View.VISIBLE);
                err_tip.setText("网络不给力，请稍后再试");
                return;
            }
            String mobile = mFast_phone_et.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                err_tip.setVisibility(View.VISIBLE);
                err_tip.setText("手机号不能为空");
                return;
            }
            if (!Tools.isMobileNO(mobile)) {
                err_tip.setVisibility(View.VISIBLE);
                err_tip.setText("手机号码格式不对");
                return;
            } else {
                getVerifyCode(mobile);
            }
        } else if (v == mVerif_close) { // 清空验证码
            currentEdit = R.id.verif_et;
			mVerif_et.setText("");
		} else if (v == mFast_phone_close) {
		    currentEdit = R.id.fast_phone_et;
		    mFast_phone_et.setText("");
        }else if(v == quickLoginBt){//一键登录
            if (isClickEnable) {
                showLoadingDialogNotCancelable(LoginAct2.this, "");
                isClickEnable = false;
                recordStartTime = System.currentTimeMillis();
                quickLoginManager.getAuthPhoneInfo();
                ToolCollecteData.collectStringData(this, "21899"); 
            } else {
                LmbToast.makeText(this, "请勿重复操作", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any loading dialog when the screen is no longer visible, for example while a
        // third-party app or auth page is in front.
        dismissLoading(this);
    }

    /**
     * Requests an SMS code through GetCodeUpdatePwdController with the two fixed arguments shown.
     * A reply with ret "0" and data.time above 1 starts the countdown (time 60 gives phoneCounter
     * 60 and hint message 1 at 60000 ms). A time of 1 or less leaves the button enabled. The
     * server msg is preferred over the default text; unparsable JSON shows the failure text, and
     * onError only closes the dialog.
     */
    private void getVerifyCode(String mobile) {
        GetCodeUpdatePwdController.getVeriCode(mobile, "0", "7", new GetCodeUpdatePwdController.GetVerificationCodeControllerCallBack() {
            @Override
            public void onSuccess(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    String ret = object.optString("ret");
                    String msg = object.optString("msg");
                    if ("0".equals(ret)) {
                        if (object.optJSONObject("data") != null) {
                            if (object.getJSONObject("data").optInt("time") > 1) {
                                phoneCounter = object.getJSONObject("data").optInt("time");
                                mHandler.sendEmptyMessage(0);
                                mHandler.sendEmptyMessageDelayed(1, phoneCounter * 1000);
                            }
                        }
                        msg = TextUtils.isEmpty(msg) ? "短信发送成功" : msg;
                    }else{
                        msg = TextUtils.isEmpty(msg) ? "短信发送失败" : msg;
                    }
                    showShortToast(msg);
                }catch (Exception e){
                    showShortToast("短信发送失败");
                }

            }

            @Override
            public void onError(Object error) {
                dismissLoadingDialog();
            }

            @Override
            public void onBefore() {
                showLoadingDialog();
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * 手机验证码登录
     */
    private void phoneSmsLogin(final String mobile, String code){
        OkGo.get(BaseDefine.host + "/user-login/mobileSmsLogin")
                .params("mobile", mobile)
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject object = new JSONObject(s);
                            String ret = object.optString("ret");
                            String msg = object.optString("msg");
                            if ("0".equals(ret)) {
                                // getJSONObject throws when "data" is absent, which lands in the
                                // catch and shows the generic failure toast.
                                JSONObject data = object.getJSONObject("data");
                                if (data != null) {
                                    //保存数据和简单的判断
                                    Tools.saveUserinfo(preferenceUtil, data);
                                    if (data != null && data.has("other_domain_login")) {
                                        BaseTools.domainLogin(LoginAct2.this, data.optJSONArray("other_domain_login"));
                                    }
                                    preferenceUtil.saveString("sp_lastTimeEmail", mobile);
                                    preferenceUtil.saveBoolean("isNeedAutoLogin", true);
                                    preferenceUtil.saveString("loginType", "6");
                                    preferenceUtil.saveString("loginType_flag", "6");
                                    int hasPassword = data.optInt("has_password");
                                    preferenceUtil.saveInt("has_password", hasPassword);
                                    //保存绑定手机状态
                                    Tools.savaBindPhoneState(preferenceUtil, data);
                                    updateUserInfo();
                                }else{
                                    if (!TextUtils.isEmpty(msg)) {
                                        Toast.makeText(LoginAct2.this, msg, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(msg)) {
                                Toast.makeText(LoginAct2.this, msg, Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(LoginAct2.this, "哎呀,登录失败请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoadingDialog();
                        Toast.makeText(LoginAct2.this, "哎呀,登录失败请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Start time for the elapsed values in the one-tap analytics records; reset at each stage of
     * that flow.
     */
    private long recordStartTime;

    /**
     * 本机号码一键登录
     */
    private void quickLogin(String token) {
        String url = BaseDefine.host + "/user-login/mobileTokenLogin";
        OkGo.get(url)
                .params("mvc", "1")
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject object = new JSONObject(s);
                            String ret = object.optString("ret");
                            String msg = object.optString("msg");
                            ToolCollecteData.collectStringData(LoginAct2.this, "21903", "5|" + ToolPhoneInfo.getNetworkType(LoginAct2.this)
                                    + "|" + (System.currentTimeMillis() - recordStartTime) + "|" + ret + "| ");
                            if ("0".equals(ret)) {
                                JSONObject data = object.getJSONObject("data");
                                if (data != null) {
                                    //保存数据和简单的判断
                                    Tools.saveUserinfo(preferenceUtil, data);
                                    if (data != null && data.has("other_domain_login")) {
                                        BaseTools.domainLogin(LoginAct2.this, data.optJSONArray("other_domain_login"));
                                    }
                                    preferenceUtil.saveString("sp_lastTimeEmail", data.optString("bindphone"));
                                    preferenceUtil.saveBoolean("isNeedAutoLogin", true);
                                    preferenceUtil.saveString("loginType", "7");
                                    preferenceUtil.saveString("loginType_flag", "7");
                                    int hasPassword = data.optInt("has_password");
                                    preferenceUtil.saveInt("has_password", hasPassword);
                                    //保存绑定手机状态
                                    Tools.savaBindPhoneState(preferenceUtil, data);
                                    updateUserInfo();
                                }else{
                                    if (!TextUtils.isEmpty(msg)) {
                                        Toast.makeText(LoginAct2.this, msg, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(msg)) {
                                Toast.makeText(LoginAct2.this, msg, Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            LmbToast.makeText(LoginAct2.this, "本机号码一键登陆失败，请使用其他登陆方式", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoadingDialog();
                        Toast.makeText(LoginAct2.this, "哎呀,登录失败请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 微博登录
     */
	private void sinaWeiboLogin() {
		WBActionManage.getInstance(this).weiBoAuth()
				.addWeiboAuthListener(new WbAuthListener() {

					@Override
					public void onError(UiError uiError) {
						Toast.makeText(LoginAct2.this, "微博登录失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onComplete(final Oauth2AccessToken token) {
						String accessToken = token.getAccessToken();
						// 获取相关授权信息
						final String uid = token.getUid();

						// 保存登录信息到SharedPreferences中
						SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(LoginAct2.this).edit();
						sp.putString("sina_uid", uid);
						sp.putString("sina_token", accessToken);
						sp.putString("sina_secret", Constant.getSinaSecret());
						sp.commit();
						// 获取用户的其他帐号信息
						String weiBoInfo = reqSinaUserInfo(LoginAct2.this, token, uid);
						if (weiBoInfo != null && weiBoInfo.length() > 0) {
							// 取用户信息
							try {
								// A missing key throws JSONException and stops filling at that
								// key; the login below still runs with what was set.
								JSONObject json = new JSONObject(weiBoInfo);
								sinaWeiBoData = new SinaWeiBoData();
								sinaWeiBoData.set_location(json.getString("location"));
								sinaWeiBoData.set_profile_image_url(json.getString("profile_image_url"));
								String name = json.getString("screen_name");
								sinaWeiBoData.setName(name);
								
								sp.putString("sina_nickname", name);
								sp.commit();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (isHaveComplete == false) {
								showLoadingDialog();
								new Thread(new Runnable() {

									@Override
									public void run() {
										loginAsWeiBo("weibo", uid, sinaWeiBoData, 2);
										isHaveComplete = true;
									}
								}).start();
							}
						} else {
							sinaWeiBoData = new SinaWeiBoData();
							sinaWeiBoData.set_location("");
							sinaWeiBoData.set_profile_image_url("");
							sinaWeiBoData.setName("新浪");
							
							sp.putString("sina_nickname", "");
							sp.commit();
							
							if (isHaveComplete == false) {
								showLoadingDialog();
								new Thread(new Runnable() {

									@Override
									public void run() {
										loginAsWeiBo("weibo", uid, sinaWeiBoData, 2);
										isHaveComplete = true;
									}
								}).start();
							}
						}
					}

					@Override
					public void onCancel() {
						Toast.makeText(LoginAct2.this, "微博登录取消", Toast.LENGTH_LONG).show();
					}

				});
	}

	String result = "";
	/**
	 * Builds the users/show request from the access token, the app key and uid. A task on
	 * executorService reads the whole response into the result field. When result is still empty
	 * afterwards, the stored Weibo nickname, location and avatar keys are cleared.
	 */
	public synchronized String reqSinaUserInfo(final Activity context,
			Oauth2AccessToken token, String uid) {
		String url = " https://api.weibo.com/2/users/show.json?access_token="
				+ token.getAccessToken() + "&source=" + Constant.getSinaAPPKey()
				+ "&uid=" + uid + "&screen_name=";
		
		executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url1 = new URL(url);
                    HttpsURLConnection conn = (HttpsURLConnection) url1.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuffer sb = new StringBuffer();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    LoginAct2.this.result = sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 未取到用户信息时清空保存的新浪用户信息
                    if (TextUtils.isEmpty(LoginAct2.this.result)) {
                        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        sp.putString("sina_nickname", "");
                        sp.putString("location", "");
                        sp.putString("profile_image_url", "");
                        sp.commit();
                    }
                }
            }
        });
		return result;
	}

	public static class MyTrustManager implements X509TrustManager {

		public MyTrustManager() {
			super();
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

	}

	public static class MyHostnameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector before normal dispatch, so a fling anywhere
		// hides the keyboard without taking the event away from the views.
		mDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Binds views and listeners; the activity is the click, focus and text listener for all of
	 * them. It fills the phone fields with the last stored account unless that account is one of
	 * the two placeholder labels. The WeChat button and its parent are hidden when WeChat is not
	 * installed, and a badge marks the last social login used.
	 */
	private void initView() {
	    mHandler = new TimeHandler(this);
	    getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("登录");
		btnRight = getTitleHeaderBar().showRightText("需要帮助 ");
		btnRight.setOnClickListener(this);
		btnRight.setTextColor(0xFF222222);

		pwd_show = (CheckBox) findViewById(R.id.pwd_show);

		phone_close = (ImageView) findViewById(R.id.phone_close);
		pwd_close = (ImageView) findViewById(R.id.pwd_close);

		ImageView login_qq = (ImageView) findViewById(R.id.login_qq); // qq登录
		ImageView login_weixin = (ImageView) findViewById(R.id.login_weixin); // 微信登录
		ImageView login_weibo = (ImageView) findViewById(R.id.login_weibo); // 新浪微博登录
		ImageView login_qq_weibo = (ImageView) findViewById(R.id.login_qq_weibo);
		err_tip = (TextView) findViewById(R.id.err_tip);

		login_bt = (TextView) findViewById(R.id.login_bt); // 登录按钮

		ImageView sign_remind_qq = (ImageView) findViewById(R.id.sign_remind_qq);
		ImageView sign_remind_weixin = (ImageView) findViewById(R.id.sign_remind_weixin);
		ImageView sign_remind_weibo = (ImageView) findViewById(R.id.sign_remind_weibo);
		
		titleViewPanl = (RelativeLayout) findViewById(R.id.titleViewPanl);

		phone_et = (EditText) findViewById(R.id.phone_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);

		phone_ll = (LinearLayout) findViewById(R.id.phone_ll);
		pwd_ll = (LinearLayout) findViewById(R.id.pwd_ll);
		
		txt_user_protocol = (TextView) findViewById(R.id.txt_user_protocol);
		
		txt_verification_code = (TextView) findViewById(R.id.txt_verification_code);
		mVerif_ll = (LinearLayout) findViewById(R.id.verif_ll);
		mLl_focus_layout = (LinearLayout) findViewById(R.id.ll_focus_layout);
		mVerif_et = (EditText) findViewById(R.id.verif_et);
		mVerif_close = (ImageView) findViewById(R.id.verif_close);
		
		mFast_phone_ll = (LinearLayout) findViewById(R.id.fast_phone_ll);
		mFast_phone_et = (EditText) findViewById(R.id.fast_phone_et);
		mFast_phone_close = (ImageView) findViewById(R.id.fast_phone_close);
		mFast_phone_send = (TextView) findViewById(R.id.fast_phone_send);
		
		forget_pwd_bt = (TextView) findViewById(R.id.forget_pwd_bt);

		cb = (CheckBox) findViewById(R.id.cb);
		quickLoginBt = (TextView) findViewById(R.id.quick_login_bt);
		quickLoginBt.setOnClickListener(this);

		mVerif_close.setOnClickListener(this);
		mFast_phone_close.setOnClickListener(this);
		mFast_phone_send.setOnClickListener(this);
		txt_verification_code.setOnClickListener(this);
		
		phone_close.setOnClickListener(this);
		pwd_show.setOnClickListener(this);
		login_bt.setOnClickListener(this);
		txt_user_protocol.setOnClickListener(this);
		forget_pwd_bt.setOnClickListener(this);
		pwd_close.setOnClickListener(this);
		login_weixin.setOnClickListener(this);
		login_qq_weibo.setOnClickListener(this);
		login_weibo.setOnClickListener(this);
		login_qq.setOnClickListener(this);

		phone_ll.setPressed(true);

		phone_et.setOnFocusChangeListener(this);
		pwd_et.setOnFocusChangeListener(this);
		phone_et.addTextChangedListener(this);
		pwd_et.addTextChangedListener(this);
		
		mFast_phone_et.setOnFocusChangeListener(this);
		mVerif_et.setOnFocusChangeListener(this);
		mFast_phone_et.addTextChangedListener(this);
		mVerif_et.addTextChangedListener(this);
		String lastTimeEmail = preferenceUtil.getString("sp_lastTimeEmail", "");
		if (lastTimeEmail.length() > 0
				&& !lastTimeEmail.equals("新浪微博账号登录")
				&& !lastTimeEmail.equals("腾讯微博账号登录")) {
			phone_et.setText(lastTimeEmail);
			phone_close.setVisibility(View.VISIBLE);
			// Only a mobile number is copied into the SMS panel; an email stays in the password
			// panel only.
			if (Tools.isMobileNO(lastTimeEmail)) {
                mFast_phone_et.setText(lastTimeEmail);
                mFast_phone_close.setVisibility(View.VISIBLE);
            }
		}

		if (PregHomeTools.isWeixinInstalled(this)) {
			login_weixin.setVisibility(View.VISIBLE);
		} else {
			login_weixin.setVisibility(View.GONE);
			((View) (login_weixin.getParent()))
					.setVisibility(View.GONE);
		}
		// Codes match those saved by the login flows: 2 is written for Weibo, 4 by loginAsQQ and 5
		// for WeChat, so the badge marks the last of these used.
		String type = preferenceUtil.getString("loginType_flag","-1");
		if ("2".equals(type)) {
			sign_remind_weibo.setVisibility(View.VISIBLE);
		} else if ("4".equals(type)) {
			sign_remind_qq.setVisibility(View.VISIBLE);
		} else if ("5".equals(type)) {
			sign_remind_weixin.setVisibility(View.VISIBLE);
		}
		
		// Focus starts on the SMS panel's phone field because isFlag starts true; the keyboard is
		// opened 300 ms later.
		mFast_phone_et.setFocusable(true);
        mFast_phone_et.requestFocus();
		mFast_phone_et.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ToolSoftInput.showInputBoard(LoginAct2.this, mFast_phone_et);
			}
		}, 300);

	}

	/**
	 * Enables the login button only when both fields of the active panel have text; for example,
	 * SMS mode with a phone but no code leaves it disabled.
	 */
	private void checkButtonEnable(View v) {
		if (!isFlag) {
			if (TextUtils.isEmpty(phone_et.getText())
					|| TextUtils.isEmpty(pwd_et.getText())) {
				v.setEnabled(false);
			} else {
				v.setEnabled(true);
			}
		} else {
			if (TextUtils.isEmpty(mFast_phone_et.getText())
					|| TextUtils.isEmpty(mVerif_et.getText())) {
				v.setEnabled(false);
			} else {
				v.setEnabled(true);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Any focus change first clears every highlight and hides err_tip, so an error message
	 * disappears as soon as the user moves to another field. Only a field gaining focus gets its
	 * container highlighted and becomes currentEdit; the code field lights mLl_focus_layout rather
	 * than its own row.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		phone_ll.setPressed(false);
		pwd_ll.setPressed(false);
		mFast_phone_ll.setPressed(false);
		mLl_focus_layout.setPressed(false);
		err_tip.setVisibility(View.INVISIBLE);
		if (hasFocus) {
			switch (id) {
			case R.id.phone_et:
				phone_ll.setPressed(true);
				currentEdit = R.id.phone_et;
				break;
			case R.id.pwd_et:
				pwd_ll.setPressed(true);
				currentEdit = R.id.pwd_et;
				break;
			case R.id.verif_et:
			    mLl_focus_layout.setPressed(true);
                currentEdit = R.id.verif_et;
                break;
			case R.id.fast_phone_et:
			    mFast_phone_ll.setPressed(true);
			    currentEdit = R.id.fast_phone_et;
			    break;

			default:
				break;
			}
		}
	}

	/**
	 * Runs for edits in any of the four fields, including programmatic setText calls such as the
	 * copy on a mode switch. It rechecks the login button, then shows or hides the icons of the
	 * currentEdit field in the active panel only.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		checkButtonEnable(login_bt);
		if (!isFlag) {
			if (currentEdit == R.id.pwd_et) {
				if (pwd_et.getText().length() > 0) {
					pwd_show.setVisibility(View.VISIBLE);
					pwd_close.setVisibility(View.VISIBLE);
				} else {
					pwd_show.setVisibility(View.GONE);
					pwd_close.setVisibility(View.GONE);
				}
			} else if (currentEdit == R.id.phone_et) {
				if (phone_et.getText().length() > 0) {
					phone_close.setVisibility(View.VISIBLE);
				} else {
					phone_close.setVisibility(View.GONE);
				}
			}
		} else {
			if (currentEdit == R.id.verif_et) {
				if (mVerif_et.getText().length() > 0) {
					mVerif_close.setVisibility(View.VISIBLE);
				} else {
					mVerif_close.setVisibility(View.GONE);
				}
			} else if (currentEdit == R.id.fast_phone_et) {
			    if (mFast_phone_et.getText().length() > 0) {
                    mFast_phone_close.setVisibility(View.VISIBLE);
                } else {
                    mFast_phone_close.setVisibility(View.GONE);
                }
			}
		}
	}

	/**
	 * onStart, onFault and onSuccess serve the requests built with this activity as callback,
	 * namely the password login and the signed profile update.
	 */
	@Override
	public void onStart(int type) {
		showLoadingDialog();
	}

	@Override
	public void onFault(int type, String url, String responseText) {
		dismissLoadingDialog();
		err_tip.setVisibility(View.VISIBLE);
		err_tip.setText("您的网络出错啦");
	}

	/**
	 * For TYPE_LOGIN any ret except 111102 to 111105 counts as logged in. It saves the user, the
	 * account and hashed password, loginType 1, an updated copy on the SD card and whether the
	 * account is a mobile, then calls updateUserInfo. So ret "0" logs in, while "111103" only
	 * toasts msg. For TYPE_UPDATE_USER, ret "0" with data goes to updateuserInfoSucc. Parse errors
	 * show the generic failure toast.
	 */
	@Override
	public void onSuccess(int type, String url,
			Map<String, String> responseHeaders, String responseText) {
		dismissLoadingDialog();
		try {

			ResponseResult rr = new Gson().fromJson(responseText,
					ResponseResult.class);
			if (rr != null) {
				if (TYPE_LOGIN == type) {
					// ret 为 111102~111105 时不保存登录信息
					if (!"111102".equals(rr.ret) && !"111103".equals(rr.ret)
							&& !"111104".equals(rr.ret) && !"111105".equals(rr.ret)) {
						JSONObject data = null;
						if (rr.data != null) {
							JSONObject js = new JSONObject(responseText);
							data = js.getJSONObject("data");
							Tools.saveUserinfo(preferenceUtil, data);
						}
						if (data != null && data.has("other_domain_login")) {
						    BaseTools.domainLogin(LoginAct2.this, data.optJSONArray("other_domain_login"));
                        }
						 
						String email = phone_et.getText().toString();
						String pwd = MD5.md5(pwd_et.getText().toString());
						preferenceUtil.saveString("sp_lastTimeEmail",
								email);
						preferenceUtil.saveString("sp_password",pwd);
						preferenceUtil.saveBoolean("isNeedAutoLogin",true);
						preferenceUtil.saveString("loginType","1");
						
						preferenceUtil.saveString("loginType_flag","1");
						
						UserDetail detail = Tools.getUserInfoFromSDCard();
						if(detail != null){
							detail.setLastTimeEmail(email);
							detail.setPassword(pwd);
							detail.setLoginType("1");
							Tools.saveUserToSdCard(detail);
						}
						Tools.savaBindPhoneState(preferenceUtil, data);
						if (Tools.isMobileNO(email)) { // 判断用户的登录状态，是否通过手机号登录
						    preferenceUtil.saveBoolean("is_phone_login", true);
                        }else {
                            preferenceUtil.saveBoolean("is_phone_login", false);
                        }
						updateUserInfo();
					}
					// The server message is shown for every login reply, including the ones that
					// stopped the save above.
					if (rr.msg != null && !rr.msg.equals("")) {
						Toast.makeText(this, rr.msg, Toast.LENGTH_LONG).show();
					}
				}else if(TYPE_UPDATE_USER == type){
				    if ("0".equals(rr.ret)) {
                        if (rr.data != null) {
                            JSONObject js = new JSONObject(responseText);
                            JSONObject data = js.getJSONObject("data");
                            updateuserInfoSucc(data);
                        }
                    } else {
                        if (rr.msg != null && !rr.msg.equals("")) {
                            Logcat.dLog("rr.msg = " + rr.msg);
                            Toast.makeText(this, rr.msg, Toast.LENGTH_LONG).show();
                        }
                    }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "哎呀,登录失败请稍后重试", Toast.LENGTH_LONG).show();
		}
	}
    

	/**
	 * Maps the server bbtype to the local loginUser_bbtype: 1 gives 2, 3 gives 0 with theme baby,
	 * 2 gives 1 with theme preg, 4 gives 3 and 0 gives 9; any other value keeps the previous
	 * entry. It then saves per-uid flags and routes: a local type of 2 or 1, or 0 with a stored
	 * birthday that is non-empty and not "0", opens MainAct; anything else opens
	 * ChooseBabyStateAct.
	 */
	private void updateuserInfoSucc(JSONObject data) {
		if (data == null) {
			return;
		}
		preferenceUtil.saveString("loginUser_nickname",data.optString("nickname"));
		preferenceUtil.saveString("loginUser_city",data.optString("city"));
		SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(LoginAct2.this).edit();
		sp.putString("loginUser_uid",data.optString("uid"));
		sp.commit();
		
		String bbtype = data.optString("bbtype");
		if (bbtype.equals("1")) {
			preferenceUtil.saveString("loginUser_bbtype","2");
		} else if(bbtype.equals("3")){
			preferenceUtil.saveString("loginUser_bbtype","0");
			preferenceUtil.saveString("themeStyle", "baby");
		}else if(bbtype.equals("2")){
			preferenceUtil.saveString("loginUser_bbtype","1");
			preferenceUtil.saveString("themeStyle", "preg");
		}else if(bbtype.equals("4")){
		    preferenceUtil.saveString("loginUser_bbtype","3");
		}else if(bbtype.equals("0")){
			preferenceUtil.saveString(
					"loginUser_bbtype",
					"9");
		}
		HashMap<String, String> map = Tools.getUserInfoForUM(LoginAct2.this);
		String orgSignature = preferenceUtil.getString("loginUser_signature", "");
		// Analytics field sign is 1 when a signature is stored, 2 otherwise; the same event is
		// sent by updateCity for third-party logins.
		if (!"".equals(orgSignature) && orgSignature.length() > 0) {
			map.put("sign", "1"); // 已签名
		} else {
			map.put("sign", "2"); // 未签名
		}
		MobclickAgent.onEvent(LoginAct2.this, "YQ10001", map);

		String bbtype_flag = preferenceUtil.getString(
				"loginUser_bbtype", "");
		String bbbirthday = preferenceUtil.getString(
				"loginUser_bbbirthday", "");
		preferenceUtil.saveString(
				"is_new_user_" + data.optString("uid"),
				data.optString("is_new_user"));
		preferenceUtil.saveString(
				"is_force_bind" + data.optString("uid"),
				data.optString("is_force_bind"));
        preferenceUtil.saveString("mobile_bind_tips", data.optString("mobile_bind_tips"));
		
		PreferenceUtil.getInstance(this).saveBoolean("intelSwitch", 1 == data.optInt("is_open_photo_recommend"));
        PreferenceUtil.getInstance(this).saveBoolean("netUpSwitch", 1 == data.optInt("can_publish_record_34g"));
		if ("2".equals(bbtype_flag)
				|| "1".equals(bbtype_flag)
				|| ("0".equals(bbtype_flag)
						&& !"0".equals(bbbirthday) && bbbirthday.length() > 0)) {
			
			// Other screens are asked to close, and MainAct is started with NEW_TASK and
			// CLEAR_TASK, which replaces the current task so back from MainAct does not return
			// here.
			sendBroadcast(new Intent("close_all_activity"));
			Intent intent = new Intent();
			intent.setClass(LoginAct2.this, MainAct.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);	
		} else {
            // A user without a usable baby state is flagged as new and sent to choose one; this
            // screen finishes so back does not return to login.
            CommonCache.isNewUser = true;
            ChooseBabyStateAct.startActivity(this);
			finish();
		}

	}

	/**
	 * Sends the push token, device and client info to the profile-update endpoint. The same values
	 * go into map (sent) and fps (signed); pushtoken and imei are added only when non-empty. The
	 * reply arrives in onSuccess as TYPE_UPDATE_USER.
	 */
	private void updateUserInfo() {
		Hashtable<String, String> fps = new Hashtable<String, String>();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		String tokenId = settings.getString("geTuiPushToken","");
		if (tokenId != null && tokenId.length() > 0) {
			map.put("pushtoken", tokenId);
			fps.put("pushtoken", tokenId);
		}
		map.put("postype", "2");
		fps.put("postype", "2");
		map.put("os", "android");
		fps.put("os", "android");
		String timestamp = System.currentTimeMillis() + "";
		map.put("timestamp", timestamp);
		fps.put("timestamp", timestamp);
		map.put("client_flag", PregDefine.client_flag);
		fps.put("client_flag", PregDefine.client_flag);
		map.put("client_ver", PregDefine.client_ver);
		fps.put("client_ver", PregDefine.client_ver);
		map.put("market", BaseDefine.getMarket());
		fps.put("market", BaseDefine.getMarket());
		map.put("ub", "1");
		fps.put("ub", "1");
		String imei = Tools.getIMEI(this);
		if(!TextUtils.isEmpty(imei)){
			map.put("imei", imei);
			fps.put("imei", imei);
		}

		// 按key排序拼接参数后加密钥做签名
		StringBuilder str = new StringBuilder();
		Map.Entry<String, String>[] lfps = Tools.getSortedHashtableByKey(fps);
		for (int i = 0; i < lfps.length; i++) {
			str.append(lfps[i].getKey().toString() + "="
					+ (lfps[i].getValue()).toString() + "&");
		}
		str.append("key=" + HttpRequest.myKey);
		String sign = MD5.md5(str.toString());
		map.put("sign", sign);
		fps.put("sign", sign);
		
		LmbRequestRunabel runabel = new LmbRequestRunabel(this, TYPE_UPDATE_USER, PregDefine.host + "/user/member/update", LmbRequestRunabel.POST,map, this);
		requestData(runabel);
	}

	/**
	 * Without the QQ app installed, login goes through QQAauth2Activity and onActivityResult.
	 * Otherwise the QQ SDK logs in, the listener stores openid, token and expiry, and when the
	 * session is ready it requests the simple user info through BaseApiListener. Errors, cancels
	 * and any exception end the attempt silently.
	 */
	private void qqLogin() {
		try {
			if (!Tools.isInstallAppByPackageName(this, "com.tencent.mobileqq")) {
				Intent intent = new Intent();
				intent.setClass(this, QQAauth2Activity.class);
				startActivityForResult(intent, QQ_OAUTH_FOR_ACTIVITY_RESULT);
				return;
			}
			mTencent = Tencent.createInstance(PregDefine.QQ_APP_ID,
					getApplicationContext());

			IUiListener listener = new IUiListener() {

				@Override
				public void onError(com.tencent.tauth.UiError e) {
					// 返回错误
				}

				@Override
				public void onCancel() {
					// 返回用户取消
				}

				@Override
				public void onComplete(Object response) {
					doComplete((JSONObject) response);
				}

				protected void doComplete(JSONObject values) {
					if (values.has("openid")) {
						try {
							mOpenId = values.getString("openid");
							mAccessToken = values.getString("access_token");
							// expires_in is in seconds; for example "7776000" gives now plus
							// 7,776,000,000 ms. A non-numeric value is swallowed by the empty
							// catch after openid and token are already set.
							mExpires_in = System.currentTimeMillis()
														+ Long.parseLong(values.getString("expires_in")) 
														* 1000;
						} catch (Exception e) {
						}
					}
					// Runs even when the response had no openid, in which case the values from an
					// earlier login, or null, are handed to the SDK.
					mTencent.setOpenId(mOpenId);
					mTencent.setAccessToken(mAccessToken,
														  String.valueOf(mExpires_in));
					if (ready()) {
						showLoadingDialog();
						QQToken qzoneToken = mTencent.getQQToken();
						UserInfo info = new UserInfo(LoginAct2.this, qzoneToken);
						
						BaseApiListener listener = new BaseApiListener("get_simple_userinfo", false);
						info.getUserInfo(listener);
					}
				}
			};
			mTencent.login(this, scope, listener);
		} catch (Exception e) {
			return;
		}

	}

	/**
	 * WeChat login. The receiver is registered once with priority 995 and calls abortBroadcast so
	 * receivers of lower priority do not get the same ordered broadcast. The code it carries is
	 * exchanged on a new thread for the user's profile. The unionid, nickname and openid are saved
	 * in the "AccessToken" preferences before loginAsWeiBo runs with flag 5.
	 */
	private void weixinLogin() {
		if (wxLoginReceiver == null) {
			wxLoginReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if ("android.intent.action.WXLoginAction".equals(intent.getAction())) {
						showLoadingDialog();
						
						Toast.makeText(context, "微信授权成功", Toast.LENGTH_SHORT).show();
						String code = intent.getStringExtra("code");
						this.abortBroadcast();

						new Thread(new Runnable() {

							@Override
							public void run() {
								WXUserMessage userInfo;
								try {
									userInfo = loadUserInfo(code);
									Log.e(TAG, "----userinfo---"+userInfo.toString());
									mOpenId = userInfo.getUnionid();
									SinaWeiBoData sinaWeiBoData = new SinaWeiBoData();
									sinaWeiBoData.set_location(userInfo.getCity());
									sinaWeiBoData.set_profile_image_url(userInfo.getHeadimgurl());
									sinaWeiBoData.setName(userInfo.getNickname());
									final SharedPreferences settings = getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = settings.edit();
									editor.putString("qqweibo_nickname",
											userInfo.getNickname());
									editor.putString("qqweibo_uid", mOpenId);
									editor.putString(
											"qqweibo_openid",
											userInfo.getOpenid());
									editor.commit();

									loginAsWeiBo("weixin", mOpenId,userInfo.getOpenid(), sinaWeiBoData, 5);
								} catch (Exception e) {
									e.printStackTrace();
									Log.e(TAG, e.getMessage());
									// Any failure of the token or profile fetch, including a null
									// result when a response is not successful, ends here with
									// this toast.
									showLongToast("获取用户名称异常,请确认微信帐号是否正常");
								}

							}
						}).start();
					}

				}
			};
			IntentFilter iFilter = new IntentFilter("android.intent.action.WXLoginAction");
			iFilter.setPriority(995);
			registerReceiver(wxLoginReceiver, iFilter);
		}
		IWXAPI api = WXAPIFactory.createWXAPI(this, PregDefine.WX_APP_ID, true);
		api.registerApp(PregDefine.WX_APP_ID);
		// The SDK request asks for the snsapi_userinfo scope; the WeChat side sends the resulting
		// code back as the broadcast handled above.
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_preg";
		api.sendReq(req);
	}

	/**
	 * Overload for logins without an openid; the empty string makes the full version leave
	 * "openid" out of the request.
	 */
	private void loginAsWeiBo(String type, String key, SinaWeiBoData sinaWeiBoData, final int visibleFlag) {
		loginAsWeiBo(type, key, "", sinaWeiBoData, visibleFlag);
	}
	
	/**
	 * Posts the third-party identity and profile to weibologin on executorService, with
	 * visibleFlag as the loginType code (2 Weibo, 5 WeChat). A ret outside 1, 2, 04, 11, 40 and
	 * 111401, such as "0", counts as success and also performs the domain login and the promotion
	 * report. ret 111401 saves the same login data without those two. Any other ret only toasts
	 * msg; the loading dialog is closed in finally in every case.
	 */
	private void loginAsWeiBo(String type, final String key, String openid, SinaWeiBoData sinaWeiBoData, final int visibleFlag){
	    LinkedHashMap<String,String> params = new LinkedHashMap<>();
	    params.put("t", type);
	    params.put("uuid", key);
	    if (!StringUtils.isEmpty(openid)) {
	    	params.put("openid", openid);
	    }
	    params.put("nickname",sinaWeiBoData.get_Name());
	    params.put("localtion",sinaWeiBoData.get_location());
	    params.put("head",sinaWeiBoData.get_profile_image_url());
	    //执行登录
	    LmbRequestRunabel runabel = new LmbRequestRunabel(this,1,PregDefine.host + "/user/member/weibologin",LmbRequestRunabel.POST,params,new LmbRequestCallBack(){

	        @Override
	        public void onStart(int requestType) {
	            showLoadingDialog();
	        }
	        @Override
	        public void onSuccess(int requestType, String url, Map<String, String> responseHeaders, String responseText){
	            try {
	                JSONObject o = new JSONObject(responseText);
	                String ret = o.optString("ret");
	                String msg = o.optString("msg");
	                if(!"1".equals(ret)&& !"2".equals(ret)&& !"04".equals(ret)
	                        && !"11".equals(ret)&& !"40".equals(ret)
	                        && !"111401".equals(ret)){
	                    JSONObject data = o.optJSONObject("data");
	                    if (data != null && data.has("other_domain_login")) {
	                        BaseTools.domainLogin(LoginAct2.this, data.optJSONArray("other_domain_login"));
	                    }
	                    Tools.saveUserinfo(preferenceUtil,data);
	                    Tools.savaBindPhoneState(preferenceUtil, data);
	                    preferenceUtil.saveBoolean("isNeedAutoLogin", true);
	                    preferenceUtil.saveString("loginType",visibleFlag + "");
	                    preferenceUtil.saveString("loginType_flag",visibleFlag + "");

	                    UserDetail detail = Tools.getUserInfoFromSDCard();
	                    if (detail != null) {
	                        detail.setLoginType(visibleFlag + "");
	                        detail.setUuid(key);
	                        Tools.saveUserToSdCard(detail);
	                    }
	                    //推广信息上报
	                    String loginWay = "";
	                    // Flag 2 reports "sina"; every other flag, WeChat's 5 included, reports
	                    // "tencent".
	                    if (visibleFlag == 2) {
							loginWay = "sina";
						}else{
							loginWay = "tencent";
						}
	                    LoginAct2.postPromotionInfo(LoginAct2.this,LoginAct2.this, "", key, loginWay);
	                    updateCity(null);
	                }else if("111401".equals(ret)){
	                    JSONObject data = o.optJSONObject("data");
	                    Tools.savaBindPhoneState(preferenceUtil, data);
	                    Tools.saveUserinfo(preferenceUtil,data);
	                    preferenceUtil.saveBoolean("isNeedAutoLogin", true);
	                    preferenceUtil.saveString("loginType", "" + visibleFlag);
	                    preferenceUtil.saveString("loginType_flag", "" + visibleFlag);

	                    UserDetail detail = Tools.getUserInfoFromSDCard();
	                    if (detail != null) {
	                        detail.setLoginType(visibleFlag + "");
	                        detail.setUuid(key);
	                        Tools.saveUserToSdCard(detail);
	                    }
	                    updateCity(null);
	                }else{
	                    //其他情况下都是失败了
	                    showShortToast(msg);
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            } finally {
	                dismissLoadingDialog();
	            }
	        }

	        @Override
	        public void onFault(int requestType, String url,String responseText) {
	            dismissLoadingDialog();
	            showShortToast(R.string.request_failed);
	        }});
	    executorService.execute(runabel);
	}
	
	/**
	 * Blocks on two OkHttp calls with 30-second timeouts, so it has to run off the main thread, as
	 * the WeChat receiver does. The code is exchanged for an access token and openid, which then
	 * fetch the user profile; the token and its expiry are copied into the returned object. A
	 * non-successful response leaves its JSON empty, Gson returns null for that, and the next
	 * dereference throws to the caller.
	 */
	public WXUserMessage loadUserInfo(String code) throws Exception {
        String tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?"
                + "appid=" + PregDefine.WX_APP_ID + "&secret="
                + PregDefine.WX_APP_SECRET + "&code=" + code
                + "&grant_type=authorization_code";
        
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// 超时处理
		builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
		builder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
		builder.writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);
		
		OkHttpClient client = builder.build();

		Request request = new Request.Builder().url(tokenUrl).get().build();
		Call call = client.newCall(request);

		Response response = call.execute();
		String accessTokenJson = "";
		if(response.isSuccessful()){
			accessTokenJson = response.body().string();
		}
		
		Gson gson = new Gson();
		
		WXAccessToken accessToken = gson.fromJson(accessTokenJson, new TypeToken<WXAccessToken>() {}.getType());

        String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + accessToken.getAccess_token()
                + "&openid="
                + accessToken.getOpenid();
		
		Request request1 = new Request.Builder().url(userInfoUrl).get().build();
		Call call1 = client.newCall(request1);
		
		Response response1 = call1.execute();
		String userMessageJson = "";
		if(response1.isSuccessful()){
			userMessageJson = response1.body().string();
		}
		
		WXUserMessage userMessage = gson.fromJson(userMessageJson, new TypeToken<WXUserMessage>() {}.getType());
		userMessage.setAccess_token(accessToken.getAccess_token());
		userMessage.setExpires_in(accessToken.getExpires_in());
        return userMessage;
    }

	/**
	 * Builds a GET through Utility.getNewHttpClient with 10-second socket and connection timeouts
	 * and returns the raw response; the caller must close nothing here but must run it off the
	 * main thread.
	 */
	private HttpResponse getHttpResponse(String url) throws Exception {
		HttpClient httpclient = Utility.getNewHttpClient(null);
		HttpGet httpGet = new HttpGet(url);
		httpclient.getParams().setIntParameter("http.socket.timeout", 10000);
		httpclient.getParams().setIntParameter("http.connection.timeout", 10000);
		return httpclient.execute(httpGet);
	}
    
	/**
	 * Gives the result to the QQ SDK first whenever a QQ instance exists, with a listener that
	 * ignores completion. For request 88 with RESULT_OK it reads the openid, token and profile
	 * JSON, saves the tencent_* preferences and continues to getQQunionid. Bad profile JSON only
	 * leaves the nickname and avatar empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    if (mTencent != null) {
            BaseApiListener loginListener = new BaseApiListener("", false) {
                @Override
                public void onComplete(Object response) {
                }
            };
            Tencent.onActivityResultData(requestCode,resultCode,data,loginListener);
	    }
	    if (requestCode == QQ_OAUTH_FOR_ACTIVITY_RESULT) {
	        if ( resultCode == Activity . RESULT_OK ) { //得到从authorize　Activity　返回的结果
	            String expires = data.getStringExtra("expires_in");
	            String openId = data.getStringExtra("mOpenId");
	            String accessToken = data.getStringExtra("mAccess_token");
	            String data1 = data.getStringExtra("data");
                Log.e("tag", expires + "expires_in---" + openId + "mOpenId---" + data1);
	            String nickName = "";
                String headImg="";
                try {
                    JSONObject json = new JSONObject(data1);
                    if(json.has("nickname")){
                        nickName = json.optString("nickname");
                    }
                    if(json.has("figureurl_qq_2")){
                        headImg = json.optString("figureurl_qq_2");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(this).edit();
                sp.putString("tencent_nickname", nickName);
                sp.putString("tencent_uid", openId);
                sp.putString("tencent_accessToken", accessToken);
                sp.putLong("tencent_expiresIn", mExpires_in);
                sp.commit();
                getQQunionid( openId, nickName, "", headImg);
	        }
	    }
        // Independent of the QQ branches above, so a registration screen can close this one by
        // returning a non-zero "code".
        if (requestCode == RegisterSuccess && data != null &&  data.getIntExtra("code", 0) != 0) {
            finish();
        }
	}
	
	/**
	 * QQ API callback. On ret 0 it saves the nickname and session to the default preferences and
	 * continues to getQQunionid. On ret 100030 with needReAuth set it asks the SDK to re-authorize
	 * on the UI thread. onError and onCancel do nothing.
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
			JSONObject obj = null;
			
			try {
				obj = (JSONObject) response;
				int ret = obj.getInt("ret");
				if (ret == 0) {
					try {
						String nick_name = obj.getString("nickname");
						String head_url = obj.getString("figureurl_qq_2");
						SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(LoginAct2.this).edit();
                        sp.putString("tencent_nickname", nick_name);
                        sp.putString("tencent_uid", mOpenId);
                        sp.putString("tencent_accessToken", mAccessToken);
                        sp.putLong("tencent_expiresIn", mExpires_in);
                        sp.commit();
                        getQQunionid(mOpenId, nick_name, "", head_url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
				}else if(ret == 100030){
					if(mNeedReAuth){
						Runnable r = new Runnable() {
							@Override
							public void run() {
								mTencent.reAuth(LoginAct2.this, mScope, new IUiListener() {
									@Override
									public void onCancel() {
									}

									@Override
									public void onComplete(Object response) {
									}

									@Override
									public void onError(com.tencent.tauth.UiError e) {
									}
								});
							}
						};
						LoginAct2.this.runOnUiThread(r);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("toddtest", obj.toString());
			}
		}
		
		@Override
		public void onError(com.tencent.tauth.UiError e) {
		}

		@Override
		public void onCancel() {
		}
		
	}
	
	/**
	 * True only when the SDK session is valid and an openId is set; otherwise it toasts and the
	 * user-info request is skipped.
	 */
	private boolean ready() {
		boolean ready = mTencent.isSessionValid()
								&& mTencent.getOpenId() != null;
		if (!ready)
            Toast.makeText(this, "login and get openId first, please!",
            					Toast.LENGTH_SHORT).show();
		return ready;
	}
    
    /**
     * Reads tencent_accessToken from preferences, which both callers commit just before calling. A
     * non-empty unionid continues to loginAsQQ; an empty value or a failure shows the same toast.
     */
    private void getQQunionid(final String uuid,final String nickname,
    												 final String loca, final String head_url){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		QQLoginUnionid.getQqUnionid(settings.getString("tencent_accessToken",""),
                new QQLoginUnionid.QQLoginUnionidCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String t) {
                        if (!TextUtils.isEmpty(t)) {
                            loginAsQQ(uuid, nickname, loca, head_url, t);
                        } else {
                            showShortToast("获取unionid失败");
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        showShortToast("获取unionid失败");
                    }
                });
    }
    
    /*
     * QQ用户登录
     */
    private void loginAsQQ(final String uuid, final String nickname,
			String localtion, String head, String unionid) {
    	LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
    	p.put("t", "tencent");
    	p.put("uuid", uuid);
    	p.put("nickname", nickname);
    	p.put("localtion", localtion);
    	p.put("head", head);
    	p.put("unionid", unionid);
    	
		LmbRequestRunabel runabel = new LmbRequestRunabel(this, 1, PregDefine.host + "/user/member/weibologin",
				LmbRequestRunabel.POST, p,
				new LmbRequestCallBack() {
					@Override
					public void onStart(int requestType) {
						showLoadingDialog();
					}

					@Override
					public void onSuccess(int requestType, String requestUrl, Map<String, String> hashMap, String responStr) {
						try {
							JSONObject o = new JSONObject(responStr);
			                String ret = o.optString("ret");
			                String msg = o.optString("msg");
							if("0".equals(ret)){//一切OK
								JSONObject data = o.optJSONObject("data");
								Tools.saveUserinfo(preferenceUtil,data);
								Tools.savaBindPhoneState(preferenceUtil, data);
					            preferenceUtil.saveBoolean("isNeedAutoLogin", true);
					            preferenceUtil.saveString("loginType", 4 + "");
					            preferenceUtil.saveString("loginType_flag", 4 + "");
					            
				                UserDetail detail = Tools.getUserInfoFromSDCard();
				                if (detail != null) {
				                    detail.setLoginType(4 + "");
				                    detail.setUuid(uuid);
				                    Tools.saveUserToSdCard(detail);
				                }
					            //推广信息上报
								LoginAct2.postPromotionInfo(LoginAct2.this,LoginAct2.this, "", uuid, "qq");
								updateCity(null);
							}else if("111401".equals(ret)){
								JSONObject data = o.optJSONObject("data");
								Tools.saveUserinfo(preferenceUtil,data);
								Tools.savaBindPhoneState(preferenceUtil, data);
								
				                UserDetail detail = Tools.getUserInfoFromSDCard();
				                if (detail != null) {
				                    detail.setLoginType(4 + "");
				                    detail.setUuid(uuid);
				                    Tools.saveUserToSdCard(detail);
				                }
								preferenceUtil.saveBoolean("isNeedAutoLogin", true);
								preferenceUtil.saveString("loginType", 4 + "");
								preferenceUtil.saveString("loginType_flag", 4 + "");
								updateCity(null);
							}else{
								//其他情况下都是失败了
								showShortToast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							dismissLoadingDialog();
						}
					}

					@Override
					public void onFault(int requestType, String url, String responseText) {
						dismissLoadingDialog();
						showShortToast(R.string.request_failed);
					}

				});
		executorService.execute(runabel);
	}
    
    /**
     * Sends the location-based profile update, then logs the login analytics event. A background
     * thread is used only when location has been set by MyLocationListenner; otherwise the update
     * goes out at once with no place or coordinates. Each shown caller passes null, so no nickname
     * is added.
     */
    private void updateCity(final String nickName){
        if (location != null) {
            final double longitude = location.getLongitude();
            final double latitude = location.getLatitude();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    //获取城市代码
                    boolean ok = getCityFromBaidu(longitude, latitude);
                    if(ok){
                    	udpateUserInfo(place, location.getLongitude()
                                + "", location.getLatitude() + "", nickName);
                    }else{                                    	
                    	udpateUserInfo( null, null, null, nickName);
                    }
                    
                }
            }).start();
        }else{
        	udpateUserInfo( null, null, null, nickName);
        }
        
		HashMap<String, String> map = Tools.getUserInfoForUM(LoginAct2.this);
		String orgSignature = preferenceUtil.getString("loginUser_signature", "");
		if (!"".equals(orgSignature) && orgSignature.length() > 0) {
			map.put("sign", "1"); // 已签名
		} else {
			map.put("sign", "2"); // 未签名
		}
		MobclickAgent.onEvent(LoginAct2.this, "YQ10001", map);
    }

    /**
     * Copies the city of the shared BaiduMapLocation fix into place when one exists; the arguments
     * are not read. It returns false on both paths, so updateCity's thread calls udpateUserInfo
     * with null place and coordinates.
     */
    private boolean getCityFromBaidu(Double j, Double w) {
        BDLocation location = BaiduMapLocation.getInstance().mLocation;
        if (location != null) {
			place = location.getCity();
        }
        return false;
    }

    /**
     * Reads a reply of the form {ret, data{location, head, nick, openid}} into a local profile,
     * with "/100" appended to the head URL. Nick and openid are saved under the qqweibo_* keys. It
     * returns true only for ret "0" with data; null or empty input and JSON errors return false.
     */
    private Boolean getQQUserInfo(String userInfo) {
        SinaWeiBoData weiBoData = new SinaWeiBoData();
        if (userInfo != null && userInfo.length() > 0) {
            try {
                JSONObject json = new JSONObject(userInfo);
                String ret = json.getString("ret");
                JSONObject data = json.getJSONObject("data");
                if (ret.equals("0") && data != null) {
                    weiBoData.set_location(data.getString("location"));
                    weiBoData.set_profile_image_url(data.getString("head") + "/100");
                    String nick = data.getString("nick");
                    weiBoData.setName(nick);
                    String openid = data.getString("openid");
                    SharedPreferences.Editor editor = getSharedPreferences("AccessToken", Context.MODE_PRIVATE).edit();
                    editor.putString("qqweibo_nickname", nick);
                    editor.putString("qqweibo_uid", openid);
                    editor.commit();
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

	/**
	 * Keeps the received location for updateCity and then calls mLocClient.stop().
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation loc) {
			location = loc;
			mLocClient.stop();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 登录成功后上报城市、经纬度和昵称等用户信息
	 */
	private void udpateUserInfo(String place, String longitude, String latitude, String nickName) {
		// city and homecity get the same value; only non-null arguments and a non-empty push token
		// are sent, and unlike updateUserInfo no sign is added.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		if (place != null) {
			map.put("city", place);
			map.put("homecity", place);
		}
		if (longitude != null) {
			map.put("j", longitude);
		}
		if (latitude != null) {
			map.put("w", latitude);
		}
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		String tokenId = settings.getString("geTuiPushToken", "");
		if (tokenId != null && tokenId.length() > 0) {
			map.put("pushtoken", tokenId);
		}
		map.put("postype", "2");
		if (nickName!= null) {
			map.put("nickname", nickName);
		}
		LmbRequestRunabel runabel = new LmbRequestRunabel(this, 1, PregDefine.host + "/user/member/update",
				LmbRequestRunabel.POST, map,
				new LmbRequestCallBack() {
					@Override
					public void onStart(int requestType) {
						showLoadingDialog();
					}
					
					@Override
					public void onSuccess(int requestType, String requestUrl, Map<String, String> hashMap, String responStr) {
						// On ret "0" it saves nickname, city and the per-uid flags. It then routes
						// with the same rule as updateuserInfoSucc, but from the loginUser_bbtype
						// already stored by the login step, with no bbtype mapping here.
						try {
							dismissLoadingDialog();
							JSONObject o = new JSONObject(responStr);
							String ret = o.optString("ret");
							String msg = o.optString("msg");
							if ("0".equals(ret)) {
								JSONObject js = o.optJSONObject("data");
								preferenceUtil.saveString("loginUser_nickname",
										js.optString("nickname"));
								preferenceUtil.saveString("loginUser_city",
										js.optString("city"));

								String bbtype = preferenceUtil.getString("loginUser_bbtype", "");
								String bbbirthday = preferenceUtil.getString("loginUser_bbbirthday", "");
								String uid = js.optString("uid");
								preferenceUtil.saveString("is_new_user_" + uid, js.optString("is_new_user"));
								preferenceUtil.saveString("is_force_bind" + uid, js.optString("is_force_bind"));
								preferenceUtil.saveString("mobile_bind_tips", js.optString("mobile_bind_tips"));
								
								PreferenceUtil.getInstance(LoginAct2.this).saveBoolean("intelSwitch", 1 == js.optInt("is_open_photo_recommend"));
								PreferenceUtil.getInstance(LoginAct2.this).saveBoolean("netUpSwitch", 1 == js.optInt("can_publish_record_34g"));
								
								if ("2".equals(bbtype)
										|| "1".equals(bbtype)
										|| ("0".equals(bbtype)
										&& !"0".equals(bbbirthday) && bbbirthday.length() > 0)) {
									sendBroadcast(new Intent("close_all_activity"));
									Intent intent = new Intent();
									intent.setClass(LoginAct2.this, MainAct.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
								} else {
                                    CommonCache.isNewUser = true;
                                    ChooseBabyStateAct.startActivity(LoginAct2.this);
									finish();
								}

				        	}else{
				        		showShortToast(msg);
				        	}
					    } catch (Exception e) {
					    	e.printStackTrace();
						}
					}
					
					@Override
					public void onFault(int requestType, String url, String responseText) {
						showShortToast(R.string.request_failed);
						dismissLoadingDialog();
					}
					
				});
		executorService.execute(runabel);	
	}
	
	/**
	 * Reports device and channel details for a login. Resolution is "width*height", for example
	 * "1080*1920". The request has no callback and runs on a one-off pool; shutdown lets the task
	 * already submitted finish and then ends the pool's threads.
	 */
	public static void postPromotionInfo(Activity activity,Context context, String email, String uuid ,String logintype) {
		String url = PregDefine.host + "/common/promotion/android";
		String device = Tools.getPhoneType();
		String imei = BaseTools.getIMEI(context);
		String mac = Tools.getLocalMacAddress(context);
		String resolution = activity.getWindowManager().getDefaultDisplay().getWidth() + "*" + activity.getWindowManager().getDefaultDisplay().getHeight();
		
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("channel", BaseDefine.getMarket());
		params.put("device", device);
		params.put("email", email);
		params.put("imei", imei);
		params.put("mac", mac);
		params.put("uuid", uuid);
		params.put("logintype", logintype);
		params.put("resolution", resolution);

		ExecutorService exec = Executors.newFixedThreadPool(5);
		LmbRequestRunabel runabel = new LmbRequestRunabel(activity,1, url, LmbRequestRunabel.POST,
				params, null);
		exec.execute(runabel);
		exec.shutdown();
	}

	/**
	 * A fling anywhere hides the keyboard; returning false leaves the gesture unconsumed.
	 */
	private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			Tools.hideInputBoard(LoginAct2.this);
			return false;
		}
	};
	
	@Override
	protected void onDestroy() {
		// The receiver exists only if weixinLogin ran, so the check avoids unregistering one that
		// was never registered.
		if(wxLoginReceiver != null){
			unregisterReceiver(wxLoginReceiver);
		}
		if (mHandler != null) {
			// Drops queued countdown and hint messages so they cannot touch the views of a
			// destroyed activity.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	/**
	 * 短信验证码点击返回，提示
	 */
	private void showDialogTips(){
	    ToolWidget.showSystemConfirmDialog(this, "验证码短信可能略有延迟，您确定返回并重新开始么？", "返回", 
	            new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(LoginAct2.this, LoadingAct.class);
                        startActivity(intent);
                        finish();
                    }
                }, "取消",new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, true);
	}
	
    /**
     * Back during a pending countdown tick asks for confirmation and consumes the key. Otherwise
     * every activity is finished, LoadingAct is started and default back handling runs. Keys other
     * than back return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
        	 if(mHandler != null){
        		 if (mHandler.hasMessages(0)){
     	            showDialogTips();
     	            return true;
     	        }
         	}
             ActivityManager.finishAllActivity();
             Intent intent = new Intent();
             intent.setClass(this, LoadingAct.class);
             startActivity(intent);
             return super.onKeyDown(keyCode, event);
        }
        return false;
    }
    
    @Override
	protected boolean backBtnClick() {
    	if(mHandler != null){
    		if (mHandler.hasMessages(0)) {
	            showDialogTips();
	            return true;
	        }
		}
		ActivityManager.finishAllActivity();
	    Intent intent = new Intent();
	    intent.setClass(this, LoadingAct.class);
	    startActivity(intent);
		return false;
	}
    
}
