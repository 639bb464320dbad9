// Stands in for the old Weibo SDK's Weibo (com.weibo.net): holds the app key and token; the sign-in
// page can't be reached here, so authorize reports the user cancelling.
package com.weibo.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Weibo {
    public static final String SERVER = "https://api.weibo.com/2/";
    private static final Weibo INSTANCE = new Weibo();
    private static String appKey = "";
    private static String appSecret = "";

    public Token mAccessToken;
    public String mRedirectUrl;

    public static Weibo getInstance() {
        return INSTANCE;
    }

    public static String getAppKey() {
        return appKey;
    }

    public void setupConsumerConfig(String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public void authorize(Activity activity, final WeiboDialogListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
