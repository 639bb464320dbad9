// Stands in for Baidu map's BaiduMapNavigation (com.baidu.mapapi): the Baidu Map app is not on this
// device, so opening navigation reports it missing.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("Baidu Map app not installed");
    }
}
