// Stands in for Ali Baichuan's TradeResult (com.alibaba.baichuan): the outcome of a trade.
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
