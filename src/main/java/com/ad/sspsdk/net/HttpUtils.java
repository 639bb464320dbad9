package com.ad.sspsdk.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ad.sspsdk.model.RequestInfoCollector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SSP网络工具：线程池、请求、主线程回调。
 * 广告服务地址取系统属性 sspsdk.host（默认 https://ssp.example）
 */
public class HttpUtils {

    public static final String DEFAULT_HOST = "https://ssp.example";
    public static final String PATH_AD = "/ssp/ad";
    public static final String PATH_IP = "/ssp/ip";
    public static final int ERROR_NETWORK = -1;

    public interface StringCallback2 {
        void onStringResult(String result);

        void onError(int code, Exception e);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bmp);

        void onError(int code, Exception e);
    }

    /**
     * 懒加载的共用线程池
     */
    public static class ExecutorProvider {
        private ExecutorService executor;

        public synchronized Executor get() {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(4);
            }
            return executor;
        }
    }

    public static final ExecutorProvider executorProvider = new ExecutorProvider();
    public static final ExecutorProvider executors = executorProvider;

    private static Handler mainHandler;

    public static String getHost() {
        return System.getProperty("sspsdk.host", DEFAULT_HOST);
    }

    public static class HttpError extends IOException {
        public final int code;

        public HttpError(int code) {
            super("http " + code);
            this.code = code;
        }
    }

    /**
     * 同步请求，body不为null时以JSON POST
     */
    public static byte[] request(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            String ua = System.getProperty("http.agent");
            if (ua != null) conn.setRequestProperty("User-Agent", ua);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpError(code);
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            is.close();
            return bos.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    public static int errorCode(Exception e) {
        return e instanceof HttpError ? ((HttpError) e).code : ERROR_NETWORK;
    }

    public static synchronized void runOnMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /**
     * 请求广告位的广告，请求体由RequestInfoCollector组装
     */
    public static void requestAd(String adSlotId, StringCallback2 callback) {
        String body = RequestInfoCollector.getInstance().buildRequestJson(adSlotId);
        executors.get().execute(new StringDownloadTask(getHost() + PATH_AD, body, callback));
    }
}
