/*
 * Hosts a bridge-enabled WebView inside AgentWeb and exposes native services to its pages through
 * the JsApi.JsCallback methods: Alipay and WeChat payment, device location, image picking and
 * upload, sharing, WeChat login and stored account data. The page URL comes from the "url" extra
 * or, when that extra is missing, from the "url" query parameter of the intent's data URI. The
 * WebViewClient hands app schemes to other apps and reroutes Taobao and Tmall item pages to
 * TbGoodsInfoActivity. Asynchronous callbacks first store their CompletionHandler in the shared
 * handler field, and the reply is sent later from mHandler, mLocationListener, onActivityResult or
 * an EventBus subscriber, completing whichever handler is stored at that moment. Simpler callbacks
 * answer at once through their own handler argument.
 */
package com.dorvevex.communal.activity.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.apkfuns.logutils.LogUtils;
import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.Constants;
import com.dorvevex.communal.base.MessageWrap;
import com.dorvevex.communal.base.ViewManager;
import com.dorvevex.communal.bean.InviteBean;
import com.dorvevex.communal.bean.LoginUserInfo;
import com.dorvevex.communal.bean.PayResult;
import com.dorvevex.communal.event.JsApi;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.DiyDialog;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.NetUtils;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.SwitchSchedulers;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.WebDataHelper;
import com.dorvevex.communal.util.dialog.CommonUpDialog;
import com.dorvevex.communal.util.imageselector.QiNiuUtils;
import com.dorvevex.communal.widget.ImageTextView;
import com.dorvevex.communal.wxapi.WxApiUtils;
import com.google.gson.Gson;
import com.hb.dialog.myDialog.ActionSheetDialog;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.master.permissionhelper.PermissionHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import google.architecture.common.R;

import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * 加载网页打开的
 */

public class DSBridgeWebActivity extends BaseActivity implements JsApi.JsCallback {
    /**
     * Checked by shouldInterceptRequest so that some page resources can be replaced with local
     * copies. It is created in onActivityCreate before the first load, so the WebViewClient can
     * rely on it being set.
     */
    private WebDataHelper mDataHelper;
    /**
     * Created in code rather than inflated, so its settings and the JsApi object are in place
     * before AgentWeb attaches it. The back icon, the back key and onActivityResult also navigate
     * through it.
     */
    private DWebView dWebView;
    private CommonTitleBar titleBar;
    private ProgressBar progressBar;
    /**
     * Registered in onActivityCreate and used only by getWxPay to send the PayReq; wxLogin builds
     * and registers its own separate instance.
     */
    private IWXAPI api;
    /**
     * Pending reply channel to the page. getAliPay, getWxPay, getAppGps, onUploadOne, chooseImage
     * and getWxUserInfo overwrite it, and the asynchronous callbacks complete whatever it holds
     * when their result arrives, so a second such call made before the first finishes takes over
     * the reply.
     */
    private CompletionHandler<String> handler;
    private PermissionHelper permissionHelper;
    /**
     * The "type" value from the last onUploadOne request. onActivityResult compares it with
     * "public": a match means upload mode 0 and a direct URL reply, anything else means mode 1 and
     * a second request for a server-issued URL.
     */
    private String type;
    /**
     * Cached result of the poster-template request. Once it is set, getPosters shows the dialog
     * without another request, and showDiaog reads its invite URL for sharing.
     */
    private InviteBean inviteBean;
    /**
     * Compressed paths that chooseImage returned to the page. getImageBase64 encodes a path only
     * when it is in this set, so the page can read back only images it was given. The set is
     * synchronized because the picker observer writes it and bridge calls read it.
     */
    private final Set<String> chosenImagePaths = Collections.synchronizedSet(new HashSet<>());
    /**
     * Request code for chooseImage's multi-image picker. It is kept apart from
     * PictureConfig.CHOOSE_REQUEST, which onUploadOne uses, so onActivityResult can reply with a
     * path list for one and an uploaded URL for the other.
     */
    public static final int YINGE = 1888;

    /**
     * 判断微信登录
     */
    private int wxLoginType = 0;
    /**
     * The message what-value that the Alipay thread in getAliPay sends and mHandler switches on.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread.
     * getPosters posts message 1 here after caching inviteBean, so showDiaog inflates and shows
     * the dialog on that thread; any other what-value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showDiaog();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Replaced on each getLocation call, which destroys the previous client first; onDestroy
     * destroys the current one.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Turns an AMap fix into the same JSON shape that getAppGps builds from an intent extra, so
     * the page sees one format either way. Error code 0 means success. Any other code is only
     * logged, and a null location is ignored, so in both of those cases the page gets no reply.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        //异步获取定位结果
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    double lat = aMapLocation.getLatitude();
                    double lng = aMapLocation.getLongitude();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Example reply:
                        // {"lat":31.2,"lng":121.4,"city":…,"province":…,"district":…,"fullAddress":…}.
                        // put throws JSONException only for a NaN or infinite double, and in that
                        // case nothing is sent.
                        jsonObject.put("lat", lat);
                        jsonObject.put("lng", lng);
                        jsonObject.put("city", aMapLocation.getCity());
                        jsonObject.put("province", aMapLocation.getProvince());
                        jsonObject.put("district", aMapLocation.getDistrict());
                        jsonObject.put("fullAddress", aMapLocation.getAddress());
                        handler.complete(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Every page load passes through this client: resources may be served locally, app schemes
     * leave the WebView, SSL errors stop loads, item pages open natively, and some sites have
     * elements hidden once they finish loading.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            // Only this String overload is overridden. When the helper claims the URL but returns
            // null, the request goes to the network as if it had not matched.
            if (mDataHelper.hasLocalResource(url)) {
                WebResourceResponse webResourceResponse = mDataHelper
                        .getReplacedWebResourceResponse(getApplicationContext(), url);
                if (webResourceResponse != null) {
                    return webResourceResponse;
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // WebViewClient's default for this request-based overload forwards the URL string to
            // the overload below, so newer and older Android versions share the same scheme
            // handling.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("weixin://")) { //加载的url是微信格式的就打开
                try {
                    //以下固定写法
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) { // 防止没有安装微信 否则APP会crash
                    Toast.makeText(mActivity, "该手机没有安装微信", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            if (url.startsWith("alipays://") || url.startsWith("alipay")) {
                try {
                    // 以下固定写法
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) { // 防止没有安装支付宝app
                }
                return true;
            }
            if (url.startsWith("imeituan://")) {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }
            // "http" also covers "https". Among web URLs, only WeChat H5 pay pages on
            // wx.tenpay.com are handled here; all others reach the final return false and load in
            // the WebView as usual.
            if (url.startsWith("http") || url.startsWith("https")) {
                // 识别微信H5支付
                if (url.contains("wx.tenpay.com")) {
                    // 微信H5支付需要以商户注册的域名作为Referer
                    String realm = "https://www.merchant.example";
                    // On Android 4.4.3 and 4.4.4, the pay URL is reached through a tiny HTML page
                    // loaded with realm as its base URL, whose script then navigates to the URL
                    // from that origin. The flag makes this happen once, because the scripted
                    // navigation comes back through this method.
                    if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                        // 第一次防止死循环，判断url
                        if (firstVisitWXH5PayUrl) {
                            view.loadDataWithBaseURL(realm,
                                    "<script>window.location.href=\"" + url
                                            + "\";</script>", "text/html", "utf-8",
                                    null);
                            firstVisitWXH5PayUrl = false;
                            return false;
                        }
                    } else {
                        // On other versions, the URL is loaded again with an explicit Referer
                        // header, and returning true cancels the original load that lacked it.
                        Map<String, String> extraHeaders = new HashMap<String, String>(
                                1);
                        extraHeaders.put("Referer", realm);
                        view.loadUrl(url, extraHeaders);
                        return true;
                    }
                }
            } else {
                // Every non-web scheme returns true, so none of them loads in the WebView. Only
                // androidamap and baidumap links are launched, with NEW_TASK and SINGLE_TOP, and a
                // failed launch is only printed.
                try {
                    if (url.startsWith("androidamap")||url.startsWith("baidumap")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load; the user is never asked whether to proceed.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // onPageStart becomes true only after the first onPageFinished. So this URL closes the
            // activity only when it is navigated to later, not when it is the page the activity
            // first opened.
            if (onPageStart && url.contains("https://h5.app.example/other")) {
                finish();
            }

            // The Tmall item id is the text between "&id=" and "&pic=", or up to the end when
            // "&pic=" is absent (-1) or comes earlier. Example: ".../item.htm?a=1&id=678&pic=x"
            // gives "678". The WebView load itself is not cancelled here.
            if (url.startsWith("https://detail.m.tmall.com/item.htm") && (url.contains("&id="))) { //天猫商品页改用本地商品详情打开
                String str1 = "&id=";
                int length1 = str1.length();
                int index = url.indexOf(str1) + length1;
                int lastIndex = url.indexOf("&pic=");
                if (lastIndex < index) {
                    lastIndex = url.length();
                }
                String id = url.substring(index, lastIndex);
                startActivityForResult(new Intent(mActivity, TbGoodsInfoActivity.class).putExtra("itemId", id), 200);
            } else if (url.startsWith("https://h5.m.taobao.com") && (url.contains("?id="))) { //淘宝商品页改用本地商品详情打开
                String str = "?id=";
                int length = str.length();
                int index = url.indexOf(str) + length;
                int lastIndex = url.indexOf("&spm=");
                if (lastIndex < index) {
                    lastIndex = url.length();
                }
                String id = url.substring(index, lastIndex);
                startActivityForResult(new Intent(mActivity, TbGoodsInfoActivity.class).putExtra("itemId", id), 200);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Read by onPageStarted; once set, it stays true for the rest of the activity's life.
            onPageStart = true;

            // For m.ly.com pages, the first loadUrl defines hideOther from Tong_javascript and the
            // second calls it, so the definition must be loaded first.
            if (url.contains("https://m.ly.com")) {
                view.loadUrl(Tong_javascript);
                view.loadUrl("javascript:hideOther();");
            }
            super.onPageFinished(view, url);
            if (url.contains("https://m.ly.com")) {
                view.loadUrl(Tong_javascript);
                view.loadUrl("javascript:hideOther();");
            }

            // An extra "flag" of 1001 hides list-page elements by class index and id. Each snippet
            // runs as its own javascript: URL, so an element missing from a page stops only that
            // snippet.
            if (getIntent().getIntExtra("flag", 0) == 1001) {
                //隐藏酒店列表界面的底部标题
                view.loadUrl("javascript:(function() { document.getElementsByClassName('clear')[2].style.display='none'; })()");
                //隐藏底部按钮
                view.loadUrl("javascript:(function() { document.getElementsByClassName('footer')[0].style.display='none'; })()");
                //隐藏同程领券.优惠券暂不可用.
                view.loadUrl("javascript:(function() { document.getElementById('recommDivId').style.display='none';})()");
                view.loadUrl("javascript:(function() { document.getElementById('coupDiv').style.display='none';})()");
            }
        }
    };

    private boolean onPageStart = false;

    //===================同程旅游====================
    String Tong_javascript = "javascript:"
            + "function hideOther() {"
            + "var headers = document.documentElement.getElementsByClassName('homeToApp-layer1')[0];"
            + "var lastHeader = document.documentElement.getElementsByClassName('homeToApp-layer2')[0];"
            + "document.getElementsByClassName('homeToApp-layerIco')[0].style.display = 'none';"
            + "document.documentElement.getElementsByClassName('homeToApp-modulue')[0].style.display = 'none';"
            + "headers.style.display = 'none';"
            + "lastHeader.style.display = 'none';"
            + "}";


    /**
     * Cleared after the first wrapped redirect on 4.4.3 or 4.4.4 and never set back in this class.
     * Later tenpay URLs on those versions skip the wrapper and load through the final return
     * false.
     */
    private boolean firstVisitWXH5PayUrl = true;
    /**
     * Used only for the app-cache quota and the progress bar. The received title is not shown,
     * because the title bar text comes from the "title" extra.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the space requested: a request for 5 MB raises the quota to 10 MB.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. The first lower value of the next load shows it again before
            // setting the progress, so every load starts with the bar visible.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Order matters here. The layout and title bar must exist before listeners attach,
        // mDataHelper and the WebView settings must be ready before AgentWeb starts loading, and
        // an outside link that is not accepted finishes the activity before any load.
        setContentView(R.layout.activity_dsbridge_web);
        titleBar = findViewById(R.id.titleBar);
        mDataHelper = new WebDataHelper();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //注册微信支付
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        dWebView = new DWebView(this);
        String defaultUserAgent = dWebView.getSettings().getUserAgentString();
        // Appends a fixed app marker to the default user agent so pages can tell they are running
        // inside this app.
        dWebView.getSettings().setUserAgentString(defaultUserAgent + ";APP_NAME/ShengYiKuai");
        dWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        WebSettings webSettings = dWebView.getSettings();
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //传递参数js可以使用
        webSettings.setJavaScriptEnabled(true);
        //启用定位
        webSettings.setGeolocationEnabled(true);

        // File access stays on for the WebView itself, but pages loaded from file: URLs may not
        // read other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        // The cache mode is chosen once, at creation. With a connection, pages load normally;
        // offline, they come from the cache when a cached copy exists.
        if (NetUtils.isNetConnected(mActivity)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The database and app cache share a "webcache" folder under the files directory, the same
        // folder that clearWebViewCache deletes.
        final String cacheDirPath = mActivity.getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheEnabled(true);
        // Exposes JsApi, which calls back into this activity, to page scripts under a null
        // namespace.
        dWebView.addJavascriptObject(new JsApi(this), null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(dWebView, true);
        }
        // The "url" extra takes priority. The data URI is read only when that extra is missing,
        // and its "url" query parameter must start with Constants.H5 or the activity closes at
        // once.
        String url = getIntent().getStringExtra("url");
        Uri uri = getIntent().getData();
        if (uri != null && url == null) {
            url = uri.getQueryParameter("url");
            // A link from outside the app opens only the app's own H5 pages, which the bridge serves
            if (url == null || !url.startsWith(Constants.H5)) {
                finish();
                return;
            }
        }
        // AgentWeb places dWebView in mFrameLayout at MATCH_PARENT (-1) in both directions. It
        // drops its own indicator because progressBar shows progress, installs the two clients
        // above, and sets OpenOtherPageWays.DISALLOW.
        AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) findViewById(R.id.mFrameLayout), new FrameLayout.LayoutParams(-1, -1))
                .closeIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setWebView(dWebView)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb()
                .ready()
                .go(url);

        // Only AMap download links are acted on: when the AMap app package is not installed, the
        // link opens in a browsable app. Every other download is ignored.
        dWebView.setDownloadListener((url1, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (url1.contains("amapdownload")) {
                if (!isAvilible(mActivity, "com.autonavi.minimap")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url1);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });

        // The back icon walks WebView history before closing the activity; the close icon always
        // finishes at once.
        titleBar.getLeftCustomView().findViewById(R.id.ivBack).setOnClickListener(v -> {
            if (dWebView.canGoBack()) {
                dWebView.goBack();
            } else {
                finish();
            }

        });
        titleBar.getLeftCustomView().findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getCenterTextView().setText(getIntent().getStringExtra("title"));
        // Sharing uses the original "url" extra with "shareTitle" and "shareImage", not the page
        // currently shown. Without "withShare", the right area of the title bar is hidden.
        if (getIntent().getBooleanExtra("withShare", false)) {
            titleBar.getRightCustomView().findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WxApiUtils.shareUrl(mActivity, getIntent().getStringExtra("url"), getIntent().getStringExtra("shareTitle"), getIntent().getStringExtra("shareImage"), "看你骨骼精奇，送你一本省钱秘笈，点击查看>>>");
                }
            });
        } else {
            titleBar.getRightCustomView().setVisibility(View.GONE);
        }
    }

    @Override
    public void showFindGoods(CommonUpDialog.DialogIsClose callBack) {

    }

    /**
     * Posted through EventBus after a WeChat payment. true completes the stored handler with "1";
     * false leaves the page without a reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPay(MessageWrap<Boolean> event) {
        if (event.getBean()) {
            handler.complete("1");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        if (ViewManager.getInstance().getActivitySize() < 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("native://activity/main"));
            startActivity(intent);
        }
    }

    /**
     * Runs after location permission is granted. The fix arrives later in mLocationListener, which
     * completes the handler that getAppGps stored. Mock locations are refused, and the purpose is
     * set to SignIn.
     */
    public void getLocation() {
        //初始化定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        /**
         * 设置场景类型
         */
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            //停止定位后，本地定位服务并不会被销毁
            mLocationClient.stopLocation();
            //开始定位
            mLocationClient.startLocation();
        }

        //选择定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //开始定位
        mLocationClient.startLocation();
    }

    /**
     * Requests coarse and fine location plus network state under request code 100, with results
     * arriving through onRequestPermissionsResult. A full grant starts getLocation, a partial
     * grant requests the whole set again, and a denial by the system shows the settings dialog.
     */
    private void getPermission() {
        permissionHelper = new PermissionHelper(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE}, 100);
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                getLocation();
            }

            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission) {
                getPermission();
            }

            @Override
            public void onPermissionDenied() {
                // A plain denial asks no more; the page goes on without a location.
            }

            @Override
            public void onPermissionDeniedBySystem() {
                showMissingPermissionDialog();
            }
        });
    }

    /**
     * The dialog cannot be cancelled. "取消" finishes the activity, and "设置" opens this app's
     * details page in system settings so the user can grant location.
     */
    public void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        builder.setMessage("当前应用缺少-定位-权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("取消", (dialog, which) -> {
            alertDialog.dismiss();
            finish();
        });
        builder.setPositiveButton("设置", (dialog, which) -> {
            alertDialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper exists only after getPermission has run, hence the null check.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Receives the Alipay result map from getAliPay's worker thread on the main thread. Status
     * "9000" completes the handler with "1" and finishes through ViewManager; any other status is
     * only logged, and the page gets no reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        LogUtils.d("支付成功");
                        handler.complete("1");
                        ViewManager.getInstance().finishActivity();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        LogUtils.d("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the payment UI returns, so it runs on a new thread and posts its result
     * map to mHandler with SDK_PAY_FLAG. The page's order string is passed on as is, and true asks
     * the SDK to show its loading view.
     */
    @Override
    public void getAliPay(Object object, CompletionHandler<String> handler) {
        this.handler = handler;
        // 必须异步调用
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(mActivity);
            Map<String, String> result = alipay.payV2(object.toString(), true);
            Log.i("msp", result.toString());
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the page's JSON into a PayReq, mapping "package" to packageValue and "paySign" to
     * sign; the outcome comes back through onWxPay. A null object sends nothing and completes
     * nothing.
     */
    @Override
    public void getWxPay(Object object, CompletionHandler<String> handler) {
        this.handler = handler;
        com.alibaba.fastjson.JSONObject jsonObject;
        if (object != null) {
            jsonObject = JSON.parseObject(object.toString());
            PayReq request = new PayReq();
            request.appId = jsonObject.getString("appId");
            request.partnerId = jsonObject.getString("partnerId");
            request.prepayId = jsonObject.getString("prepayId");
            request.packageValue = jsonObject.getString("package");
            request.nonceStr = jsonObject.getString("nonceStr");
            request.timeStamp = jsonObject.getString("timeStamp");
            request.sign = jsonObject.getString("paySign");
            api.sendReq(request);
        }
    }

    /**
     * A location passed in the "location" extra produces an immediate reply. Without one, the
     * reply waits for permission and a fresh fix from getLocation.
     */
    @Override
    public void getAppGps(Object object, CompletionHandler<String> handler) {
        this.handler = handler;
        AMapLocation location = (AMapLocation) getIntent().getParcelableExtra("location");
        if (null == location) {
            getPermission();
            return;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            jsonObject.put("city", location.getCity());
            jsonObject.put("province", location.getProvince());
            jsonObject.put("district", location.getDistrict());
            jsonObject.put("fullAddress", location.getAddress());
            handler.complete(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with the stored "token" as text, or with the default "" when no token is stored.
     */
    @Override
    public void getAccessToken(Object object, CompletionHandler<String> handler) {
        handler.complete(String.valueOf(SPUtils.get("token", "")));
    }

    /**
     * Opens whatever URI the page sends, using ACTION_VIEW; no reply is sent.
     */
    @Override
    public void onHtmlNavigate(Object object) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(object.toString()));
        startActivity(intent);
    }

    /**
     * Always replies "1.0".
     */
    @Override
    public void getAppVersion(Object object, CompletionHandler<String> handler) {
        String code = "1.0";
        handler.complete(code);
    }

    /**
     * Returns result code 200 to the calling activity and closes through ViewManager.
     */
    @Override
    public void onStopPage(Object object) {
        setResult(200);
        ViewManager.getInstance().finishActivity();
    }

    /**
     * The action sheet offers either the camera or a single gallery pick, and both return under
     * PictureConfig.CHOOSE_REQUEST. Their minimum compress sizes are 100 and 1000 respectively.
     * onActivityResult uploads the picked image according to the stored type.
     */
    @Override
    public void onUploadOne(Object object, CompletionHandler<String> handler) {
        this.handler = handler;
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(object.toString());
        type = jsonObject.getString("type");
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity).builder().setTitle("请选择").addSheetItem("拍照", null, which -> PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).compress(true).glideOverride(160, 160).minimumCompressSize(100).forResult(PictureConfig.CHOOSE_REQUEST)).addSheetItem("从手机相册选择", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                PictureSelector.create(DSBridgeWebActivity.this).openGallery(PictureMimeType.ofImage()).isCamera(false).selectionMode(PictureConfig.SINGLE).compress(true).glideOverride(160, 160).minimumCompressSize(1000).forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        dialog.show();

    }

    /**
     * "count" caps how many images can be picked. A missing or non-numeric count makes getInt
     * throw, and the page gets code 300 with empty data. Results return under YINGE.
     */
    @Override
    public void chooseImage(Object object, CompletionHandler<String> handler) {
        this.handler = handler;
        try {
            JSONObject sponsorAddress = new JSONObject(object.toString());
            int count = sponsorAddress.getInt("count");
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).isCamera(false).minimumCompressSize(1000).compress(true).cropCompressQuality(150).maxSelectNum(count) // 最大图片选择数量
                    .forResult(YINGE);

        } catch (Exception e) {
            e.printStackTrace();
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("errMsg", "count值为空");
            json.put("code", 300);
            json.put("data", "");
            handler.complete(json.toJSONString());
        }

    }

    /**
     * The reply's data is always a one-element list. It holds a Base64 string when localId is a
     * path chooseImage returned and the file can be read, and null otherwise; the code is 200
     * either way.
     */
    @Override
    public void getImageBase64(Object object, CompletionHandler<String> handler) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(object.toString());
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        String localId = jsonObject.getString("localId");
        json.put("data", Collections.singletonList(chosenImagePaths.contains(localId) ? imageToBase64(localId) : null));
        json.put("code", 200);
        json.put("errMsg", "");
        handler.complete(json.toJSONString());
    }


    /**
     * Replies with the stored userInfo JSON text, which onGetMessage writes after WeChat login, or
     * "" when none is stored.
     */
    @Override
    public void getUserInfo(Object object, CompletionHandler<String> handler) {
        handler.complete(String.valueOf(SPUtils.get("userInfo", "")));
    }

    /**
     * Opens the page's URL through openByUrl; no reply is sent.
     */
    @Override
    public void ToTaobaoTlj(Object object, CompletionHandler<String> handler) {
        openByUrl(object.toString());
    }

    /**
     * Opens native item details with the page's value as itemId. Unlike the URL reroutes in
     * onPageStarted, it is not started for a result.
     */
    @Override
    public void ToTaobaoDetail(Object object, CompletionHandler<String> handler) {
        Intent intent = new Intent(mActivity, TbGoodsInfoActivity.class);
        intent.putExtra("itemId", object.toString());
        startActivity(intent);
    }

    /**
     * Replies "1" only when copy returns true; otherwise the page gets no reply.
     */
    @Override
    public void copyTkl(Object object, CompletionHandler<String> handler) {
        if (copy(object.toString())) {
            handler.complete("1");
        }
    }

    /**
     * Only launches WeChat; the handler is never completed.
     */
    @Override
    public void onOpenWeixin(Object object, CompletionHandler<String> handler) {
        getWechatApi();
    }

    /**
     * Fetches the poster template at most once per activity while it succeeds, showing the loading
     * dialog (true) during the request. A failed request leaves inviteBean null, so the next call
     * tries again; once the template is cached, the dialog opens directly.
     */
    private void getPosters() {
        if (inviteBean == null) {
            AppDataRepository.get("https://api.app.example/Tk/api/service/personal/invite/poster/template.service",
                    new HashMap(), new IStringToBean<CommonBean>() {
                        @Override
                        public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                            s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                        }
                    }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                        @Override
                        public void onNext(CommonBean bean) {
                            if (bean.getCode() == 200) {
                                // The result object is written back to JSON and parsed into
                                // InviteBean. Posting to mMainHandler then shows the dialog.
                                inviteBean = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()), InviteBean.class);
                                mMainHandler.sendEmptyMessage(1);
                            } else {
                                UIUtils.t(bean.getMsg(), false, Toast.LENGTH_LONG);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            UIUtils.t("连接服务器失败！", false, Toast.LENGTH_LONG);
                        }
                    }));
        } else {
            showDiaog();
        }
    }

    /**
     * Shows the invite dialog; no reply is sent to the page.
     */
    @Override
    public void onInvite(Object object, CompletionHandler<String> handler) {
        getPosters();
    }

    /**
     * 生成二维码海报的弹框
     */
    private void showDiaog() {
        // Builds a new dialog from generalize_earnings_layout on every call. The poster button
        // routes to InviteFriendsActivity by its ARouter path, and the link button shares
        // inviteBean's invite URL over WeChat.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.generalize_earnings_layout, null, false);
        ImageTextView itv_hb = view.findViewById(R.id.itv_hb);
        ImageTextView itv_url = view.findViewById(R.id.itv_url);
        TextView tv_close = view.findViewById(R.id.tv_close);
        DiyDialog diyDialog = new DiyDialog(mActivity, view);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diyDialog.closeDiyDialog();
            }
        });

        //跳转邀请好友页面
        itv_hb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diyDialog.closeDiyDialog();
                ARouter.getInstance().build("/Invite/friend/InviteFriendsActivity").navigation();
            }
        });
        //微信分享邀请链接
        itv_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no invite URL, a toast appears and the dialog stays open, so the user can
                // still choose the poster option.
                if (inviteBean == null || inviteBean.getInviteUrl() == null || inviteBean.getInviteUrl().isEmpty()) {
                    UIUtils.t("分享链接获取失败", false, Toast.LENGTH_LONG);
                    return;
                }
                diyDialog.closeDiyDialog();
                WxApiUtils.shareUrl(mActivity, inviteBean.getInviteUrl(), "免费赠送您价值399元精英省钱黑卡，仅限全前1万名！", "免费体检、九折加油、品牌五折、全网优惠等，尊享百项特权，福利免费领，优惠超级多，点击领取>>");
            }
        });
        diyDialog.showDiyDialog();
    }

    /**
     * Dispatches on "type": link, image, video or text. Any other type shares nothing, and no
     * branch here replies to the page.
     */
    @Override
    public void onShareWeixin(Object object, CompletionHandler<String> handler) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(object.toString());
        switch (jsonObject.getString("type")) {
            case "link":
                WxApiUtils.shareUrl(mActivity, jsonObject.getString("webpageUrl"), jsonObject.getString("title"), jsonObject.getString("thumImage"), jsonObject.getString("des"));
                break;
            case "image":
                WxApiUtils.shareImage(mActivity, jsonObject.getString("thumImage"));
                break;
            // The share listener's callbacks are all empty, so a video share reports nothing back
            // to the page.
            case "video":
                //透传videoUrl
                WxApiUtils.shareVideo(mActivity, jsonObject.getString("title"), jsonObject.getString("videoUrl"), new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
                break;
            case "text":
                WxApiUtils.shareTxt(mActivity, jsonObject.getString("text"));
                break;
        }
    }

    /**
     * Type 1 is a full native login: onGetMessage sends the auth code to the login service. No
     * handler is stored, so the page gets no direct reply.
     */
    @Override
    public void onWxLogin(Object object, CompletionHandler<String> handler) {
        wxLoginType = 1;
        wxLogin();
    }

    /**
     * Type 2 only needs the auth code, which onGetMessage returns through the stored handler.
     */
    @Override
    public void getWxUserInfo(Object object, CompletionHandler<String> handler) {
        wxLoginType = 2;
        this.handler = handler;
        wxLogin();
    }

    /**
     * Builds its own IWXAPI instead of using the field. It stores this class's name under
     * "use_wx", and onGetMessage accepts only messages whose type equals that name. The
     * snsapi_userinfo scope asks for access to the user's profile.
     */
    private void wxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            UIUtils.t("您的设备未安装微信客户端", false, 4);
            return;
        } else {
            SPUtils.put(mActivity, "use_wx", DSBridgeWebActivity.class.getName());
            // send oauth request
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }


    /**
     * Receives the WeChat auth code. Type 1 exchanges it with the login service; any other type
     * replies with the raw code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap<String> message) {
        if (message.getType().equals(DSBridgeWebActivity.class.getName())) {
            String code = message.getBean();
            if (wxLoginType == 1) {
                HashMap<String, String> param = new HashMap<>();
                param.put("code", code);
                AppDataRepository.get("https://api.app.example/Tk/api/service/user/wx/login.service", param, new IStringToBean<CommonBean>() {

                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        Log.e("onNext: ", json);
                        s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                    }
                }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean bean) {
                        if (bean.getCode() == 200) {
                            LoginUserInfo userInfo = GsonUtil.parseJsonWithGson(new Gson().toJson(bean.getResult()), LoginUserInfo.class);
                            // Stores phone, token, unread count, level and the userInfo JSON.
                            // getAccessToken and getUserInfo later read token and userInfo.
                            SPUtils.put(mActivity, "phone", userInfo.getUserPhone());
                            SPUtils.put(mActivity, "token", userInfo.getAccessToken());
                            SPUtils.put(mActivity, "notReadNum", userInfo.getNotReadNum());
                            SPUtils.put(mActivity, "supremeLevel", userInfo.getSupremeLevel());
                            SPUtils.put(mActivity, "userInfo", GsonUtil.toJsonObject(userInfo).toString());
                            // jpush 设置别名
                            JPushInterface.setAlias(DSBridgeWebActivity.this, userInfo.getUserPhone(), new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                    // The alias is the user's phone, and this callback records it
                                    // under "hasAlias" whatever result code it reports.
                                    SPUtils.put(mActivity, "hasAlias", userInfo.getUserPhone());
                                }
                            });

                            //极光推送标签
                            String pushTags = userInfo.getPushTags() == null ? "" : userInfo.getPushTags();
                            // Tags are sent only when the comma-separated string differs from the
                            // stored "pushTags". Example: stored "a" and new "a,b" sends {a,b} and
                            // stores "a,b". A null value is treated as "".
                            if (!String.valueOf(SPUtils.get("pushTags", "")).equals(pushTags)) {
                                Set<String> set = new HashSet<>(Arrays.asList(pushTags.split(",")));
                                JPushInterface.setTags(mActivity, 1, set);
                                SPUtils.put(mActivity, "pushTags", pushTags);
                            }
                            // Closes through ViewManager and posts "onLoginCallBack" with false
                            // for other screens.
                            ViewManager.getInstance().finishActivity();
                            EventBus.getDefault().post(new MessageWrap<>("onLoginCallBack", false));
                        } else {
                            UIUtils.t(bean.getMsg(), false, Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        UIUtils.t("连接服务器失败！", false, Toast.LENGTH_LONG);
                    }
                }));
            } else {
                // Any wxLoginType other than 1 ends up here.
                handler.complete(code);
            }
        }
    }

    /**
     * Routes picker results. RESULT_OK with CHOOSE_REQUEST uploads the image, and RESULT_OK with
     * YINGE replies with paths. A cancelled YINGE pick replies 301, other cancellations do
     * nothing, and any other result code makes the WebView step back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                QiNiuUtils qiNiuUtils = new QiNiuUtils(mActivity, compositeDisposable);
                // Only the compressed file of the first picked item is uploaded, with mode 0 for
                // "public" and 1 otherwise.
                qiNiuUtils.upload(new File(localMedias.get(0).getCompressPath()), type.equals("public") ? 0 : 1, new QiNiuUtils.OnOnLoadCompleteListener() {
                    @Override
                    public void onOnLoadComplete(Bitmap bitmap, String netUrl) {
                        // A public upload replies with the URL text. A private upload sends the
                        // URL to the server and replies with JSON holding the service result as
                        // apUrl and the uploaded URL as orUrl; a non-success response shows only a
                        // toast.
                        if (type.equals("public")) {
                            handler.complete(netUrl);
                        } else {
                            HashMap<String, String> param = new HashMap<>();
                            param.put("url", netUrl);
                            AppDataRepository.get("https://api.app.example/Tk/api/service/system/qiniu/getPrivateUrl.service", param, new IStringToBean<CommonBean>() {

                                @Override
                                public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                                    s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                                }
                            }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                                @Override
                                public void onNext(CommonBean bean) {
                                    if (bean.isSuccess()) {
                                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                                        jsonObject.put("apUrl", bean.getResult().toString());
                                        jsonObject.put("orUrl", netUrl);
                                        handler.complete(jsonObject.toString());
                                    } else {
                                        UIUtils.t(bean.getMsg(), false, Toast.LENGTH_LONG);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    UIUtils.t("连接服务器失败！", false, Toast.LENGTH_LONG);
                                    // Also closes the activity's mDialog when the request fails.
                                    UIUtils.closeDialog(mActivity, mDialog);
                                }
                            }));
                        }
                    }
                });
            } else if (requestCode == YINGE) {
                List<LocalMedia> chooseImages = PictureSelector.obtainMultipleResult(data);
                List<String> compressedPaths = new ArrayList<>();
                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                // Each picked item is emitted in order. onNext adds its compressed path both to
                // the reply list and to chosenImagePaths, and onComplete replies with code 200.
                // Example: two picks give {"data":[p1,p2],"code":200,"errMsg":""}. The
                // subscription is added to compositeDisposable.
                Observable.fromArray(chooseImages.toArray(new LocalMedia[chooseImages.size()])).compose(SwitchSchedulers.<LocalMedia>applySchedulers()).subscribe(new Observer<LocalMedia>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(LocalMedia address) {
                        //收集压缩后的图片路径
                        compressedPaths.add(address.getCompressPath());
                        chosenImagePaths.add(address.getCompressPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error reply uses code 300 with empty data, the same shape as
                        // chooseImage's parse error.
                        json.put("errMsg", e.toString());
                        json.put("code", 300);
                        json.put("data", "");
                        handler.complete(json.toJSONString());
                    }

                    @Override
                    public void onComplete() {
                        json.put("data", compressedPaths);
                        json.put("code", 200);
                        json.put("errMsg", "");
                        handler.complete(json.toJSONString());
                    }
                });
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled multi-pick replies code 301 with no data; a cancelled single upload gets
            // no reply.
            if (requestCode == YINGE) {
                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                json.put("errMsg", "");
                json.put("code", 301);
                handler.complete(json.toJSONString());
            }
        } else {
            dWebView.goBack();
        }
    }

    /**
     * Reads the file into one array sized by available() and encodes it without line breaks. It
     * returns null for an empty path or on any exception, and the stream is closed in finally.
     */
    public String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //将字节数组编码为base64
            result = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                    is = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Launches WeChat's launcher activity directly by component, in a new task. When the app is
     * missing, the ActivityNotFoundException shows a toast.
     */
    private void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UIUtils.t("检查到您手机没有安装微信，请安装后使用该功能", false, 4);
        }
    }

    // ==============================打开淘客详情页===========================//

    private void openByUrl(String url) {
        //商品详情页展示的导航栏按钮为open type
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Native);
        //设置页面打开的回调
        alibcShowParams.setBackUrl("alisdk://");

        //AlibcTaokeParams 包含了所有和淘客返点相关的参数。
        //pid：mm_xxx
        //unionId：taobaoUnionId
        //subPid：subPid
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid("YOUR_TAOKE_PID");
        Map<String, String> trackParams = new HashMap<String, String>();

        AlibcTrade.openByUrl(this, "", url, null,
                new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        //打开页面成功，Trade成功回调
                        AlibcLogger.i("MainActivity", "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        //打开页面失败，Trade失败回调
                        AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                        if (code == -1) {
                            Toast.makeText(DSBridgeWebActivity.this, msg, Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks history first; on the first page it falls through to the default
        // handling, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && dWebView.canGoBack()) {
            Log.e("onKeyDown: ", dWebView.getUrl());
            dWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 清除Webview缓存
     */
    public void clearWebViewCache() {
        // Drops all cookies, deletes the two WebView databases, and removes the "webcache" folder
        // set in onActivityCreate plus the "webviewCache" folder in the cache directory.
        CookieSyncManager.createInstance(mActivity);
        CookieManager.getInstance().removeAllCookie();
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        File webviewCacheDir1 = new File(this.getFilesDir().getAbsolutePath() + "/webcache");
        File webviewCacheDir2 = new File(this.getCacheDir().getAbsolutePath() + "/webviewCache");

        //删除webview 缓存目录
        if (webviewCacheDir2.exists()) {
            if (deleteRecursively(webviewCacheDir2)) ;
        }
        //删除webview 缓存 缓存目录
        if (webviewCacheDir1.exists()) {
            if (deleteRecursively(webviewCacheDir1)) ;
        }
    }

    /**
     * Deletes children depth-first, because a folder can only be deleted once it is empty.
     * listFiles returns null for a plain file, and the return value reports whether the top entry
     * itself was deleted.
     */
    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * 创建网络请求的观察者
     *
     * @param isDialog               是否显示加载框
     * @param observerOnNextListener 回调
     */
    private <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T>
            observerOnNextListener) {
        // Wraps the listener with a weak reference to the activity, a flag for the loading dialog,
        // and compositeDisposable, so each request in this class goes through the same observer
        // type.
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<Context>(mActivity), isDialog, compositeDisposable);
    }

    /**
     * Collects the names of all installed packages and checks for packageName; it returns false
     * when the package list is null.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

}
