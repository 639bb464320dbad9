package com.ad.sesdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：在线程池中请求，结果在主线程回调
 */
public class HttpUtil {

    public static final int ERROR_NETWORK = -1;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static Handler mainHandler;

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

    private static void request(final String url, final String body, final StringCallback2 callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = ERROR_NETWORK;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                        OutputStream os = conn.getOutputStream();
                        os.write(body.getBytes("UTF-8"));
                        os.close();
                    }
                    code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("http " + code);
                    }
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = is.read(buf)) > 0) {
                        bos.write(buf, 0, n);
                    }
                    is.close();
                    conn.disconnect();
                    final String resp = bos.toString("UTF-8");
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onSuccess(resp);
                        }
                    });
                } catch (final Exception e) {
                    final int err = code;
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onError(err, e);
                        }
                    });
                }
            }
        });
    }

    public static synchronized void runOnMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
