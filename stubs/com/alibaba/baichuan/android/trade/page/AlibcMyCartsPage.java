// Stands in for Ali Baichuan's AlibcMyCartsPage (com.alibaba.baichuan): the Taobao cart page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
}
