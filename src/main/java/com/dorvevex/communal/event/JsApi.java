/*
 * Exposes a fixed set of native operations to page scripts through the DSBridge library: each
 * @JavascriptInterface method receives the script's argument and, for all but two methods, a
 * CompletionHandler, and passes both straight to the JsCallback given at construction. The class
 * does no work and holds no state besides that callback, so every result comes from the
 * implementation, which answers through the handler when ready. Adding a call means adding a
 * method here and its twin in JsCallback, which every implementer must then provide.
 */
package com.dorvevex.communal.event;

import android.webkit.JavascriptInterface;

import wendu.dsbridge.CompletionHandler;

public class JsApi {
    /**
     * Set once in the constructor and never replaced; if it is null, the first script call throws
     * NullPointerException inside the bridge method.
     */
    private JsApi.JsCallback jsCallback;
    public JsApi(JsApi.JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    /**
     * 支付宝支付
     *@JavascriptInterface： 不可忽略的注解
     *@param msg：webview传过来的参数
     * handler: 接受传回得值包括正确和失败
     *******************************************************/

    @JavascriptInterface
    public void getAliPay(Object msg, CompletionHandler<String> handler) {
        // Bridge methods run on the WebView's JavaBridge thread rather than the main thread, so an
        // implementation that touches views must post that work to the main looper; the script
        // gets its answer only once the implementation completes handler.
        jsCallback.getAliPay(msg,handler);
    }


    /**
     * 获取微信支付
     *@param msg：从html传递过来的订单信息
     *****************************************************/
    @JavascriptInterface
    public void getWxPay(Object msg, CompletionHandler<String> handler) {
        jsCallback.getWxPay(msg,handler);
    }


    /**
     * 用于html中获取App中gps位置，结果通过handler异步返回
     */
    @JavascriptInterface
    public void getAppGps(Object msg, CompletionHandler<String> handler) {
        jsCallback.getAppGps(msg,handler);
    }


    /**
     * 用于html从APP中获取token，结果通过handler异步返回
     */
    @JavascriptInterface
    public void getAccessToken(Object msg, CompletionHandler<String> handler) {
        jsCallback.getAccessToken(msg, handler);
    }

    /**
     * 页面跳转
     */

    @JavascriptInterface
    public void onHtmlNavigate(Object msg) {
        // Having no CompletionHandler parameter, DSBridge treats this as a synchronous call, and
        // since it returns void the script receives no value back.
        jsCallback.onHtmlNavigate(msg);
    }
    /**
     * 停止页面
     */

    @JavascriptInterface
    public void onStopPage(Object msg) {
        // Same synchronous, no-result form as onHtmlNavigate.
        jsCallback.onStopPage(msg);
    }

    /**
     * 获取版本
     */

    @JavascriptInterface
    public void getAppVersion(Object msg,CompletionHandler<String> handler) {
        jsCallback.getAppVersion(msg,handler);
    }

    /**
     * Same asynchronous form as the methods above: argument and handler go to the callback
     * unchanged.
     */
    @JavascriptInterface
    public void onUploadOne(Object msg,CompletionHandler<String> handler) {
        jsCallback.onUploadOne(msg,handler);
    }
    /*
       通过html获取 用户信息
     */
    @JavascriptInterface
    public void getUserInfo(Object msg, CompletionHandler<String> handler) {
        jsCallback.getUserInfo(msg, handler);
    }

    /**
     * 通过app向淘宝发起淘礼金请求
     */
    @JavascriptInterface
    public void ToTaobaoTlj(Object msg,CompletionHandler<String> handler) {
        // DSBridge matches methods by exact name, so page scripts must call this one, and
        // ToTaobaoDetail, with the leading capital letter.
        jsCallback.ToTaobaoTlj(msg,handler);
    }

    /**
     * 通过app打开淘宝详情页面
     */
    @JavascriptInterface
    public void ToTaobaoDetail(Object msg,CompletionHandler<String> handler) {
        jsCallback.ToTaobaoDetail(msg,handler);
    }
    /**
     * tkl码复制
     */
    @JavascriptInterface
    public void copyTkl(Object msg,CompletionHandler<String> handler) {
        jsCallback.copyTkl(msg,handler);
    }
    /**
     * 微信判断
     *
     */
    @JavascriptInterface
    public void onOpenWeixin(Object msg,CompletionHandler<String> handler) {
        jsCallback.onOpenWeixin(msg,handler);
    }



    /**
     * 微信分享
     *
     */
    @JavascriptInterface
    public void onShareWeixin(Object msg,CompletionHandler<String> handler) {
        jsCallback.onShareWeixin(msg,handler);
    }

    /**
     * 微信登录
     *
     */
    @JavascriptInterface
    public void onWxLogin(Object msg,CompletionHandler<String> handler) {
        jsCallback.onWxLogin(msg,handler);
    }
    /**
     * 获取微信用户信息
     *
     */
    @JavascriptInterface
    public void getWxUserInfo(Object msg,CompletionHandler<String> handler) {
        jsCallback.getWxUserInfo(msg,handler);
    }

    /**
     * 选择图片
     *
     */
    @JavascriptInterface
    public void chooseImage(Object msg,CompletionHandler<String> handler) {
        jsCallback.chooseImage(msg,handler);
    }
    /**
     * 邀请协推
     *
     */
    @JavascriptInterface
    public void onInvite(Object msg,CompletionHandler<String> handler) {
        jsCallback.onInvite(msg,handler);
    }

    /**
     * 获取图片Base64
     *
     */
    @JavascriptInterface
    public void getImageBase64(Object msg,CompletionHandler<String> handler) {
        // As with every handler here, the result type is String, so any binary result must reach
        // the script already encoded as text.
        jsCallback.getImageBase64(msg,handler);
    }

    /**
     * jsInterface接口
     */
    public interface JsCallback {
        /**
         * Each method mirrors the bridge method of the same name and parameters; onHtmlNavigate
         * and onStopPage are the only ones without a handler, matching the synchronous bridge
         * calls.
         */
        void getAliPay(Object msg,CompletionHandler<String> handler);

        void getWxPay(Object msg,CompletionHandler<String> handler);

        void getAppGps(Object msg,CompletionHandler<String> handler);

        void getAccessToken(Object msg,CompletionHandler<String> handler);

        void onHtmlNavigate(Object msg);

        void onStopPage(Object msg);

        void getAppVersion(Object msg,CompletionHandler<String> handler);

        void onUploadOne(Object msg,CompletionHandler<String> handler);

        void getUserInfo(Object msg,CompletionHandler<String> handler);

        void ToTaobaoTlj(Object msg,CompletionHandler<String> handler);

        void ToTaobaoDetail(Object msg,CompletionHandler<String> handler);

        void copyTkl(Object msg,CompletionHandler<String> handler);

        void onOpenWeixin(Object msg,CompletionHandler<String> handler);

        void onShareWeixin(Object msg,CompletionHandler<String> handler);

        void onWxLogin(Object msg,CompletionHandler<String> handler);

        void getWxUserInfo(Object msg,CompletionHandler<String> handler);

        void chooseImage(Object msg,CompletionHandler<String> handler);

        void onInvite(Object msg,CompletionHandler<String> handler);

        void getImageBase64(Object msg,CompletionHandler<String> handler);
    }

}
