/*
 * Non-cancelable sign-in prompt with three exits, each of which dismisses it. The sign-in button
 * logs an analytics event, sets PregDefine.isshow_signIn_dialog and opens the sign-in web page.
 * The no-hint text and the close button each store timestampSign under a per-user key and reset
 * the other key to "0", and the no-hint text also posts a noshow request. The static getters read
 * those keys back and return "0" when nothing is stored.
 */
package com.prirerix.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.prirerix.home.R;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.utils.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.base.AppManagerWrapper;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class SignInDialog extends Dialog implements View.OnClickListener {


    private View view;
    private TextView sign_in_btn;
    private Button button;
    private String uid = "";
    private String timestampSign;
    private Context mContext;
    private TextView no_hint_tv;

    public SignInDialog(Context context, String timestamp) {
        super(context, R.style.dialog);
        mContext = context;
        this.timestampSign = timestamp;
        // Read once at construction; with no stored uid the keys end right after the underscore,
        // e.g. signin_today_.
        uid = PreferenceUtil.getInstance(mContext).getString("loginUser_uid", "");
        // The back key cannot close the dialog, so one of the three buttons must be used.
        setCancelable(false);
        view = View.inflate(context, R.layout.sign_in_dialog_layout, null);
        sign_in_btn = (TextView) view.findViewById(R.id.sign_in_btn);
        no_hint_tv = (TextView) view.findViewById(R.id.no_hint_tv);
        button = (Button) view.findViewById(R.id.sign_in_close_btn);
        setContentView(view);
        sign_in_btn.setOnClickListener(this);
        no_hint_tv.setOnClickListener(this);
        button.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == sign_in_btn) {
            dismiss();
            //友盟统计
            HashMap<String, String> hashMapForUM = new HashMap<>();
            hashMapForUM.put("signin", "1");
            MobclickAgent.onEvent(mContext, "YQ10036", hashMapForUM);
            PregDefine.isshow_signIn_dialog = true;
            //打开签到页面
            AppManagerWrapper.getInstance().getAppManger().startSignInWebActivity(mContext);
        } else if (v == no_hint_tv) {
            // This path leaves isshow_signIn_dialog unchanged, unlike the other two.
            closeSignIn();
            closeSignInRequest();
            dismiss();
        } else if (v == button) {
            xCloseDialog();
            dismiss();
            PregDefine.isshow_signIn_dialog = true;
        }
    }

    //保存关闭弹窗的时间
    private void closeSignIn() {
        // After this, signin_thirty_days_ holds the timestamp and signin_today_ holds "0".
        // xCloseDialog stores the reverse, so only the close path used last leaves a timestamp.
        PreferenceUtil.getInstance(mContext).saveString("signin_thirty_days_" + uid, timestampSign);
        PreferenceUtil.getInstance(mContext).saveString("signin_today_" + uid, "0");
    }


    //保存关闭弹窗的时间
    private void xCloseDialog() {
        PreferenceUtil.getInstance(mContext).saveString("signin_today_" + uid, timestampSign);
        PreferenceUtil.getInstance(mContext).saveString("signin_thirty_days_" + uid, "0");
    }

    //读取关闭弹窗的时间
    public static String getSigninThirtyDays(Context mContext, String uid) {
        return PreferenceUtil.getInstance(mContext).getString("signin_thirty_days_" + uid, "0");
    }

    //读取关闭弹窗的时间
    public static String getSigninTodayDays(Context mContext, String uid) {
        return PreferenceUtil.getInstance(mContext).getString("signin_today_" + uid, "0");
    }

    //请求接口
    private void closeSignInRequest() {
        String url = PregDefine.host + "/user/checkin/noshow";

        // Posts with no parameters and ignores the response. A failure only reaches the default
        // onError, and the preferences already written by closeSignIn stay in place.
        OkGo.post(url).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });


    }

}
