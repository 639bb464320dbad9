// Stands in for xUtils 2's HttpUtils (com.lidroid.xutils): sends requests through okhttp, with the
// cookies of a configured Apache CookieStore, and calls the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient BASE = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    private CookieStore cookieStore;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        client = BASE.newBuilder().connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS).writeTimeout(connTimeout, TimeUnit.MILLISECONDS).build();
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    /** Runs the request in the background; the callback (String result) is called on the main thread. */
    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        // Every call goes to the network here, whereas xUtils answers a repeated GET from its
        // short-lived response cache by default.
        final HttpHandler<T> handler = new HttpHandler<T>(callBack);
        Request request;
        try {
            request = build(method, url, params);
        } catch (RuntimeException e) {
            fail(handler, new HttpException(e), e.getMessage());
            return handler;
        }
        enqueue(request, handler, callBack, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    @SuppressWarnings("unchecked") T result = (T) body;
                    deliver(handler, response, result);
                } catch (IOException e) {
                    fail(handler, new HttpException(e), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
        return handler;
    }

    /** Runs the request on the calling thread and returns the body text. */
    public String sendSync(HttpMethod method, String url) throws HttpException {
        return sendSync(method, url, null);
    }

    public String sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        // Returns the body text, whereas xUtils' sendSync returns a ResponseStream.
        try (Response response = client.newCall(build(method, url, params)).execute()) {
            saveCookies(response);
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), response.message());
            }
            return body;
        } catch (IOException | RuntimeException e) {
            throw new HttpException(e);
        }
    }

    /** Downloads url into target (resuming a partial file when autoResume), reporting progress; result is the file. */
    public HttpHandler<File> download(String url, final String target, final boolean autoResume, boolean autoRename,
                                      final RequestCallBack<File> callBack) {
        // autoRename is ignored in this stub, so the file always keeps the target name; xUtils can
        // rename it from the response's Content-Disposition.
        final HttpHandler<File> handler = new HttpHandler<File>(callBack);
        final File file = new File(target);
        Request.Builder rb;
        try {
            rb = build(HttpMethod.GET, url, null).newBuilder();
        } catch (RuntimeException e) {
            fail(handler, new HttpException(e), e.getMessage());
            return handler;
        }
        final long have = autoResume && file.exists() ? file.length() : 0;
        if (have > 0) {
            rb.header("Range", "bytes=" + have + "-");
        }
        enqueue(rb.build(), handler, callBack, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(handler, new HttpException(response.code(), response.message()), response.message());
                        return;
                    }
                    boolean append = have > 0 && response.code() == 206;
                    long total = response.body().contentLength() + (append ? have : 0);
                    long current = append ? have : 0;
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    long last = 0;
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (now - last > 300) {
                                last = now;
                                progress(handler, total, current);
                            }
                        }
                    }
                    progress(handler, total, current);
                    deliver(handler, response, file);
                } catch (IOException e) {
                    fail(handler, new HttpException(e), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
        return handler;
    }

    /** Tells the callback the request starts (main thread), then runs it in the background. */
    private <T> void enqueue(Request request, HttpHandler<T> handler, final RequestCallBack<T> callBack, Callback callback) {
        if (callBack != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        Call call = client.newCall(request);
        handler.setCall(call);
        call.enqueue(callback);
    }

    private Request build(HttpMethod method, String url, RequestParams params) {
        Request request = (params != null ? params : new RequestParams()).toRequest(method.name(), url);
        if (cookieStore == null) {
            return request;
        }
        StringBuilder sb = new StringBuilder();
        HttpUrl u = request.url();
        Date now = new Date();
        for (Cookie c : cookieStore.getCookies()) {
            // Cookies are matched on expiry and domain only; the path and secure flag that
            // HttpClient's cookie handling checks are not looked at here, so a cookie set for one
            // path is sent to every path on its host.
            if (c.isExpired(now) || (c.getDomain() != null && !domainMatches(u.host(), c.getDomain()))) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(c.getName()).append('=').append(c.getValue());
        }
        return sb.length() == 0 ? request : request.newBuilder().header("Cookie", sb.toString()).build();
    }

    private static boolean domainMatches(String host, String domain) {
        String d = domain.startsWith(".") ? domain.substring(1) : domain;
        return host.equalsIgnoreCase(d) || host.toLowerCase().endsWith("." + d.toLowerCase());
    }

    private void saveCookies(Response response) {
        if (cookieStore == null) {
            return;
        }
        List<okhttp3.Cookie> cookies = okhttp3.Cookie.parseAll(response.request().url(), response.headers());
        for (okhttp3.Cookie c : cookies) {
            BasicClientCookie bc = new BasicClientCookie(c.name(), c.value());
            bc.setDomain(c.domain());
            bc.setPath(c.path());
            if (c.persistent()) {
                bc.setExpiryDate(new Date(c.expiresAt()));
            }
            cookieStore.addCookie(bc);
        }
    }

    private <T> void deliver(final HttpHandler<T> handler, Response response, final T result) {
        saveCookies(response);
        if (!response.isSuccessful()) {
            fail(handler, new HttpException(response.code(), response.message()), response.message());
            return;
        }
        Headers hs = response.headers();
        Header[] headers = new Header[hs.size()];
        for (int i = 0; i < headers.length; i++) {
            headers[i] = new BasicHeader(hs.name(i), hs.value(i));
        }
        final ResponseInfo<T> info = new ResponseInfo<T>(result, response.code(), response.message(),
                response.body() != null ? response.body().contentLength() : -1, headers);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<T> cb = handler.getRequestCallBack();
                if (cb == null) {
                    return;
                }
                if (handler.isCancelled()) {
                    cb.onCancelled();
                } else {
                    cb.onSuccess(info);
                }
            }
        });
    }

    private static <T> void progress(final HttpHandler<T> handler, final long total, final long current) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (handler.getRequestCallBack() != null && !handler.isCancelled()) {
                    handler.getRequestCallBack().onLoading(total, current, false);
                }
            }
        });
    }

    private static <T> void fail(final HttpHandler<T> handler, final HttpException e, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<T> cb = handler.getRequestCallBack();
                if (cb == null) {
                    return;
                }
                if (handler.isCancelled()) {
                    cb.onCancelled();
                } else {
                    cb.onFailure(e, msg);
                }
            }
        });
    }
}
