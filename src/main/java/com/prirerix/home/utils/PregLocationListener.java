/*
 * Callback pair that receives a Baidu location result on success or on failure.
 */
package com.prirerix.home.utils;

import com.baidu.location.BDLocation;

/**
 * BaiduMapLocation 的定位结果回调。
 */
public interface PregLocationListener {

	void getLocationSuccess(BDLocation location);

	void getLocationFail(BDLocation location);
}
