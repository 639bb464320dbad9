// Stands in for Ali Baichuan's AlibcTrade (com.alibaba.baichuan): the Taobao store can't be reached, so
// showing a page answers a failure through the callback (no trade, nothing paid).
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {
    public static final int ERROR_NOT_AVAILABLE = -1;

    /**
     * The page, web view, clients and parameters are all ignored and no page opens, whereas the
     * real SDK shows the given Taobao page in them.
     */
    public static int show(Activity activity, WebView webView, WebViewClient client, WebChromeClient chromeClient,
                           AlibcBasePage page, AlibcShowParams showParams, Object taokeParams, Map<String, String> exParams,
                           final AlibcTradeCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(ERROR_NOT_AVAILABLE, "阿里百川不可用");
                }
            });
        }
        return ERROR_NOT_AVAILABLE;
    }

    public static boolean isAliUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.endsWith("taobao.com") || host.endsWith("tmall.com") || host.endsWith("alipay.com"));
    }
}
