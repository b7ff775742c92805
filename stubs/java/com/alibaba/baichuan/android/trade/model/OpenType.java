/** Stand-in for Alibaba Baichuan 4.x (OpenType): how a trade page opens; Native = in the Taobao app. */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
