// Stands in for xUtils 2's HttpHandler (com.lidroid.xutils): the running request, which can be cancelled.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.callback.RequestCallBack;

import okhttp3.Call;

/**
 * Cancelling stops an okhttp Call, unlike xUtils 2, whose handler runs Apache HttpClient requests.
 */
public class HttpHandler<T> {
    volatile Call call;
    volatile boolean cancelled;
    final RequestCallBack<T> callBack;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public void setCall(Call call) {
        this.call = call;
        if (cancelled) {
            call.cancel();
        }
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }
}
