// Stands in for Ali Baichuan's AlibcBasePage (com.alibaba.baichuan): a Taobao page to open.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
