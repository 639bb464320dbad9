// Stands in for Youzan's WebClientWrapper (com.youzan.androidsdk): the shop browser's WebViewClient;
// it tells a YouzanBrowser when a page has loaded.
package com.youzan.androidsdk.basic.web.plugin;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.androidsdk.basic.YouzanBrowser;

public class WebClientWrapper extends WebViewClient {
    protected final Context context;

    public WebClientWrapper(Context context) {
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof YouzanBrowser) {
            ((YouzanBrowser) view).notifyPageLoaded();
        }
    }
}
