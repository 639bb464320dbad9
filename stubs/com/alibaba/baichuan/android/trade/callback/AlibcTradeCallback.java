// Stands in for Ali Baichuan's AlibcTradeCallback (com.alibaba.baichuan): the result of a Taobao trade.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.TradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(TradeResult result);

    void onFailure(int code, String msg);
}
