// Stands in for Ali Baichuan's AlibcTradeSDK (com.alibaba.baichuan): not integrated in this version
// (see BaseApplication.initAliBaichuan); accepts its settings.
package com.alibaba.baichuan.android.trade;

public class AlibcTradeSDK {
    public static void setSyncForTaoke(boolean sync) {
    }

    public static void destory() {
    }
}
