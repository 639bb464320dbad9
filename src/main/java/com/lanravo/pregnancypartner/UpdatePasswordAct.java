/*
 * Screen that sets or changes the account password after checking a phone number and an SMS code.
 * The send-code button validates the phone and requests a code. If the reply gives a wait time, a
 * handler counts down on the button once a second, and another message shows a hint when the full
 * wait is over. The complete button validates all three fields and calls the password endpoint.
 * When the stored loginType is "6", that call also saves an MD5 of the new password and resets the
 * login type flags. The focus listener and the text watcher share currentEdit, which decides whose
 * clear icon appears.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.MaMaHelp.base.GetCodeUpdatePwdController;
import com.lanravo.utils.MD5;
import com.lanravo.utils.Tools;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UpdatePasswordAct extends BaseActivity implements View.OnFocusChangeListener, TextWatcher, View.OnClickListener {

    private LinearLayout mLl_phone_layout, mLl_verif_layout, mLl_pwd_layout;

    private CheckBox mCb_pwd_show; //密码显示或隐藏

    private EditText mEt_phone, mEt_verif, mEt_pwd; //手机号  验证码  密码 输入框

    private ImageView mIv_phone_close, mIv_pwd_close, mVerif_close;

    private TextView mTxt_phone_send_verif, mComplete_btn, mTxt_tips_msg;

    /**
     * Holds the R.id of the field that last got focus or was cleared; 0 until then, and in that
     * case onTextChanged toggles no icon.
     */
    private int currentEdit = 0; //记录当前聚焦的输入框ID

    /**
     * Read from preferences in initView, with "-1" when nothing is stored.
     */
    private String loginType;

    /**
     * Seconds left in the resend countdown; -1 means no countdown is running.
     */
    private int phoneCounter = -1;

    /**
     * Drives the countdown; onDestroy clears its queue.
     */
    private UpdatePwdTimeHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updata_password_act);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v == mComplete_btn) {
            Tools.hideInputBoard(this);
            // Phone, password and code are trimmed here, so spaces around them are not checked or
            // sent.
            String phone = mEt_phone.getText().toString().trim();
            String pwd = mEt_pwd.getText().toString().trim();
            String verifyCode = mEt_verif.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            //验证手机格式
            if (!Tools.isMobileNO(phone)) {
                Toast.makeText(this, "手机号码格式不对", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                showShortToast("请输入密码");
                return;
            }
            // Both bounds are inclusive: lengths 6 and 18 pass, 5 and 19 fail.
            if (pwd.length() < 6 || pwd.length() > 18) {
                showShortToast("密码格式为6-18位字符");
                return;
            }

            setUpdatePassword(phone, verifyCode, pwd);
        } else if (v == mIv_phone_close) {
            // Setting currentEdit before clearing makes the onTextChanged caused by setText("")
            // hide this field's clear icon, even when another field has focus.
            currentEdit = R.id.et_phone;
            mEt_phone.setText("");
        } else if (v == mVerif_close) {
            currentEdit = R.id.et_verif;
            mEt_verif.setText("");
        } else if (v == mIv_pwd_close) {
            currentEdit = R.id.et_pwd;
            mEt_pwd.setText("");
        } else if (v == mCb_pwd_show) {
            String pwd = mEt_pwd.getText().toString().trim();
            // With an empty password the input type is left unchanged; the checkbox is hidden in
            // that state anyway.
            if (TextUtils.isEmpty(pwd)) {
                return;
            } else {
                if (mCb_pwd_show.isChecked()) {
                    //显示密码
                    mEt_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    //隐藏密码
                    mEt_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                mEt_pwd.setSelection(mEt_pwd.getText().length());//将光标移至字符串尾部
            }
        } else if (v == mTxt_phone_send_verif) {
            // Unlike the submit branch, the phone is not trimmed here before it is checked and
            // sent.
            String phone = mEt_phone.getText().toString();

            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            //验证手机格式
            if (!Tools.isMobileNO(phone)) {
                Toast.makeText(this, "手机号码格式不对", Toast.LENGTH_SHORT).show();
                return;
            }
            getVerifyCode(phone);
        }
    }


    /**
     * Enables the view only when all three fields are non-empty; untrimmed text is used, so a
     * field holding only spaces counts as filled.
     */
    private void checkButtonEnable(View view) {
        view.setEnabled(!TextUtils.isEmpty(mEt_phone.getText().toString()) && !TextUtils.isEmpty(mEt_verif.getText().toString()) && !TextUtils.isEmpty(mEt_pwd.getText().toString()));
    }

    private void getVerifyCode(String phone) {
        // onBefore shows the loading dialog, and onSuccess or onError dismisses it.
        GetCodeUpdatePwdController.getVeriCode(phone, "0", "8", new GetCodeUpdatePwdController.GetVerificationCodeControllerCallBack() {
            @Override
            public void onSuccess(String json) {
                dismissLoadingDialog();
                try {
                    JSONObject object = new JSONObject(json);
                    String ret = object.optString("ret");
                    String msg = object.optString("msg");
                    if ("0".equals(ret)) {
                        // optJSONObject returns null when "data" is missing, so instanceof is
                        // false and no countdown starts.
                        if (object.optJSONObject("data") instanceof JSONObject) {
                            // The countdown starts only for a wait above 1 second. With time 60,
                            // message 0 ticks at once and message 1 fires after 60000 ms.
                            if (object.getJSONObject("data").optInt("time") > 1) {
                                //倒计时时间
                                phoneCounter = object.getJSONObject("data").optInt("time");
                                mHandler.sendEmptyMessage(0);
                                mHandler.sendEmptyMessageDelayed(1, phoneCounter * 1000);
                            }
                        }

                        // A success reply with an empty msg still gets a default confirmation; a
                        // failure reply shows its msg as it is.
                        if (TextUtils.isEmpty(msg)) {
                            msg = "短信发送成功";
                        }
                    }
                    showShortToast(msg);
                } catch (Exception e) {
                    showShortToast("获取验证码失败");
                }
            }

            @Override
            public void onError(Object errorMessage) {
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
     * 修改密码 / 设置密码接口
     */
    private void setUpdatePassword(String phone, String code, String pwd) {
        GetCodeUpdatePwdController.setUpdatePassword(phone, code, pwd, new GetCodeUpdatePwdController.GetVerificationCodeControllerCallBack() {
            @Override
            public void onSuccess(String json) {
                dismissLoadingDialog();
                try {
                    JSONObject object = new JSONObject(json);
                    String ret = object.optString("ret");
                    String msg = object.optString("msg");

                    if ("0".equals(ret)) {

                        // Only loginType is checked here, not has_password, when choosing the
                        // set-password path.
                        if ("6".equals(loginType)) {
                            //设置密码使用 新的 sp_password loginType loginType_flag
                            preferenceUtil.saveString("sp_password", MD5.md5(pwd));
                            preferenceUtil.saveString("loginType", "1");
                            preferenceUtil.saveString("loginType_flag", "1");
                            Toast.makeText(UpdatePasswordAct.this, "密码设置成功", Toast.LENGTH_SHORT).show();
                        } else {
                            //修改密码
                            Toast.makeText(UpdatePasswordAct.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                        }
                        // Both success paths close the screen.
                        finish();
                    } else {
                        // A failure reply with an empty msg shows nothing.
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(UpdatePasswordAct.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    showShortToast("密码设置失败");
                }
            }

            @Override
            public void onError(Object errorMessage) {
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


    private void initView() {

        // The handler must exist before any code request, because a successful reply posts to it.
        mHandler = new UpdatePwdTimeHandler(this);


        getTitleHeaderBar().setVisibility(View.VISIBLE);
        mEt_phone = (EditText) findViewById(R.id.et_phone);
        mIv_phone_close = (ImageView) findViewById(R.id.iv_phone_close);

        mEt_verif = (EditText) findViewById(R.id.et_verif);
        mVerif_close = (ImageView) findViewById(R.id.verif_close);
        mTxt_phone_send_verif = (TextView) findViewById(R.id.txt_phone_send_verif);

        mEt_pwd = (EditText) findViewById(R.id.et_pwd);
        mIv_pwd_close = (ImageView) findViewById(R.id.iv_pwd_close);
        mCb_pwd_show = (CheckBox) findViewById(R.id.cb_pwd_show);

        mComplete_btn = (TextView) findViewById(R.id.complete_btn);
        mTxt_tips_msg = (TextView) findViewById(R.id.txt_tips_msg);
        mLl_phone_layout = (LinearLayout) findViewById(R.id.ll_phone_layout);
        mLl_verif_layout = (LinearLayout) findViewById(R.id.ll_verif_layout);
        mLl_pwd_layout = (LinearLayout) findViewById(R.id.ll_pwd_layout);

        mComplete_btn.setOnClickListener(this);

        mEt_phone.setOnFocusChangeListener(this);
        mEt_verif.setOnFocusChangeListener(this);
        mEt_pwd.setOnFocusChangeListener(this);

        mEt_phone.addTextChangedListener(this);
        mEt_verif.addTextChangedListener(this);
        mEt_pwd.addTextChangedListener(this);

        mIv_phone_close.setOnClickListener(this);
        mVerif_close.setOnClickListener(this);
        mIv_pwd_close.setOnClickListener(this);
        mCb_pwd_show.setOnClickListener(this);
        mTxt_phone_send_verif.setOnClickListener(this);

        // Neither default matches the set-password test, so the title says set only when loginType
        // "6" and has_password 0 are both stored.
        loginType = PreferenceUtil.getInstance(this).getString("loginType", "-1");
        int has_password = PreferenceUtil.getInstance(this).getInt("has_password", -1);

        if ("6".equals(loginType) && has_password == 0) {
            getTitleHeaderBar().setTitle("设置密码");
            mTxt_tips_msg.setVisibility(View.VISIBLE);
        } else {
            getTitleHeaderBar().setTitle("修改密码");
            mTxt_tips_msg.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Each edit in any of the three fields rechecks whether the complete button is enabled.
        checkButtonEnable(mComplete_btn);

        if (currentEdit == R.id.et_phone) {
            if (mEt_phone.getText().length() > 0) {
                mIv_phone_close.setVisibility(View.VISIBLE);
            } else {
                mIv_phone_close.setVisibility(View.GONE);
            }
        } else if (currentEdit == R.id.et_verif) {
            if (mEt_verif.getText().length() > 0) {
                mVerif_close.setVisibility(View.VISIBLE);
            } else {
                mVerif_close.setVisibility(View.GONE);
            }
        } else if (currentEdit == R.id.et_pwd) {
            if (mEt_pwd.getText().length() > 0) {
                mIv_pwd_close.setVisibility(View.VISIBLE);
                mCb_pwd_show.setVisibility(View.VISIBLE);
            } else {
                mIv_pwd_close.setVisibility(View.GONE);
                mCb_pwd_show.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();

        // Every row is unpressed first, so at most one row looks pressed, and none does once a
        // field loses focus.
        mLl_phone_layout.setPressed(false);
        mLl_verif_layout.setPressed(false);
        mLl_pwd_layout.setPressed(false);

        if (hasFocus) {
            if (id == R.id.et_phone) {
                mLl_phone_layout.setPressed(true);
                currentEdit = R.id.et_phone;
            } else if (id == R.id.et_verif) {
                mLl_verif_layout.setPressed(true);
                currentEdit = R.id.et_verif;
            } else if (id == R.id.et_pwd) {
                mLl_pwd_layout.setPressed(true);
                currentEdit = R.id.et_pwd;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static, with a WeakReference, so delayed messages do not hold a strong reference to the
     * activity.
     */
    private static class UpdatePwdTimeHandler extends Handler {
        private WeakReference<UpdatePasswordAct> mActivity;

        public UpdatePwdTimeHandler(UpdatePasswordAct activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Dropping queued tick messages keeps a single countdown chain, even when a
                    // new code request sends message 0 again.
                    removeMessages(0);

                    // With phoneCounter 3, ticks one second apart show 3, 2, 1 and 0 with the
                    // button disabled. The next tick sees -1, restores the label and enables the
                    // button.
                    if (mActivity.get().phoneCounter >= 0) {
                        mActivity.get().mTxt_phone_send_verif.setText("验证(" + mActivity.get().phoneCounter + ")");
                        mActivity.get().phoneCounter--;
                        mActivity.get().mTxt_phone_send_verif.setEnabled(false);
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        mActivity.get().mTxt_phone_send_verif.setText("获取验证码");
                        mActivity.get().mTxt_phone_send_verif.setEnabled(true);
                    }
                    break;

                case 1:
                    // Sent with a delay equal to the whole wait, so this hint appears as the
                    // countdown runs out.
                    Toast.makeText(mActivity.get(), "无法收到短信验证？", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    }


}
