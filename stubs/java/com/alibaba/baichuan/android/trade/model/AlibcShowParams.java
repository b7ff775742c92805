/** Stand-in for Alibaba Baichuan 4.x (AlibcShowParams): how a trade page is shown. */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private OpenType openType;
    private String backUrl;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    /** The URL the Taobao app returns to. */
    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    @Override
    public String toString() {
        return "openType=" + openType + ", backUrl=" + backUrl;
    }
}
