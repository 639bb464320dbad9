package com.ad.sspsdk.net;

/**
 * 打点上报，只发请求不关心结果
 */
public class PingTask implements Runnable {
    public final String url;

    public PingTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpUtils.request(url, null);
        } catch (Exception ignored) {
        }
    }
}
