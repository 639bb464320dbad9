package com.ad.sspsdk.net;

/**
 * 向广告服务查询本机的出口IP，结果交给回调
 */
public class IpLookupTask implements Runnable {
    public final HttpUtils.StringCallback2 callback;

    public IpLookupTask(HttpUtils.StringCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String ip = new String(HttpUtils.request(HttpUtils.getHost() + HttpUtils.PATH_IP, null), "UTF-8").trim();
            if (callback != null && ip.length() > 0) callback.onStringResult(ip);
        } catch (Exception e) {
            if (callback != null) callback.onError(HttpUtils.errorCode(e), e);
        }
    }
}
