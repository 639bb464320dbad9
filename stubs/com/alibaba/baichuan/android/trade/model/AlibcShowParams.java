// Stands in for Ali Baichuan's AlibcShowParams (com.alibaba.baichuan): how to show a Taobao page.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public final OpenType openType;
    public final boolean isClose;

    public AlibcShowParams(OpenType openType, boolean isClose) {
        this.openType = openType;
        this.isClose = isClose;
    }
}
