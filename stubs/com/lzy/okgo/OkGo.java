// Stands in for OkGo 2 (com.lzy.okgo, the app's variant with isOpenDns): request builders over one okhttp client
// with a cookie store (setCookieStore); callbacks run on the main thread.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    /** Set by the splash from the server's config; requests go the same way either way. */
    public boolean isOpenDns;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private volatile CookieStore cookieStore = new BasicCookieStore();

    private OkGo() {
        client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS).cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        CookieStore store = cookieStore;
                        for (Cookie c : cookies) {
                            BasicClientCookie bc = new BasicClientCookie(c.name(), c.value());
                            bc.setDomain(c.domain());
                            bc.setPath(c.path());
                            if (c.persistent()) {
                                bc.setExpiryDate(new Date(c.expiresAt()));
                            }
                            store.addCookie(bc);
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> out = new ArrayList<Cookie>();
                        Date now = new Date();
                        for (org.apache.http.cookie.Cookie c : cookieStore.getCookies()) {
                            if (c.isExpired(now)) {
                                continue;
                            }
                            String domain = c.getDomain() == null || c.getDomain().length() == 0 ? url.host()
                                    : c.getDomain().startsWith(".") ? c.getDomain().substring(1) : c.getDomain();
                            Cookie oc = new Cookie.Builder().name(c.getName()).value(c.getValue() == null ? "" : c.getValue())
                                    .domain(domain).path(c.getPath() == null ? "/" : c.getPath()).build();
                            if (oc.matches(url)) {
                                out.add(oc);
                            }
                        }
                        return out;
                    }
                }).build();
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * The cookies every request sends and every response adds to (OkGo 2 names its own store type
     * here; this one takes the Apache store that xUtils' configCookieStore uses, so both clients can
     * share one session). Until set, an in-memory store of its own.
     */
    public OkGo setCookieStore(CookieStore store) {
        if (store != null) {
            cookieStore = store;
        }
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Handler getDelivery() {
        return delivery;
    }

    /** Cancels every queued and running request. */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }
}
