// Stands in for Ali Baichuan's OpenType (com.alibaba.baichuan): how a Taobao page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, H5, Native
}
