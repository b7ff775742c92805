/*
 * Shows a goods detail screen. It reads an item id from the launch intent or a deep-link query,
 * and getDataForNet fires three independent requests (detail, a recommendation list and a list of
 * description images) whose callbacks fill the header views, a three-column grid and a vertical
 * image list. The fields itemId and goodsItemBean are shared state: they change only when a detail
 * response succeeds, and the buttons act on whatever they hold at tap time. Claim, share and
 * coupon taps need a stored token; relationGoods then asks the server for a link and opens it
 * through the Alibc trade SDK, adding login or authorization steps when needed. onActivityResult
 * repeats the step named in type after authorization.
 */
package com.dorvevex.communal.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.alibaba.fastjson.JSONArray;
import com.dorvevex.communal.activity.other.MFragmentActivity;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.activity.web.WebActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.ViewManager;
import com.dorvevex.communal.bean.HomeGoodsItemInfoBean;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.Arith;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.ScreenUtils;
import com.dorvevex.communal.util.TimeUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.communal.widget.ImageTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import google.architecture.common.R;
import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TbGoodsInfoActivity extends BaseActivity {

    private Toolbar toolbar;
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView mRecyclerView, mImageRecyclerView;
    private AppBarLayout appBarLayout;
    private ImageTextView itvCollect, itvHome;
    private Banner banner;
    /**
     * Null until the first detail response with code 200 arrives; itvCollect checks for that
     * before using it.
     */
    private HomeGoodsItemInfoBean goodsItemBean;
    private List<String> smallImages;
    private LinearLayout llGetCoupon;
    private String itemId;
    private BaseQuickAdapter<HomeGoodsItemInfoBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<String, BaseViewHolder> imageAdapter;
    /**
     * Records which action, relationGoods or shareGoods, began a login or authorization flow, so
     * onActivityResult can repeat it; the initial empty value takes the relationGoods branch
     * there.
     */
    private String type="";

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_info);
        SmartRefreshLayout mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setEnableRefresh(false);


        // The extra wins; only a null or empty extra falls back to the itemId query parameter of
        // the intent's data Uri, and if both are absent itemId stays null and is still sent to
        // getDataForNet.
        itemId = getIntent().getStringExtra("itemId");
        if (itemId == null || itemId.isEmpty()) {
            Uri data = getIntent().getData();
            if (data !=null)
                itemId = data.getQueryParameter("itemId");
        }

        // initView must run first because initAdapter uses toolbar, appBarLayout, banner and both
        // recycler views; both must finish before the requests, whose callbacks write into adapter
        // and imageAdapter.
        initView();
        initAdapter();
        getDataForNet(itemId,false);
    }

    /**
     * isLiske 是否为从猜你喜欢列表点击进入的商品，是则滚动回顶部
     */
    public void getDataForNet(String itemId, boolean isLiske) {
        // One map serves all three requests below; they run independently, their callbacks can
        // arrive in any order, and each updates only its own views.
        HashMap<String, String> map = new HashMap<>();
        map.put("item_id", itemId);
        AppDataRepository.get("https://api.goods.example/Tk/api/service/goods/detail.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String s, MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(s, CommonBean.class));
            }
        }, getObserver(new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean o) {
                if (o.getCode() == 200) {
                    goodsItemBean = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(o.getResult()), HomeGoodsItemInfoBean.class);
                    // The field is overwritten only on success, so a reload from the grid that
                    // fails or is still pending leaves the buttons acting on the item already
                    // shown.
                    TbGoodsInfoActivity.this.itemId = itemId;
                    intoData(goodsItemBean);
                    // Only for a reload started from the recommendation grid: scroll the content
                    // back to the top and re-expand the app bar so the new item's header is
                    // visible.
                    if (isLiske){
                        NestedScrollView mNestedScrollView=findViewById(R.id.mNestedScrollView);
                        mNestedScrollView.fullScroll(ScrollView.FOCUS_UP);
                        appBarLayout.setExpanded(true);
                    }
                } else {
                    UIUtils.t(o.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));


        AppDataRepository.get("https://api.goods.example/Tk/api/service/goods/detail/cnxh.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String s, MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(s, CommonBean.class));
            }
        }, getObserver(new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean o) {
                if (o.getCode() == 200) {
                    ArrayList<HomeGoodsItemInfoBean> dataList = GsonUtil
                            .resultToArrayList(GsonUtil.toStringJson(o.getResult()), HomeGoodsItemInfoBean.class);
                    // setNewData replaces the grid contents, so each reload discards the previous
                    // item's recommendations.
                    adapter.setNewData(dataList);
                } else {
                    UIUtils.t(o.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));


        AppDataRepository.get("https://api.goods.example/Tk/api/service/goods/detail/tw.service", map, (s, observer) -> observer.onSuccess(new Gson().fromJson(s, CommonBean.class)), getObserver(new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean o) {
                if (o.getCode() == 200) {
                    // The result object is serialized back to JSON with Gson and then parsed by
                    // fastjson as a list of image URL strings.
                    String resultJson = new Gson().toJson(o.getResult());
                    List<String> list = JSONArray.parseArray(resultJson, String.class);
                    // A null or empty list clears imageAdapter, and no tail image is added.
                    if (list != null && list.size() > 0) {
                        // 固定的尾图始终放在列表最后
                        int indexOf = list.indexOf("https://gw.alicdn.com/tfs/TB1k9XsQpXXXXXLXpXXXXXXXXXX-750-368.png");
                        // Examples: [a, T, b] has T at index 1, not the last index 2, so it is
                        // removed and re-added, giving [a, b, T]; [a, b] gets T appended; [a, T]
                        // is left as it is.
                        if (indexOf != -1) {
                            if (indexOf != list.size() - 1) {
                                list.remove(indexOf);
                                list.add("https://gw.alicdn.com/tfs/TB1k9XsQpXXXXXLXpXXXXXXXXXX-750-368.png");
                            }
                        } else {
                            list.add("https://gw.alicdn.com/tfs/TB1k9XsQpXXXXXLXpXXXXXXXXXX-750-368.png");
                        }
                        imageAdapter.setNewData(list);
                    } else {
                        imageAdapter.setNewData(new ArrayList<>());
                    }


                } else {
                    UIUtils.t(o.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ViewManager.getInstance().getActivitySize() < 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("native://activity/main"));
            startActivity(intent);
        }
    }

    public Typeface getTypeface() {
        // Builds a new Typeface from the asset on each call; intoData calls it once per load.
        return Typeface.createFromAsset(mActivity.getAssets(), "fonts/Helvetica-Condensed-Black-Se.ttf");
    }

    private void intoData(HomeGoodsItemInfoBean goodsItemBean) {
        TextView tv_money = findViewById(R.id.tv_money);
        tv_money.setTypeface(getTypeface());
        tv_money.getPaint().setFakeBoldText(true);
        // The price view gets the asset typeface and a synthetic bold stroke through its Paint.
        tv_money.setText(String.valueOf(goodsItemBean.getGoodsEndPrice()));
        ((TextView) findViewById(R.id.tv_title)).setText(String.valueOf(goodsItemBean.getGoodsTitle()));
        TextView tv_money_tm = findViewById(R.id.tv_money_tm);
        // Adds strike-through to the existing paint flags.
        tv_money_tm.setPaintFlags(tv_money_tm.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) findViewById(R.id.tv_sales_num)).setText(String.valueOf("月销 " + goodsItemBean.getGoodsSaleMonth()));
        // Only a store type equal to "B" takes the first branch; null or any other value shows the
        // second label and uses txt_tb_money instead of txt_tm_money.
        if (goodsItemBean.getStoreType() != null && goodsItemBean.getStoreType().equals("B")) {
            ((TextView) findViewById(R.id.tvShopForm)).setText("天猫");
            tv_money_tm.setText(getResources().getString(R.string.txt_tm_money, String.valueOf(goodsItemBean.getGoodsPrice())));
        } else {
            ((TextView) findViewById(R.id.tvShopForm)).setText("淘宝");
            tv_money_tm.setText(getResources().getString(R.string.txt_tb_money, String.valueOf(goodsItemBean.getGoodsPrice())));
        }
        ((TextView) findViewById(R.id.tvTxt1)).setText(String.valueOf("宝贝描述 " + goodsItemBean.getItemDecScore()));
        ((TextView) findViewById(R.id.tvTxt2)).setText(String.valueOf("卖家服务 " + goodsItemBean.getSellerServerScore()));
        ((TextView) findViewById(R.id.tvTxt3)).setText(String.valueOf("物流服务 " + goodsItemBean.getWlScore()));
        ((TextView) findViewById(R.id.tvShopName)).setText(String.valueOf(goodsItemBean.getSellerName()));
        // An exact 0.0 coupon hides the coupon badge here and llGetCoupon further down; otherwise
        // the badge shows the amount truncated to int, so 5.8 is shown as 5.
        if (goodsItemBean.getCouponMoney() == 0.0)
            findViewById(R.id.tv_money_quan).setVisibility(View.GONE);
        else {
            findViewById(R.id.tv_money_quan).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_money_quan)).setText(String.valueOf(getResources().getString(R.string.txt_quan, String.valueOf((int) goodsItemBean.getCouponMoney()))));
        }
        ((TextView) findViewById(R.id.tv_money_quan2)).setText(String.valueOf(goodsItemBean.getCouponMoney()));
        ((TextView) findViewById(R.id.tvZG)).setText(String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(Arith.add(goodsItemBean.getCouponMoney(), goodsItemBean.getTkRealMoney())))));
        ((TextView) findViewById(R.id.tvFX)).setText(String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(goodsItemBean.getTkRealMoney()))));
        ((TextView) findViewById(R.id.tv_tk_money)).setText(String.valueOf(getResources().getString(R.string.txt_zhuan, String.valueOf(goodsItemBean.getTkRealMoney()))));
        ((TextView) findViewById(R.id.tvTime)).setText(String.valueOf(getResources().getString(R.string.txt_time,
                TimeUtil.getDateToString(goodsItemBean.getCouponStartTime() * 1000L, "MM月dd日") + "-" + TimeUtil.getDateToString(goodsItemBean.getCouponEndTime() * 1000L, "MM月dd日"))));
        llGetCoupon.setVisibility(goodsItemBean.getCouponMoney() == 0.0 ? View.GONE : View.VISIBLE);

        // With no small images, the banner falls back to a one-item list holding the main goods
        // picture, so it never receives an empty list.
        if (goodsItemBean.getSmallImages() != null && goodsItemBean.getSmallImages().size() != 0) {
            smallImages = goodsItemBean.getSmallImages();
        } else {
            smallImages = new ArrayList<>();
            smallImages.add(goodsItemBean.getGoodsPic());
        }

        // Each banner page loads its path through the shared ILFactory loader, converting the
        // untyped path with String.valueOf.
        banner.setImages(smallImages).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ILFactory.getLoader().loadNet(imageView, String.valueOf(path), new ILoader.Options(0, 0));
            }
        }).start();


        ILFactory.getLoader().loadNet((ImageView) findViewById(R.id.ivShopImage), goodsItemBean.getShopImgUrl(), new ILoader.Options(0, 0));
        findViewById(R.id.tvGoShop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url", goodsItemBean.getShopUrl()));
            }
        });
        // The upgrade row is shown only when the stored supremeLevel equals "用户"; it displays
        // getNextRealMoney and opens the member fragment page on tap.
        if (String.valueOf(SPUtils.get("supremeLevel", "")).equals("用户")){
            findViewById(R.id.llUpgrade).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvHintUp)).setText(getResources().getString(R.string.txt_grade, String.valueOf(goodsItemBean.getNextRealMoney())));
            findViewById(R.id.tvToUpgrade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mActivity, MFragmentActivity.class).putExtra("url", "/member/fragment/MemberFgt"));
                }
            });
        }else{
            findViewById(R.id.llUpgrade).setVisibility(View.GONE);
        }
    }


    /**
     * Wraps a listener in a BaseMaybeObserver that holds the activity only through a WeakReference
     * and is registered with this activity's compositeDisposable.
     */
    private <T> BaseMaybeObserver<T> getObserver(ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<Context>(mActivity), true, compositeDisposable);
    }

    private void initAdapter() {
        // Hides every toolbar menu item in group 0.
        toolbar.getMenu().setGroupVisible(0, false);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Title alpha grows with how far the bar has collapsed: with a total scroll range
                // of 200 and offset -100, alpha is 100*255/200 = 127.
                tvTitle.setTextColor(Color.argb(Math.abs(offset) * 255 / appBarLayout.getTotalScrollRange(), 49, 49, 49));
                // Within 10 px of full collapse the back icon switches to the opaque ic_back_24dp
                // drawable.
                if (Math.abs(offset) > appBarLayout.getTotalScrollRange() - 10) {
                    ivBack.setImageAlpha(255);
                    ivBack.setImageResource(R.drawable.ic_back_24dp);
                } else {
                    // Alpha is exactly 255 only just after leaving the collapsed band, so the
                    // drawable is swapped back to icon_back_type once rather than on every
                    // callback.
                    if (ivBack.getImageAlpha() == 255) {
                        ivBack.setImageResource(R.drawable.icon_back_type);
                    }
                    // The back icon fades as the bar collapses: with a range of 200 and offset
                    // -100, alpha is 101*255/200 = 128.
                    ivBack.setImageAlpha((appBarLayout.getTotalScrollRange() + 1 - Math.abs(offset)) * 255 / appBarLayout.getTotalScrollRange());
                }
            }
        });
        banner.setBannerStyle(2);
        banner.setIndicatorGravity(7);

        adapter = new BaseQuickAdapter<HomeGoodsItemInfoBean, BaseViewHolder>(R.layout.goods_item_layout_type2) {
            @Override
            protected void convert(BaseViewHolder helper, HomeGoodsItemInfoBean item) {
                // Binds one recommended goods cell: rounded image, title, final price,
                // struck-through original price, coupon truncated to int, and commission text.
                ILFactory.getLoader().loadCorner(item.getGoodsPic(), (ImageView) helper.getView(R.id.iv_image_h), 10, new ILoader.Options(0, 0));
                helper.setText(R.id.tv_title_h, item.getGoodsTitle());
                helper.setText(R.id.tv_money_h, String.valueOf(item.getGoodsEndPrice()));
                TextView tv_money_tm = helper.getView(R.id.tv_money_tm_h);
                tv_money_tm.setPaintFlags(tv_money_tm.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                helper.setText(R.id.tv_money_tm_h, String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(item.getGoodsPrice()))));
                helper.setText(R.id.tv_money_quan_h, String.valueOf(getResources().getString(R.string.txt_quan, String.valueOf((int) item.getCouponMoney()))));
                helper.setText(R.id.tv_tk_money_h, String.valueOf(getResources().getString(R.string.txt_zhuan, String.valueOf(item.getTkRealMoney()))));
            }
        };

        // Recommendations are laid out three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {
                // Tapping a recommendation reloads this same screen for that item instead of
                // starting a new activity, and passes true so the page scrolls back to the top.
                getDataForNet(adapter.getData().get(position).getItemId(),true);
            }
        });


        imageAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_goods_image_layout) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageView imageView = helper.getView(R.id.ivImage);
                // Description images are decoded as ARGB_8888, resized to 800 by 800, and show
                // bg_image_zw while loading.
                Glide.with(mActivity).load(item).apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(R.drawable.bg_image_zw).override(800, 800)).into(imageView);
            }
        };
        // Nested scrolling is turned off so the image list scrolls together with the enclosing
        // NestedScrollView.
        mImageRecyclerView.setNestedScrollingEnabled(false);
        mImageRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mImageRecyclerView.setAdapter(imageAdapter);
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mImageRecyclerView = findViewById(R.id.mImageRecyclerView);
        appBarLayout = findViewById(R.id.mAppBarLayout);
        itvCollect = findViewById(R.id.itvCollect);
        itvHome = findViewById(R.id.itvHome);
        banner = findViewById(R.id.banner);
        llGetCoupon = findViewById(R.id.llGetCoupon);

        ViewGroup.LayoutParams layoutParams = llGetCoupon.getLayoutParams();
        // The coupon row's height is 19% of the screen width minus 12 dp; on a 1080 px screen at
        // density 3 that is (1080 - 36) * 0.19, truncated to 198 px.
        layoutParams.height = (int) ((ScreenUtils.getScreenWidth() - UIUtils.dp2px(12)) * 0.19);
        llGetCoupon.setLayoutParams(layoutParams);
        itvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home returns to the activity that ViewManager.showLastActivity selects.
                ViewManager.getInstance().showLastActivity();
            }
        });
        itvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the goods' material HTML page with flag 1001, and only after goodsItemBean
                // has loaded.
                if (goodsItemBean != null) {
                    startActivity(new Intent(mActivity, DSBridgeWebActivity.class)
                            .putExtra("url", goodsItemBean.getMaterialHtml()).putExtra("flag", 1001));
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.llGet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-empty stored token is required; without one the tap routes to
                // /moduleIndex/aty/IndexActivity and nothing is recorded in type.
                if (!String.valueOf(SPUtils.get("token", "")).isEmpty()) {
                    type = "relationGoods";
                    relationGoods(itemId);
                } else {
                    ARouter.getInstance().build("/moduleIndex/aty/IndexActivity").navigation();
                }
            }
        });

        findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!String.valueOf(SPUtils.get("token", "")).isEmpty()) {
                    // type is set before starting, so a later authorization result repeats sharing
                    // instead of claiming.
                    type = "shareGoods";
                    setMDialog();
                    shareGoods(itemId, goodsItemBean);
                } else {
                    ARouter.getInstance().build("/moduleIndex/aty/IndexActivity").navigation();
                }

            }
        });

        llGetCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike llGet, this path leaves type unchanged, so after authorization
                // onActivityResult repeats whichever action type last recorded.
                if (!String.valueOf(SPUtils.get("token", "")).isEmpty()) {
                    relationGoods(itemId);
                } else {
                    ARouter.getInstance().build("/moduleIndex/aty/IndexActivity").navigation();
                }
            }
        });

        findViewById(R.id.llGz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a local HTML asset bundled with the app in the bridge web activity.
                startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url", "file:///android_asset/fanyongguize.html"));
            }
        });
    }

    /**
     * Sends itemId to the relation service; on code 200 the result, converted with toString, is
     * the URL opened by openByUrl.
     */
    private void relationGoods(String itemId) {
        HashMap<String, String> map =  new HashMap<>();
        map.put("itemId",itemId);
        AppDataRepository.get("https://api.goods.example/Tk/api/service/search/coupon/relation.service", map, (s, observer) -> observer.onSuccess(new Gson().fromJson(s, CommonBean.class)), getObserver(new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    // A session with no openId means no trade login yet, so login runs first and
                    // the link is opened only on success; failure shows a toast.
                    if (AlibcLogin.getInstance().getSession().openId == null) {
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int loginResult,String openId, String userNick) {
                                openByUrl(bean.getResult().toString());
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                Toast.makeText(TbGoodsInfoActivity.this, "淘宝登录失败！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else {
                        openByUrl(bean.getResult().toString());
                    }
                }else if (bean.getCode() == 521){
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int loginResult,String openId, String userNick) {
                            startActivityForResult(new Intent(mActivity,WebActivity.class).putExtra("url", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http://callback.goods.example/tk&state=1212&view=wap")
                                    .putExtra("title", "应用授权"), 200);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Toast.makeText(TbGoodsInfoActivity.this, "淘宝登录失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    UIUtils.t(bean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }

    /**
     * Needs goodsItemBean to be non-null because the request sends its goods id; a code 200 reply
     * shows a success toast.
     */
    private void collectGoods() {
        HashMap<String, String> map = new HashMap<>();
        map.put("itemId", String.valueOf(goodsItemBean.getGoodsId()));
        AppDataRepository.get("https://api.goods.example/Tk/api/service/goods/detail/sc.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String s, MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(s, CommonBean.class));
            }
        }, getObserver(new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean o) {
                if (o.getCode() == 200) {
                    UIUtils.t("收藏成功！", false, 2);
                } else {
                    UIUtils.t(o.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }


    private void openByUrl(String url) {
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);
        showParams.setBackUrl("alisdk://");
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.setPid("YOUR_TAOKE_PID");
        Map<String, String> trackParams = new HashMap<>();
        AlibcTrade.openByUrl(this, "", url, null, new WebViewClient(), new WebChromeClient(), showParams, taokeParams, trackParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult result) {
                AlibcLogger.i("MainActivity", "request success");
            }

            @Override
            public void onFailure(int code, String msg) {
                AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                // Every failure is logged, but only code -1 is also shown to the user as a toast
                // with the SDK message.
                if (code == -1) {
                    Toast.makeText(TbGoodsInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 200 with RESULT_AUTHORIZED repeats an action; the step
        // chosen depends on type, and any value other than "shareGoods" repeats relationGoods.
        if (requestCode == 200 && resultCode == WebActivity.RESULT_AUTHORIZED) {
            if (type.equals("shareGoods")){
                setMDialog();
                shareGoods(itemId,goodsItemBean);
            }else {
                relationGoods(itemId);
            }
        }
    }

    @Override
    public void finish() {
        // Each exit, including the back key, returns result code 200 together with the launch
        // intent to the caller.
        setResult(200, getIntent());
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        switch (keyCode) {
            // Back is handled by finish, which sets the result, and the event is reported as
            // consumed.
            case KeyEvent.KEYCODE_BACK:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onKeyDown(keyCode, event);
                break;
        }
        return returnValue;
    }

    /**
     * Reduces the continuous offset callbacks to three states and calls onStateChanged only when
     * the state actually changes.
     */
    public static abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        public enum State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * Starts as IDLE, so a first callback with a partial offset does not fire onStateChanged.
         */
        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            Log.e("onOffsetChanged: ", i + "");
            // Offset 0 is EXPANDED, a magnitude at or beyond the total scroll range is COLLAPSED,
            // and anything in between is IDLE; for example, with range 200, -200 collapses and -50
            // is IDLE.
            if (i == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED, i);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED, i);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE, i);
                }
                mCurrentState = State.IDLE;
            }
        }

        /**
         * Receives the new state together with the raw offset that caused it.
         */
        public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int i);
    }

}
