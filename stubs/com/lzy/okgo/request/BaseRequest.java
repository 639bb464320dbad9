// Stands in for OkGo 2's BaseRequest (com.lzy.okgo): url, params, headers and tag of a request, run
// through OkGo's okhttp client, synchronously (execute()) or with a callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected final List<String[]> params = new ArrayList<String[]>();
    protected final List<Object[]> files = new ArrayList<Object[]>();
    protected final List<String[]> headers = new ArrayList<String[]>();
    protected Object tag;
    protected long connTimeOut;
    protected boolean toastMsg = true;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.add(new String[]{key, value});
        return (R) this;
    }

    public R connTimeOut(long millis) {
        connTimeOut = millis;
        return (R) this;
    }

    /** Whether a failure may be shown as a toast; this request layer shows none itself. */
    public R setToastMsg(boolean toastMsg) {
        this.toastMsg = toastMsg;
        return (R) this;
    }

    /** isReplace true drops earlier values of the key (OkGo's default), false adds another value. */
    public R params(String key, String value, boolean... isReplace) {
        if (isReplace.length == 0 || isReplace[0]) {
            for (int i = params.size() - 1; i >= 0; i--) {
                if (params.get(i)[0].equals(key)) {
                    params.remove(i);
                }
            }
        }
        params.add(new String[]{key, value});
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(Map<String, String> map, boolean... isReplace) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                params(e.getKey(), e.getValue(), isReplace);
            }
        }
        return (R) this;
    }

    public R params(String key, File file) {
        files.add(new Object[]{key, file});
        return (R) this;
    }

    protected abstract Request buildRequest();

    protected Request.Builder requestBuilder() {
        Request.Builder b = new Request.Builder();
        for (String[] h : headers) {
            b.addHeader(h[0], h[1]);
        }
        if (tag != null) {
            b.tag(tag);
        }
        return b;
    }

    private Call newCall() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (connTimeOut > 0) {
            client = client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }
        return client.newCall(buildRequest());
    }

    /** Runs the request on the calling thread. */
    public Response execute() throws IOException {
        try {
            return newCall().execute();
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    /** Runs the request in the background: onBefore, then onSuccess or onError, then onAfter, all on the main thread. */
    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        callback.onBefore(this);
        final Call call;
        try {
            call = newCall();
        } catch (final IllegalArgumentException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null, e);
                    callback.onAfter(null, e);
                }
            });
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(c, null, e);
                        callback.onAfter(null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call c, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    final Exception e = new IOException("HTTP " + response.code() + " " + response.message());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(c, response, e);
                            callback.onAfter(null, e);
                        }
                    });
                    return;
                }
                try {
                    final T t = callback.convertSuccess(response);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(t, c, response);
                            callback.onAfter(t, null);
                        }
                    });
                } catch (final Exception e) {
                    response.close();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.parseError(c, e);
                            callback.onError(c, response, e);
                            callback.onAfter(null, e);
                        }
                    });
                }
            }
        });
    }
}
