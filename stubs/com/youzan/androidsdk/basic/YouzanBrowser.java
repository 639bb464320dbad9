// Stands in for Youzan's YouzanBrowser (com.youzan.androidsdk): a WebView that loads the shop URL it is
// given, carries the shop login cookie, and tells its subscribers of loaded pages, file choosers and
// share requests (a share carries the page's title and URL).
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.web.plugin.WebClientWrapper;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

public class YouzanBrowser extends WebView {
    private static final int FILE_CHOOSER = 0x5A;
    private AbsStateEvent stateEvent;
    private AbsChooserEvent chooserEvent;
    private AbsShareEvent shareEvent;
    private AbsAuthEvent authEvent;
    private ValueCallback<Uri[]> fileCallback;

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        setWebViewClient(new WebClientWrapper(context));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (chooserEvent == null) {
                    return false;
                }
                fileCallback = callback;
                chooserEvent.call(getContext(), params.createIntent(), FILE_CHOOSER);
                return true;
            }
        });
    }

    public void subscribe(AbsStateEvent e) {
        stateEvent = e;
    }

    public void subscribe(AbsChooserEvent e) {
        chooserEvent = e;
    }

    public void subscribe(AbsShareEvent e) {
        shareEvent = e;
    }

    /**
     * The stub keeps this subscriber but never calls it, unlike the Youzan SDK, which calls it
     * when a shop page needs the user's login.
     */
    public void subscribe(AbsAuthEvent e) {
        authEvent = e;
    }

    public void sync(YouzanToken token) {
        YouzanSDK.sync(getContext(), token);
        reload();
    }

    public void notifyPageLoaded() {
        if (stateEvent != null) {
            stateEvent.call(getContext());
        }
    }

    public void sharePage() {
        if (shareEvent != null) {
            shareEvent.call(getContext(), new GoodsShareModel(getTitle(), "", getUrl(), ""));
        }
    }

    public boolean receiveFile(int requestCode, Intent data) {
        if (requestCode != FILE_CHOOSER || fileCallback == null) {
            return false;
        }
        fileCallback.onReceiveValue(data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
        fileCallback = null;
        return true;
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
