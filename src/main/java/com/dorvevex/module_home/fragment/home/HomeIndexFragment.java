/*
 * Shows the home feed as a Tangram list inside a pull-to-refresh layout. initView registers the
 * cell types, binds the engine to the RecyclerView and sets up click, exposure, scroll and
 * paged-loading support. initData fetches the page-layout JSON and hands it to the engine; the
 * engine's page loader then fetches goods pages and appends them as "goods" cells. Banner and
 * load-more cells pass their callbacks back to the fragment when they are exposed, so it can
 * recolour the host background and signal the end of the list. After the layout loads, the
 * fragment may open a guide screen, a search dialog and then an ad dialog.
 */
package com.dorvevex.module_home.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.dorvevex.communal.activity.other.TipsActivity;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.communal.base.BaseGoodsFragment;
import com.dorvevex.communal.base.MessageWrap;
import com.dorvevex.communal.bean.AdBean;
import com.dorvevex.communal.bean.BannerBean;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.ToTaoBao;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.Utils;
import com.dorvevex.communal.util.dialog.CommonUpDialog;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.support.SampleClickSupport;
import com.dorvevex.module_home.utils.OnBannerPageChangeListener;
import com.dorvevex.module_home.widget.HomeIndexAdvertisingView;
import com.dorvevex.module_home.widget.HomeIndexBannerView;
import com.dorvevex.module_home.widget.HomeIndexGoodsTypeView;
import com.dorvevex.module_home.widget.HomeIndexGoodsView;
import com.dorvevex.module_home.widget.HomeIndexHeader;
import com.dorvevex.module_home.widget.HomeIndexHorizontalScrollView;
import com.dorvevex.module_home.widget.HomeIndexLoadMore;
import com.dorvevex.module_home.widget.HomeIndexNoticeView;
import com.dorvevex.module_home.widget.SimpleImgView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.ExposureSupport;
import com.tmall.wireless.tangram.support.async.AsyncLoader;
import com.tmall.wireless.tangram.support.async.AsyncPageLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;
import com.tmall.wireless.tangram.util.IInnerImageSetter;
import com.uuch.adlibrary.AdManager;
import com.uuch.adlibrary.bean.AdInfo;
import com.youth.banner.transformer.DepthPageTransformer;

import io.reactivex.MaybeObserver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeIndexFragment extends BaseGoodsFragment implements OnBannerPageChangeListener, ToTaoBao {

    private RecyclerView recyclerView;
    private TangramEngine engine;
    private TangramBuilder.InnerBuilder builder;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Sent as the pageSize query parameter, and also the threshold for deciding whether another
     * goods page exists.
     */
    private int pageSize = 10;
    /**
     * Static so other classes can read it without an instance; refreshed from SPUtils on every
     * initData call.
     */
    public static String supremeLevel;
    /**
     * Stays null until a HomeIndexLoadMore cell is exposed and its callback is captured in
     * defaultExposureCell.
     */
    private OnLoadMoreEnd onLoadMoreEnd;


    @Override
    protected void initBundle() {
    }

    /**
     * Receives the outcome of the home layout request, but only when getDataForNet runs with a
     * non-zero showMsg.
     */
    public interface OnHomePageEnd {
        void onHomePageEnd(boolean isSuccessful, String msg);
    }

    private OnHomePageEnd onHomePageEnd;

    /**
     * Returns this so it can be chained after construction; it must be set before the layout
     * response arrives, or the outcome is dropped.
     */
    public HomeIndexFragment setOnHomePageEnd(OnHomePageEnd onHomePageEnd) {
        this.onHomePageEnd = onHomePageEnd;
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_home_index;
    }

    @Override
    protected void initView(View view) {
        // Looked up in the host activity rather than the fragment's view, so banner colours paint
        // a container outside this fragment.
        llContent = mActivity.findViewById(R.id.llContent);
        mSmartRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull-to-refresh reruns the full layout request; engine.setData then replaces
                // the existing cards instead of appending to them.
                initData();
            }
        });
        // Installs a global image loader that sends every Tangram image URL through Glide with the
        // application context; it is set before the inner builder is created.
        TangramBuilder.init(Utils.getContext(), new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url) {
                Glide.with(Utils.getContext()).load(url).into(view);
            }
        }, ImageView.class);

        builder = TangramBuilder.newInnerBuilder(mActivity);

        // Each string must match a "type" value in the server's layout JSON or the goods JSON
        // built below; moveTop and activity_entry share one view class.
        builder.registerCell("goods", HomeIndexGoodsView.class);
        builder.registerCell("notice", HomeIndexNoticeView.class);
        builder.registerCell("varieties", HomeIndexGoodsTypeView.class);
        builder.registerCell("banner", HomeIndexBannerView.class);
        builder.registerCell("advertising", HomeIndexAdvertisingView.class);
        builder.registerCell("goodsTypeHeader", HomeIndexHeader.class);
        builder.registerCell("loadMore", HomeIndexLoadMore.class);
        builder.registerCell("moveTop", SimpleImgView.class);
        builder.registerCell("activity_entry", SimpleImgView.class);
        builder.registerCell("horizontal_scroll", HomeIndexHorizontalScrollView.class);

        recyclerView = view.findViewById(R.id.rvContentRecyclerView);
        // The engine must be built before it can be bound; binding attaches its layout manager and
        // adapter to the RecyclerView.
        engine = builder.build();
        engine.bindView(recyclerView);

        // Click handling is delegated; the fragment itself is passed in alongside the activity and
        // engine.
        engine.addSimpleClickSupport(new SampleClickSupport(mActivity, engine, this));
        // Exposure support is used here only to grab live cell views as they appear; card exposure
        // is ignored.
        engine.addExposureSupport(new ExposureSupport() {
            @Override
            public void onExposure(@NonNull Card card, int offset, int position) {

            }

            @Override
            public void defaultExposureCell(@NonNull View targetView, @NonNull BaseCell cell, int type) {
                // Matching by exact simple class name means only these two view classes are hooked
                // up, and it happens again each time such a view is exposed.
                if (targetView.getClass().getSimpleName().equals("HomeIndexBannerView")) {
                    HomeIndexBannerView bannerView = ((HomeIndexBannerView) targetView);
                    bannerView.setOnBannerPageChangeListener(HomeIndexFragment.this);//监听banner页面的切换
                    bannerView.setToTaoBao(mActivity, HomeIndexFragment.this);//设置跳转淘宝的回调
                    // Kept so setUserVisibleHint can tell the banner when the home page is shown
                    // or hidden.
                    onHomePageChange = bannerView.getOnHomePageChange();//获取主页是否显示的回调
                } else if (targetView.getClass().getSimpleName().equals("HomeIndexLoadMore")) {
                    HomeIndexLoadMore loadMore = ((HomeIndexLoadMore) targetView);
                    onLoadMoreEnd = loadMore.getOnLoadMoreEnd();//获取结束回调

                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tangram needs scroll events forwarded to it so it can decide when to ask the
                // page loader for more goods.
                engine.onScrolled();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });
        CardLoadSupport mCardLoadSupport = new CardLoadSupport(new AsyncLoader() {
            @Override
            public void loadData(Card card, @NonNull LoadedCallback callback) {
                // Card-level async loads parse an empty array and add no cells.
                engine.parseComponent(new JSONArray());
            }
        }, new AsyncPageLoader() {
            @Override
            public void loadData(final int page, @NonNull final Card card, @NonNull final LoadedCallback callback) {
                // Page numbers come from the engine: the first request uses the page set by
                // setInitialPage, and later requests count up from there.
                Map<String, String> map = new HashMap<>();
                map.put("pageIndex", page + "");
                map.put("pageSize", pageSize + "");
                AppDataRepository.get("https://api.shop.example/Tk/api/service/home/goods/jrtj.service", map, new IStringToBean<String>() {
                    @Override
                    public void toBean(String res, MaybeObserver<? super String> emitter) {
                        // The raw response string is passed on unchanged; parsing happens in
                        // onNext.
                        emitter.onSuccess(res);
                    }
                }, getObserver(false, new SimpleObserverOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                        try {
                            JSONArray json = new JSONArray();
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each goods object is wrapped as {"type":"goods","value":...}
                                    // so the engine builds a HomeIndexGoodsView cell for it.
                                    JSONObject js = new JSONObject();
                                    js.put("type", "goods");
                                    js.put("value", jsonArray.getJSONObject(i));
                                    json.put(js);
                                }
                                List<BaseCell> cs = engine.parseComponent(json);
                                card.addCells(cs);
                                // Reports whether another page exists: with pageSize 10, a page of
                                // 10 items yields true and a page of 7 yields false.
                                callback.finish(json.length() >= pageSize);
                                //加载更多完成
                                card.notifyDataChange();
                                // With fewer than 10 items, for example 4, the captured load-more
                                // view is told the list has ended; nothing happens if that view
                                // was never exposed.
                                if (null != onLoadMoreEnd && json.length() < 10) {
                                    onLoadMoreEnd.onLoadMoreEnd();
                                }
                            } else {
                                // A non-200 code shows the server's message and marks this page
                                // load as failed.
                                UIUtils.t(jsonObject.getString("msg"), false,1);
                                callback.fail(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network or observer errors also fail the page load, after a fixed
                        // message is shown.
                        UIUtils.t("连接服务器失败！", false,1);
                        callback.fail(true);
                    }
                }));
            }
        });
        // This is a static setting, so the first page every CardLoadSupport requests is 2, not 1.
        CardLoadSupport.setInitialPage(2);
        // Sets how many items before the end of the list the engine starts asking for the next
        // page.
        engine.setPreLoadNumber(5);
        engine.addCardLoadSupport(mCardLoadSupport);
    }

    private LinearLayout llContent;
    /**
     * Remembers the current banner colour so it can be applied again when the page becomes
     * visible; it is 0, which is fully transparent, until the first banner page change.
     */
    private int lastColor;

    @Override
    public void onPageChange(int position, BannerBean bean) {
        // Color.parseColor accepts forms such as "#FF3366" and throws IllegalArgumentException for
        // text it cannot parse.
        lastColor = Color.parseColor(bean.getBgColor());
        llContent.setBackgroundColor(lastColor);
    }

    /**
     * Implemented by the banner view, which is told whether the home page is visible to the user.
     */
    public interface OnHomePageChange {
        void onHomePageChange(boolean isVisibleToUser);
    }

    private OnHomePageChange onHomePageChange;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing until a banner has been exposed; after that, every visibility change first
        // applies lastColor again and then informs the banner.
        if (onHomePageChange != null) {
            llContent.setBackgroundColor(lastColor);
            onHomePageChange.onHomePageChange(isVisibleToUser);
        }
    }

    public interface OnLoadMoreEnd {
        void onLoadMoreEnd();
    }

    @Override
    public void initData() {
        // SPUtils.get falls back to an empty string when the key is missing, so supremeLevel is
        // never the string "null" for an absent value.
        supremeLevel = String.valueOf(SPUtils.get("supremeLevel", ""));
        // No loading dialog, and showMsg 1 routes outcomes to onHomePageEnd instead of toasts.
        getDataForNet(false, 1);
    }

    /**
     * showMsg selects the reporting path: non-zero sends results to onHomePageEnd, while zero
     * shows toasts; it also gates the ad request after the search dialog.
     */
    private void getDataForNet(boolean isDialog, final int showMsg) {
        HashMap<String, String> map = new HashMap<>();
        AppDataRepository.get("https://api.shop.example/Tk/api/service/home/config/json.service", map, new IStringToBean<String>() {
            @Override
            public void toBean(String res, MaybeObserver<? super String> emitter) {
                emitter.onSuccess(res);
            }
        }, getObserver(isDialog, new SimpleObserverOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        // The refresh indicator is closed on every path: success, a non-200 code,
                        // a parse exception and a network error.
                        mSmartRefreshLayout.finishRefresh(true);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // The result array holds the card layout; cell types in it must match
                        // those registered in initView.
                        engine.setData(jsonArray);
                        if (showMsg != 0) {
                            if (null != onHomePageEnd) onHomePageEnd.onHomePageEnd(true, "");
                        }
                        // 首页第一次加载出来时打开引导层，TipsActivity 关闭时记下 showMask
                        if (!com.blankj.utilcode.util.SPUtils.getInstance().getBoolean("showMask")) {
                            showMask();
                        }
                    } else {
                        mSmartRefreshLayout.finishRefresh(false);
                        if (showMsg != 0) {
                            if (null != onHomePageEnd) {
                                onHomePageEnd.onHomePageEnd(false, jsonObject.getString("msg"));
                            }
                        } else {
                            UIUtils.t(jsonObject.getString("msg"), false,1);
                        }
                    }

                } catch (Exception e) {
                    mSmartRefreshLayout.finishRefresh(false);
                    e.printStackTrace();
                    if (showMsg != 0) {
                        if (null != onHomePageEnd) onHomePageEnd.onHomePageEnd(false, "数据加载异常");
                    } else {
                        UIUtils.t("数据加载异常", false,1);
                    }

                }
                // Runs after both success and failure in onNext, but not in onError; it is skipped
                // when the activity was launched with the toWebView extra set to true.
                if (BaseApplication.canShowSearch) {
                    if (!mActivity.getIntent().getBooleanExtra("toWebView", false)) {
                        mActivity.showFindGoods(new CommonUpDialog.DialogIsClose() {
                            @Override
                            public void onDialogIsClose(boolean isClose) {
                                // The ad dialog is requested only when the search dialog reports
                                // isClose as false and showMsg is non-zero.
                                if (!isClose && showMsg != 0) {
                                    getAdInfo();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // When showMsg is non-zero the host receives the generic loading-error text, not
                // the connection message used for toasts.
                if (showMsg != 0) {
                    if (null != onHomePageEnd) onHomePageEnd.onHomePageEnd(false, "数据加载异常");
                } else {
                    UIUtils.t("连接服务器失败", false,1);
                }

                mSmartRefreshLayout.finishRefresh(false);
            }
        }));
    }

    /**
     * Delivered on the main thread; a "relationId" message carrying true reloads the whole home
     * layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap<Boolean> message) {
        if (message.getType().equals("relationId") && message.getBean()) {
            initData();
        }

    }

    /**
     * Fetches the start-up ad config. The result is parsed into CommonBean, re-serialised and
     * parsed again as AdBean. With isShow equal to 1, the ads are shown in a dialog; otherwise the
     * notification dialog opens. A non-200 code does nothing.
     */
    public void getAdInfo() {
        AppDataRepository.get("https://api.shop.example/Tk/api/service/home/start/banner.service", new HashMap<String, String>(), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String res, MaybeObserver<? super CommonBean> emitter) {
                emitter.onSuccess(new Gson().fromJson(res, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    AdBean adBean = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()), AdBean.class);
                    if (adBean != null && adBean.getIsShow() == 1) {
                        // The three comma-separated lists are paired by index: mediaUrls
                        // "a.png,b.png" with linkTypes "h5,native" gives ad 0 as an h5 link and ad
                        // 1 as a native link.
                        String[] images = adBean.getMediaUrls().split(",");
                        String[] linkType = adBean.getLinkTypes().split(",");
                        String[] linkUrls = adBean.getLinkUrls().split(",");
                        ArrayList<AdInfo> advList = new ArrayList<>();
                        for (int i = 0; i < images.length; i++) {
                            AdInfo adInfo = new AdInfo();
                            adInfo.setActivityImg(images[i]);
                            // The title field carries the link type, which the click handler
                            // switches on.
                            adInfo.setTitle(linkType[i]);
                            adInfo.setUrl(linkUrls[i]);
                            advList.add(adInfo);
                        }

                        final AdManager adManager = new AdManager(mActivity, advList);
                        adManager
                                .setOverScreen(true)
                                .setOnImageClickListener(new AdManager.OnImageClickListener() {
                                    @Override
                                    public void onImageClick(View view, AdInfo advInfo) {
                                        // "h5" opens the web activity with an empty title, and
                                        // "native" hands the URL to any app that can view it; any
                                        // other type only closes the dialog.
                                        switch (advInfo.getTitle()) {
                                            case "h5":
                                                startActivity(new Intent(mActivity, DSBridgeWebActivity.class)
                                                        .putExtra("title", "")
                                                        .putExtra("url", advInfo.getUrl()));
                                                break;
                                            case "native":
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(advInfo.getUrl()));
                                                // NEW_TASK together with CLEAR_TOP starts the target
                                                // in its own task and clears any activities above an
                                                // existing instance of it.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                break;
                                        }
                                        adManager.dismissAdDialog();
                                    }
                                })
                                .setPageTransformer(new DepthPageTransformer());
                        adManager.showAdDialog(-12);
                    } else {
                        // Shown when the ad payload is missing or switched off, so a dialog still
                        // appears after the search dialog.
                        CommonUpDialog.getInstance().showNotificationDialog(mActivity, null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false,1);
            }
        }));
    }

    /**
     * 打开提示页面
     */
    private void showMask() {
        Intent intent = new Intent(mActivity, TipsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (engine != null)
            engine.destroy();
    }

    public static Activity getMyActivity() {
        // mActivity is a static field, so this returns whichever activity last set it, not one
        // tied to a particular fragment instance.
        return HomeIndexFragment.mActivity;
    }

    /**
     * Reads a named asset into a byte array. The array is sized from available() and filled with a
     * single read call. It returns null if the asset cannot be opened or read, and closes the
     * buffered stream in every case.
     */
    public static byte[] readAssetFile(Context context, String name) {
        AssetManager manager = context.getAssets();
        try {
            InputStream bi = manager.open(name);
            if (bi == null) {
                return null;
            }

            InputStream is = null;
            try {
                is = new BufferedInputStream(bi);
                int size = is.available();
                byte[] data = new byte[size];
                is.read(data);
                return data;
            } catch (IOException e) {
                return null;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 跳转淘宝/天猫客户端
     */
    @Override
    public void toTaobao(String url) {

        // Native open type asks the trade SDK to open the page in the installed client app; the
        // back URL is what that client returns to.
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);//设置页面打开方式 Native 手机客户端方式
        showParams.setBackUrl("alisdk://"); // 设置回传url


        //设置淘客参数
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.setPid("YOUR_TAOKE_PID");

        // An empty tracking map is passed, so no extra tracking parameters are sent with the
        // request.
        Map<String, String> trackParams = new HashMap<>();

        // Opens the given URL through the Alibc trade SDK with an empty title and no WebView, and
        // uses fresh WebView and Chrome clients.
        AlibcTrade.openByUrl(mActivity, "", url, null, new WebViewClient(), new WebChromeClient(), showParams, taokeParams, trackParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                //打开电商组件，用户操作中成功信息回调
                AlibcLogger.i("MainActivity", "request success");
            }

            @Override
            public void onFailure(int code, String msg) {
                //打开电商组件，用户操作中错误信息回调。code：错误码；msg：错误信息
                AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                // Only code -1 shows its message to the user; all other failure codes are only
                // logged.
                if (code == -1) {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
}
