/** Stand-in for Alibaba Baichuan 4.x (AlibcTrade): the Taobao app is not there, so opening a trade page always fails. */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public final class AlibcTrade {

    private AlibcTrade() {
    }

    /** Reports to the callback (code -1, "未安装淘宝") that the Taobao app is not installed, and returns -1. */
    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        Log.i("AlibcTrade", "openByUrl " + url + " (" + showParams + "; " + taokeParams + "): Taobao app not installed");
        callback.onFailure(-1, "未安装淘宝");
        return -1;
    }
}
