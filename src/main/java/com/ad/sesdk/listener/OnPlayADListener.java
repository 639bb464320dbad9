/*
 * Callbacks for a position request and its candidates; a replaceRate value comes with both the
 * single-ad result and the list result.
 */
package com.ad.sesdk.listener;

import com.ad.sesdk.bean.AdInfo2;

import java.util.List;

/**
 * 广告位请求结果：唯一广告走onPlayAD，列表走onListPlayAD；列表中每个候选的加载结果走onLoadSuccess/onLoadFail
 */
public interface OnPlayADListener {
    void onPlayAD(AdInfo2 adInfo, int replaceRate);

    void onListPlayAD(List<AdInfo2> adInfoList, int replaceRate);

    void onLoadSuccess(AdInfo2 adInfo);

    void onLoadFail(AdInfo2 adInfo, int errorCode);
}
