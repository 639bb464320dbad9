// Stands in for the QQ SDK's Tencent (com.tencent.tauth). QQ is not on this device: login, re-auth and
// shares report the app missing through the listener's onError; no session is ever valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** The error code the stand-in reports: QQ is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Reports the missing app on the main thread, as the real SDK answers after its own check. */
    static void reportMissing(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ未安装", null));
            }
        });
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        reportMissing(listener);
        return ERROR_QQ_NOT_INSTALLED;
    }

    public int reAuth(Activity activity, String scope, IUiListener listener) {
        reportMissing(listener);
        return ERROR_QQ_NOT_INSTALLED;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportMissing(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportMissing(listener);
    }

    public boolean isSessionValid() {
        return false;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
