package com.lanravo.base.utils;

import com.baidu.location.BDLocation;

/**
 * 定位结果回调
 */
public interface LMLocationListener {

	void getLocationSuccess(BDLocation location);

	void getLocationFail(BDLocation location);
}
