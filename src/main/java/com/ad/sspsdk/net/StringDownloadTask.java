package com.ad.sspsdk.net;

/**
 * 请求文本，结果在主线程回调
 */
public class StringDownloadTask implements Runnable {
    public final String url;
    public final String body;
    public final HttpUtils.StringCallback2 callback;

    public StringDownloadTask(String url, HttpUtils.StringCallback2 callback) {
        this(url, null, callback);
    }

    public StringDownloadTask(String url, String body, HttpUtils.StringCallback2 callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final String result = new String(HttpUtils.request(url, body), "UTF-8");
            HttpUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onStringResult(result);
                }
            });
        } catch (final Exception e) {
            HttpUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(HttpUtils.errorCode(e), e);
                }
            });
        }
    }
}
