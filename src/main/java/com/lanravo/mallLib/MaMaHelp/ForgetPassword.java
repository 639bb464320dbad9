/*
 * Lets a user reset a password in one of two modes: by email, or by phone number plus a
 * verification code. A text toggle switches between the modes. Input is checked on the UI thread.
 * Each MallNetManager call then runs on the base class's executorService and posts its outcome as
 * a Message to mHandler, which updates the views on the main thread. defaultType and isPhoneEmail
 * hold the current mode together and change only in the toggle branch of onClick. A successful
 * reset returns result code 100 with the trimmed account text and finishes the activity.
 */
package com.lanravo.mallLib.MaMaHelp;

import com.prirerix.home.base.BaseActivity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.mallLib.MaMaHelp.domain.GeneralResult;
import com.lanravo.mallLib.MaMaHelp.domain.MessageInfo;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.MaMaHelp.base.CrashHandler;
import com.lanravo.preg.view.LoadingDialog;
import com.lanravo.utils.Tools;

public class ForgetPassword extends BaseActivity implements View.OnClickListener {

    /**
     * Written into the shared static CrashHandler.current_classname in both onCreate and onResume.
     */
    private String tag = "ForgetPassword";
    private RelativeLayout btnBack;
    private Button btn_confirm;
    private EditText editPhoneEmail;
    private EditText editVerification;
    private EditText editPassword;
    private TextView txtTitle;
    private Button btnVerification;
    private View viewVerification;
    private TextView txtPhoneForget;
    /**
     * False means email mode; flipped by the toggle and kept in step with defaultType (false with
     * 1, true with 2).
     */
    private boolean isPhoneEmail = false;
    private ImageView ivInputicon;

    /**
     * Starts at 1, so the screen opens in email mode; the confirm branch of onClick acts only on 1
     * or 2.
     */
    private int defaultType = 1;// 1 means email,2 means phone
    private Dialog dialog = null;
    /** 找回邮箱密码成功 */
    private final static int FIND_EMAIL_PWD_SUCCESS = 1;
    /** 找回邮箱密码失败 */
    private final static int FIND_EMAIL_PWD_FAILED = 2;
    /** 找回手机密码成功 */
    private final static int FIND_MOBILE_PWD_SUCCESS = 3;
    /** 找回手机密码失败 */
    private final static int FIND_MOBILE_PWD_FAILED = 4;
    /** 获取验证码成功 */
    private final static int GET_VERI_SUCCESS = 5;
    /** 获取验证码失败 */
    private final static int GET_VERI_FAILURE = 6;
    /**
     * Made visible only after a successful email reset, for the 2000 ms before the activity
     * finishes.
     */
    private RelativeLayout mPromptLayout;// 提示框
    /**
     * Captured when a code is requested and later passed to MallVerifyCodeDialog, so it holds the
     * number as it was at request time even if the field is edited afterwards.
     */
    private String mobilePhone;

    /** 获取验证码后倒计时 */
    class CountTime extends CountDownTimer {

        /**
         * Disabled and greyed while counting, then restored to the red enabled style.
         */
        Button button;

        /**
         * millisInFuture is the whole wait in milliseconds and countDownInterval the gap between
         * onTick calls.
         */
        public CountTime(long millisInFuture, long countDownInterval,
                Button btn) {
            super(millisInFuture, countDownInterval);
            button = btn;
        }

        @Override
        public void onFinish() {
            button.setText("获取验证码");
            button.setBackgroundResource(R.drawable.lmall_verification_red_btn);
            button.setTextColor(Color.parseColor("#ff6f84"));
            button.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.lmall_verification_grey_btn);
            button.setTextColor(Color.parseColor("#b7babf"));
            button.setText("验证(" + millisUntilFinished / 1000 + ")");
        }

        /**
         * Restores the same look as onFinish but does not cancel the running countdown.
         */
        public void stop() {
            button.setText("获取验证码");
            button.setTextColor(Color.parseColor("#ff6f84"));
            button.setBackgroundResource(R.drawable.lmall_verification_red_btn);
            button.setEnabled(true);
        }
    }

    /**
     * Replaced by a new timer for each code reply that carries no image; cancelled in onDestroy so
     * ticks stop touching the button after the activity is gone.
     */
    private CountTime count;

    public static final String ACCOUNT_BROADCAS = "ACCOUNT";

    /**
     * Created on the main thread, so handleMessage runs there and can touch views; the loading
     * dialog is cancelled first for every message type.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings({ "unchecked", "unused" })
        @Override
        public void handleMessage(Message msg) {
            LoadingDialog.cancelDialog();
            GeneralResult<String> result = null;
            // A non-null result reaches here even when the server refused; ret "0" is the only
            // success value, and any other ret shows the server's msg.
            if (msg.what == FIND_EMAIL_PWD_SUCCESS) {
                result = (GeneralResult<String>) msg.obj;
                if ("0".equals(result.ret)) {
                    mPromptLayout.setVisibility(View.VISIBLE);
                    // Delays by 2000 ms so the prompt stays visible before the activity returns
                    // result 100 with the account and closes.
                    mPromptLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("account", editPhoneEmail
                                    .getText().toString().trim());
                            setResult(100, intent);
                            finish();
                        }
                    }, 2000);
                } else {
                    Toast.makeText(ForgetPassword.this, result.msg,
                            Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == FIND_MOBILE_PWD_SUCCESS) {
                result = (GeneralResult<String>) msg.obj;
                if ("0".equals(result.ret)) {

                    // Unlike the email path, phone success shows the server message and returns at
                    // once, without the prompt layout.
                    Toast.makeText(ForgetPassword.this, result.msg,
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("account", editPhoneEmail.getText()
                            .toString().trim());
                    setResult(100, intent);
                    finish();
                } else {
                    Toast.makeText(ForgetPassword.this, result.msg,
                            Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == FIND_MOBILE_PWD_FAILED) {
                Toast.makeText(ForgetPassword.this, "手机找回密码失败",
                        Toast.LENGTH_SHORT).show();
            } else if (msg.what == GET_VERI_SUCCESS) {
                // Three outcomes: no data gives a failure toast, a non-empty img opens the image
                // code dialog, otherwise the server message is shown and the countdown starts.
                GeneralResult<MessageInfo> infos = (GeneralResult<MessageInfo>) msg.obj;
                MessageInfo info = infos.data;
                if (info == null) {
                    Toast.makeText(ForgetPassword.this, "获取验证码失败",
                            Toast.LENGTH_SHORT).show();
                } else if (!StringUtils.isEmpty(info.img)) {
                    // The "3" matches the type passed to geVerCode in getVerifyCode.
                    MallVerifyCodeDialog.createDialog(mobilePhone, "1",
                            "3", ForgetPassword.this, info.img,
                            imageLoader, null, executorService, null).show();
                } else {
                    Toast.makeText(ForgetPassword.this, info.msg,
                            Toast.LENGTH_SHORT).show();
                    // info.time is multiplied as a long, so a value of 60 becomes 60000 ms with
                    // ticks every 1000 ms.
                    long time = info.time * 1000L;
                    count = new CountTime(time, 1000, btnVerification);
                    count.start();
                }
            } else if (msg.what == GET_VERI_FAILURE) {
                Toast.makeText(ForgetPassword.this, "获取验证码失败",
                        Toast.LENGTH_SHORT).show();
            } else if (msg.what == FIND_EMAIL_PWD_FAILED) {
                Toast.makeText(ForgetPassword.this, "邮箱找回密码失败",
                        Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * requestWindowFeature has to run before setContentView, because Android rejects feature
     * requests once content has been added.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashHandler.current_classname = tag;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lmall_forget_password);
        initViews();
    }

    /**
     * Dispatches by comparing the clicked view with the fields bound in initViews.
     */
    public void onClick(View v) {

        if (v == btn_confirm) {
            // Checks run in order and the first failing one shows a toast and stops. After
            // trimming, the password must be 6 to 32 characters long, e.g. "  abc12 " trims to 5
            // and is "too short".
            if (defaultType == 1) {// 邮箱
                if (StringUtils.isEmpty(editPhoneEmail.getText().toString()
                        .trim())) {
                    Toast.makeText(this, "请输入注册邮箱", Toast.LENGTH_LONG).show();
                } else if (!Tools.checkEmail(editPhoneEmail.getText()
                        .toString().trim())) {
                    Toast.makeText(this, "请确认邮箱填写正确", Toast.LENGTH_LONG)
                            .show();
                } else if (StringUtils.isEmpty(editPassword.getText()
                        .toString().trim())) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
                } else if (editPassword.getText().toString().trim().length() < 6) {
                    Toast.makeText(this, "密码太短了", Toast.LENGTH_LONG).show();
                } else if (editPassword.getText().toString().trim().length() > 32) {
                    Toast.makeText(this, "密码太长了", Toast.LENGTH_LONG).show();
                } else {
                    // The loading dialog opens before the background call, and mHandler closes it
                    // when any reply arrives.
                    LoadingDialog.showDialog(this, "");
                    emailGetPassword(editPhoneEmail.getText().toString()
                            .trim(), editPassword.getText().toString().trim());
                }
            } else if (defaultType == 2) {
                if (StringUtils.isEmpty(editPhoneEmail.getText().toString()
                        .trim())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
                } else if (!Tools.checkPhone(editPhoneEmail.getText()
                        .toString().trim())) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG)
                            .show();
                } else if (StringUtils.isEmpty(editVerification.getText()
                        .toString().trim())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
                } else if (StringUtils.isEmpty(editPassword.getText()
                        .toString().trim())) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
                } else if (editPassword.getText().toString().trim().length() < 6) {
                    Toast.makeText(this, "密码太短了", Toast.LENGTH_LONG).show();
                } else if (editPassword.getText().toString().trim().length() > 32) {
                    Toast.makeText(this, "密码太长了", Toast.LENGTH_LONG).show();
                } else {
                    LoadingDialog.showDialog(this, "");
                    phoneGetPassword(editPhoneEmail.getText().toString().trim(),
                            editVerification.getText().toString().trim(),
                            editPassword.getText().toString().trim());
                }
            }
        } else if (v == btnVerification) {
            // The code request checks only the phone format, not defaultType; the button sits in
            // the verification row, which is visible only in phone mode.
            if (!StringUtils.isEmpty(editPhoneEmail.getText().toString().trim())) {
                if (Tools.checkPhone(editPhoneEmail.getText().toString().trim())) {
                    mobilePhone = editPhoneEmail.getText().toString().trim();
                    getVerifyCode(editPhoneEmail.getText().toString().trim());
                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            }
        } else if (v == txtPhoneForget) {
            // Each toggle clears the account and password fields but not editVerification, and
            // divider1 follows the visibility of the verification row.
            isPhoneEmail = !isPhoneEmail;
            if (isPhoneEmail) {
                txtPhoneForget.setText("通过验证邮箱找回");
                editPhoneEmail.setHint("请输入手机号码");
                editPhoneEmail.setText("");
                editPassword.setText("");
                viewVerification.setVisibility(View.VISIBLE);
                findViewById(R.id.divider1).setVisibility(View.VISIBLE);
                ivInputicon.setImageDrawable(getResources().getDrawable(
                        R.drawable.lmall_phone_icon2));
                defaultType = 2;
            } else {
                txtPhoneForget.setText("通过验证手机找回");
                editPhoneEmail.setHint("请输入注册邮箱");
                editPhoneEmail.setText("");
                editPassword.setText("");
                viewVerification.setVisibility(View.GONE);
                findViewById(R.id.divider1).setVisibility(View.GONE);
                ivInputicon.setImageDrawable(getResources().getDrawable(
                        R.drawable.lmall_email_input));
                defaultType = 1;
            }
        } else if (v == btnBack) {
            finish();
        }
    }

    /**
     * A null result from MallNetManager maps to FIND_EMAIL_PWD_FAILED; a non-null one, even with
     * an error ret, goes to FIND_EMAIL_PWD_SUCCESS, where ret is checked.
     */
    private void emailGetPassword(final String email, final String password) {// 通过邮箱找回
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                GeneralResult<String> result = null;
                result = MallNetManager.emailGetPassword(ForgetPassword.this,
                        email, password);
                Message message = new Message();
                if (result != null) {
                    message.obj = result;
                    message.what = FIND_EMAIL_PWD_SUCCESS;
                } else {
                    message.what = FIND_EMAIL_PWD_FAILED;
                }
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Same split as emailGetPassword: null becomes FIND_MOBILE_PWD_FAILED, and anything else is
     * judged by ret in mHandler.
     */
    private void phoneGetPassword(final String mobile, final String verify,
            final String password) {// 通过手机找回
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                GeneralResult<String> result = null;
                result = MallNetManager.phoneGetPassword(ForgetPassword.this,
                        mobile, verify, password);
                Message message = new Message();
                if (result != null) {
                    message.obj = result;
                    message.what = FIND_MOBILE_PWD_SUCCESS;
                } else {
                    message.what = FIND_MOBILE_PWD_FAILED;
                }
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Runs the request off the UI thread with type "3"; the reply may ask for an image code or
     * start the countdown.
     */
    private void getVerifyCode(final String mobile) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                GeneralResult<MessageInfo> result = null;
                result = MallNetManager.geVerCode(ForgetPassword.this, mobile,
                        "3");
                Message message = new Message();
                if (result != null) {
                    message.obj = result;
                    message.what = GET_VERI_SUCCESS;
                } else {
                    message.what = GET_VERI_FAILURE;
                }
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * current_classname is shared and static, so it is set again each time this screen comes back
     * to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        CrashHandler.current_classname = tag;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels the countdown before tearing down, so no later tick reaches the button.
     */
    @Override
    protected void onDestroy() {
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

    /** 初始化界面 */
    protected void initViews() {
        // Every id must exist in lmall_forget_password, because the fields are dereferenced
        // without null checks in onClick and mHandler.
        btnBack = (RelativeLayout) findViewById(R.id.back_layout);
        txtTitle = (TextView) findViewById(R.id.txt_title_text);
        txtTitle.setText("找回密码");
        viewVerification = findViewById(R.id.rl_verification);
        txtPhoneForget = (TextView) findViewById(R.id.txt_phone_forget);
        editPhoneEmail = (EditText) findViewById(R.id.get_back_input_mail_phone);
        editVerification = (EditText) findViewById(R.id.input_verification);
        btnVerification = (Button) findViewById(R.id.btn_get_verification);
        editPassword = (EditText) findViewById(R.id.get_input_password);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        ivInputicon = (ImageView) findViewById(R.id.get_back_input_mail_iv);

        btn_confirm.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnVerification.setOnClickListener(this);
        txtPhoneForget.setOnClickListener(this);
        // Looked up after the listeners are set, but it is needed only by mHandler after an email
        // reset succeeds.
        mPromptLayout = (RelativeLayout) findViewById(R.id.prompt_layout);
    }
}
