/*
 * Stores the IP string from a lookup straight into the DeviceInfo passed to its constructor,
 * overwriting whatever address was read locally. onError does nothing, so a failed lookup leaves
 * the field as it was.
 */
package com.ad.sspsdk.model;

import com.ad.sspsdk.net.HttpUtils;

/**
 * IP地址获取回调
 * 
 */
public class IpFetchCallback implements HttpUtils.StringCallback2 {
    public final DeviceInfo device;

    public IpFetchCallback(DeviceInfo device) {
        this.device = device;
    }

    @Override
    public void onError(int code, Exception e) {
        // 错误处理，暂不处理
    }

    @Override
    public void onStringResult(String result) {
        this.device.ip = result;
    }
}
