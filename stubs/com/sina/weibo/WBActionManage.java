// Stands in for the app's Weibo sign-in helper WBActionManage (com.sina.weibo). The Weibo app is not
// on this device: a sign-in reports it missing through the listener's onError.
package com.sina.weibo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

public class WBActionManage {
    private static WBActionManage instance;

    private WBActionManage() {
    }

    public static synchronized WBActionManage getInstance(Context context) {
        if (instance == null) {
            instance = new WBActionManage();
        }
        return instance;
    }

    /** Starts a Weibo sign-in; its result goes to the listener given next. */
    public WBActionManage weiBoAuth() {
        return this;
    }

    public void addWeiboAuthListener(final WbAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "微博客户端未安装", null));
            }
        });
    }
}
