/*
 * Adapts the sspsdk HttpUtils executor and StringDownloadTask to this SDK's callback type; get and
 * post differ only in the body they hand to request, and get passes null.
 */
package com.ad.sesdk.http;

import com.ad.sspsdk.net.HttpUtils;
import com.ad.sspsdk.net.StringDownloadTask;

/**
 * 网络请求：在线程池中请求，结果在主线程回调（请求与线程池沿用 sspsdk 的 HttpUtils）
 */
public class HttpUtil {

    /**
     * Receives either the response text or an error code with its exception.
     */
    public interface StringCallback2 {
        void onSuccess(String resp);

        void onError(int errorCode, Exception e);
    }

    public static void get(String url, StringCallback2 callback) {
        request(url, null, callback);
    }

    public static void post(String url, String jsonBody, StringCallback2 callback) {
        request(url, jsonBody, callback);
    }

    /**
     * Each call queues one task on the shared executor; the null checks let callers that want no
     * result pass no callback.
     */
    private static void request(String url, String body, final StringCallback2 callback) {
        HttpUtils.executors.get().execute(new StringDownloadTask(url, body, new HttpUtils.StringCallback2() {
            @Override
            public void onStringResult(String result) {
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onError(int code, Exception e) {
                if (callback != null) callback.onError(code, e);
            }
        }));
    }
}
