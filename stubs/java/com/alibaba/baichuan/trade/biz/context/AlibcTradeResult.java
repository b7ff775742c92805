/** Stand-in for Alibaba Baichuan 4.x (AlibcTradeResult): the result of a successful trade page; never made here, as the Taobao app is not there. */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
