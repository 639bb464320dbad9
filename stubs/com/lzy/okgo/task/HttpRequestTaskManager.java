// Stands in for OkGo's HttpRequestTaskManager (com.lzy.okgo): stops the requests still running when the app closes.
package com.lzy.okgo.task;

import com.lzy.okgo.OkGo;

public class HttpRequestTaskManager {
    private static final HttpRequestTaskManager INSTANCE = new HttpRequestTaskManager();

    public static HttpRequestTaskManager getInstance() {
        return INSTANCE;
    }

    public void setStop() {
        OkGo.getInstance().cancelAll();
    }
}
