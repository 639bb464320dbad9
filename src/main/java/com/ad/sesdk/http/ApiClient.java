/*
 * Lazily created singleton that forwards load results, shows and clicks to HttpManager's report
 * call; show and click are always sent with status 1 and an empty message.
 */
package com.ad.sesdk.http;

/**
 * 广告事件上报：加载结果、展示、点击
 */
public class ApiClient {

    private static volatile ApiClient instance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing an instance that
     * is only partly built.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public void reportResult(int taskId, int adId, int status, String msg) {
        HttpManager.getInstance().reportResult(taskId, adId, status, msg);
    }

    public void reportShow(int taskId, int adId) {
        HttpManager.getInstance().report("show", taskId, adId, 1, "");
    }

    public void reportClick(int taskId, int adId) {
        HttpManager.getInstance().report("click", taskId, adId, 1, "");
    }
}
