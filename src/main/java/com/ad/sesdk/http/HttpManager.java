/*
 * Builds the SDK's server requests: the init POST, the GET for a position's plan, and the report
 * POST that expects no answer. All go through HttpUtil to a host read from a system property. The
 * app id from setAppId is shared state added to position and report requests. It must be set
 * before those calls, or they carry an empty id.
 */
package com.ad.sesdk.http;

import android.net.Uri;

import org.json.JSONObject;

/**
 * SDK服务端接口：初始化、广告位播放计划、结果上报。
 * 服务地址取系统属性 sesdk.host（默认 https://sead.example）
 */
public class HttpManager {

    public static final String DEFAULT_HOST = "https://sead.example";
    public static final String PATH_INIT = "/sdk/init";
    public static final String PATH_POSITION = "/sdk/position";
    public static final String PATH_REPORT = "/sdk/report";

    private static volatile HttpManager instance;
    /**
     * Empty until setAppId runs; a null argument is stored as an empty string.
     */
    private String appId = "";

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public static String getHost() {
        // Read again for every request, so changing the property affects later calls.
        return System.getProperty("sesdk.host", DEFAULT_HOST);
    }

    public void setAppId(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    /**
     * 初始化请求，body为应用及设备信息
     */
    public void init(JSONObject body, HttpUtil.StringCallback2 callback) {
        // body must not be null, because toString is called on it directly.
        HttpUtil.post(getHost() + PATH_INIT, body.toString(), callback);
    }

    /**
     * 请求广告位的播放计划
     */
    public void fetchPosition(String posId, HttpUtil.StringCallback2 callback) {
        // The ids are URL-encoded so characters such as & or = cannot break the query string.
        String url = getHost() + PATH_POSITION + "?app_id=" + Uri.encode(appId) + "&pos_id=" + Uri.encode(posId);
        HttpUtil.get(url, callback);
    }

    /**
     * 加载结果上报：status 1成功 0失败，msg为失败原因
     */
    public void reportResult(int taskId, int adId, int status, String msg) {
        report("result", taskId, adId, status, msg);
    }

    public void report(String type, int taskId, int adId, int status, String msg) {
        // Any failure while building the JSON is swallowed, and the report is then skipped.
        try {
            JSONObject body = new JSONObject();
            body.put("app_id", appId);
            body.put("type", type);
            body.put("task_id", taskId);
            body.put("ad_id", adId);
            body.put("status", status);
            body.put("msg", msg == null ? "" : msg);
            body.put("ts", System.currentTimeMillis());
            // The null callback means the server's answer and any network error are discarded.
            HttpUtil.post(getHost() + PATH_REPORT, body.toString(), null);
        } catch (Exception ignored) {
        }
    }
}
