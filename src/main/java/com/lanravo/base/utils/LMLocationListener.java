package com.lanravo.base.utils;

import com.prirerix.home.utils.PregLocationListener;

/**
 * 定位结果回调（getLocationSuccess / getLocationFail），交给 BaiduMapLocation
 */
public interface LMLocationListener extends PregLocationListener {
}
