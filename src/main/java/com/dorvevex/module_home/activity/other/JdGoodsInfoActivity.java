/*
 * Shows the detail page for one JD goods item, identified by a skuId taken from the launch intent
 * extra or, failing that, from the launch URI's query string. onActivityCreate binds views and
 * listeners first, then requests the detail; a successful reply is parsed into goodsItemBean and
 * rendered by intoData. The coupon, share and collect taps all read goodsItemBean and do nothing
 * while it is still null. Coupon taps fetch a short link for openJdByUrl, and share taps fetch a
 * QR code and texts, then render an offscreen share card into a bitmap for saveView.
 */
package com.dorvevex.module_home.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.activity.other.MFragmentActivity;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.ViewManager;
import com.dorvevex.communal.bean.HomeGoodsItemInfoBean;
import com.dorvevex.communal.bean.JdGoodsBean;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.Arith;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.ScreenUtils;
import com.dorvevex.communal.util.TimeUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.dialog.UpgradeDialog;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.communal.util.imageloader.LoadCallback;
import com.dorvevex.communal.widget.ImageTextView;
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

/**
 * Path-based navigation through ARouter resolves to this activity only while this string matches
 * the path callers build.
 */
@Route(path = "/base/jd/JdGoodsInfoActivity")
public class JdGoodsInfoActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageView ivBack;
    private TextView tvTitle;
    private AppBarLayout appBarLayout;
    private ImageTextView itvCollect, itvHome;
    private Banner banner;
    private LinearLayout llGetCoupon;
    /**
     * Stays null until the detail request returns code 200, so every listener that uses it checks
     * for null first.
     */
    private JdGoodsBean goodsItemBean;
    /**
     * Read once in onActivityCreate and reused by the coupon and share requests, so those requests
     * always ask about the same item the page shows.
     */
    private String skuId;
    /**
     * Fake ten-entry score table indexed by the lowest price modulo 10, so a non-negative price
     * always lands on index 0 to 9; e.g. a lowest price of 59.9 gives 9.9, cast to 9, which picks
     * "4.9".
     */
    private String[] grade = new String[]{"4.9", "4.8", "4.7", "4.6", "4.5", "4.5", "4.6", "4.7", "4.8", "4.9"};

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityCreate(Bundle savedInstanceState) {
        // initView must run before initAdapter because initAdapter uses the toolbar, appBarLayout
        // and banner fields that initView assigns.
        setContentView(R.layout.activity_goods_info);
        SmartRefreshLayout mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        // Pull-to-refresh is turned off because the detail is loaded only once, right here.
        mSmartRefreshLayout.setEnableRefresh(false);

        initView();
        initAdapter();

        // The intent extra takes priority; the URI query is read only when the extra is null or
        // empty, so the page can also be opened from a link carrying ?skuId=...
        skuId = getIntent().getStringExtra("skuId");
        if (skuId == null || skuId.isEmpty()) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                skuId = uri.getQueryParameter("skuId");
            }
        }
        // If neither source supplies a skuId it stays null, getJdGoodsData sends nothing, and the
        // page keeps its empty layout.
        getJdGoodsData(skuId);
    }

    //获取宝贝详情
    private void getJdGoodsData(String itemId) {
        // Only null is filtered out; an empty string would still be sent to the server as the
        // skuId.
        if (itemId != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("skuId", itemId);

            // toBean turns the raw response text into a CommonBean with Gson and hands it straight
            // to the observer, so all code checks happen later in onNext.
            AppDataRepository.get("https://api.example/Tk/api/service/jd/goods/detail.service", map, new IStringToBean<CommonBean>() {
                @Override
                public void toBean(String json, MaybeObserver<? super CommonBean> observer) {
                    Gson gson = new Gson();
                    CommonBean goodsInfoBean = gson.fromJson(json, CommonBean.class);
                    observer.onSuccess(goodsInfoBean);
                }
            }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean bean) {
                    // Only code 200 counts as success; any other code shows the server's own
                    // message and leaves goodsItemBean null.
                    if (bean.getCode() == 200) {
                        Gson gson = new Gson();
                        // The result is written back to JSON and parsed again as JdGoodsBean,
                        // which turns whatever object type getResult holds into the typed bean
                        // that intoData needs.
                        goodsItemBean = GsonUtil.parseJsonWithGson(gson.toJson(bean.getResult()), JdGoodsBean.class);
                        intoData(goodsItemBean);
                    } else {
                        UIUtils.t(bean.getMsg(), false, 1);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Runs after the base observer's own error handling and adds a generic "could
                    // not connect" toast.
                    UIUtils.t("连接服务器失败！", false, 1);
                }
            }));
        }
    }

    //领券
    public void getShareGoodsInfo() {
        if (goodsItemBean != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("skuId", skuId);
            // couponUrl is sent only when the item has a non-empty one, so items without a coupon
            // are requested by skuId alone.
            if (goodsItemBean.getCouponUrl() != null && !goodsItemBean.getCouponUrl().isEmpty()) {
                map.put("couponUrl", goodsItemBean.getCouponUrl());
            }

            AppDataRepository.get("https://api.example/Tk/api/service/jd/goods/coupon.service", map, new IStringToBean<CommonBean>() {
                @Override
                public void toBean(String json, MaybeObserver<? super CommonBean> observer) {
                    Gson gson = new Gson();
                    CommonBean goodsInfoBean = gson.fromJson(json, CommonBean.class);
                    observer.onSuccess(goodsInfoBean);
                }
            }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean bean) {
                    if (bean.getCode() == 200) {
                        try {
                            Gson gson = new Gson();
                            String s = gson.toJson(bean.getResult());
                            // The result is read through fastjson only to pull out "shortURL"; any
                            // exception from parsing or from openJdByUrl is caught and shown as a
                            // "failed to get data" toast.
                            JSONObject jsonObject = JSON.parseObject(s);
                            openJdByUrl(jsonObject.getString("shortURL"));
                        } catch (Exception e) {
                            Toast.makeText(mActivity, "获取数据失败！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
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
        // Creates a new Typeface from the asset file on every call; intoData calls it once per
        // render.
        return Typeface.createFromAsset(mActivity.getAssets(), "fonts/Helvetica-Condensed-Black-Se.ttf");
    }

    /**
     * Fills every detail view from the bean and expects priceInfo, shopInfo, couponInfo, imageInfo
     * and their lists to be non-null.
     */
    private void intoData(JdGoodsBean goodsItemBean) {
        TextView tv_money = findViewById(R.id.tv_money);
        tv_money.setTypeface(getTypeface());
        tv_money.getPaint().setFakeBoldText(true);
        tv_money.setText(String.valueOf(goodsItemBean.getGoodsEndPrice()));

        TextView tv_title = findViewById(R.id.tv_title);//标题
        tv_title.setText(String.valueOf(goodsItemBean.getSkuName()));

        TextView tv_money_tm = findViewById(R.id.tv_money_tm);
        // Adds the strike-through flag to the existing paint flags rather than replacing them, so
        // the view's other text styling stays intact.
        tv_money_tm.setPaintFlags(tv_money_tm.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView tv_sales_num = findViewById(R.id.tv_sales_num);//销量
        tv_sales_num.setText(String.valueOf("月销 " + goodsItemBean.getInOrderCount30Days()));

        TextView tvShopForm = findViewById(R.id.tvShopForm);
        tvShopForm.setText("京东");

        // The lowest price is shown as the struck-through reference price beside the final price.
        tv_money_tm.setText(getResources().getString(R.string.txt_pdd_money, String.valueOf(goodsItemBean.getPriceInfo().getLowestPrice())));

        // One derived score is reused for all three rating lines below, so they always show the
        // same value.
        String goodsScore = String.valueOf(grade[(int) (goodsItemBean.getPriceInfo().getLowestPrice() % 10)]);

        //宝贝描述 卖家服务 物流服务
        TextView tvTxt1 = findViewById(R.id.tvTxt1);
        tvTxt1.setText(String.valueOf("宝贝描述 " + goodsScore));

        TextView tvTxt2 = findViewById(R.id.tvTxt2);
        tvTxt2.setText(String.valueOf("卖家服务 " + goodsScore));

        TextView tvTxt3 = findViewById(R.id.tvTxt3);
        tvTxt3.setText(String.valueOf("物流服务 " + goodsScore));

        TextView tvShopName = findViewById(R.id.tvShopName);//店铺名称
        tvShopName.setText(String.valueOf(goodsItemBean.getShopInfo().getShopName()));

        // With no coupons, both the coupon label and the coupon banner are hidden; otherwise only
        // the first coupon's discount is shown, in two places.
        if (goodsItemBean.getCouponInfo().getCouponList().size() == 0) {
            findViewById(R.id.tv_money_quan).setVisibility(View.GONE);
            llGetCoupon.setVisibility(View.GONE);
        } else {
            TextView tv_money_quan = findViewById(R.id.tv_money_quan);//优惠券
            tv_money_quan.setText(String.valueOf(getResources().getString(R.string.txt_quan, String.valueOf(goodsItemBean.getCouponInfo().getCouponList().get(0).getDiscount()))));

            TextView tv_money_quan2 = findViewById(R.id.tv_money_quan2);
            tv_money_quan2.setText(String.valueOf(goodsItemBean.getCouponInfo().getCouponList().get(0).getDiscount()));
        }

        // Copies each image URL into a plain string list, because the banner's loader receives
        // each entry as an Object path and turns it back into a string.
        List<JdGoodsBean.ImageInfoBean.ImageListBean> imageList = goodsItemBean.getImageInfo().getImageList();
        List<String> images = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            images.add(imageList.get(i).getUrl());
        }

        banner.setImages(images)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        ILFactory.getLoader().loadNet(imageView, String.valueOf(path), new ILoader.Options(0, 0));
                    }
                })
                .start();

        TextView tvZG = findViewById(R.id.tvZG);//最高
        // The highest earning is the first coupon's discount plus tkRealMoney, with 0 for the
        // discount when there is no coupon; e.g. a discount of 10 and tkRealMoney of 2.5 gives
        // 12.5.
        tvZG.setText(String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(Arith.add(goodsItemBean.getCouponInfo().getCouponList().size() == 0 ? 0 : goodsItemBean.getCouponInfo().getCouponList().get(0).getDiscount(), goodsItemBean.getTkRealMoney())))));

        TextView tvFX = findViewById(R.id.tvFX);
        tvFX.setText(String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(goodsItemBean.getTkRealMoney()))));

        TextView tv_tk_money = findViewById(R.id.tv_tk_money);//转
        tv_tk_money.setText(String.valueOf(getResources().getString(R.string.txt_zhuan, String.valueOf(goodsItemBean.getTkRealMoney()))));

        TextView tvTime = findViewById(R.id.tvTime);//时间
        // Shows the first coupon's start and end dates as "MM月dd日"; with no coupon both timestamps
        // fall back to 0 before formatting.
        tvTime.setText(String.valueOf(
                getResources().getString(R.string.txt_time, (TimeUtil.getDateToString(goodsItemBean.getCouponInfo().getCouponList().size() == 0 ? 0 : goodsItemBean.getCouponInfo().getCouponList().get(0).getUseStartTime(), "MM月dd日") + "-" + TimeUtil.getDateToString(goodsItemBean.getCouponInfo().getCouponList().size() == 0 ? 0 : goodsItemBean.getCouponInfo().getCouponList().get(0).getUseEndTime(), "MM月dd日"))
                )));

        // The upgrade row is shown only when the stored supremeLevel equals "用户", with a hint
        // built from nextRealMoney.
        if (String.valueOf(SPUtils.get("supremeLevel", "")).equals("用户")) {
            findViewById(R.id.llUpgrade).setVisibility(View.VISIBLE);
            TextView view = findViewById(R.id.tvHintUp);
            view.setText(getResources().getString(R.string.txt_grade, String.valueOf(goodsItemBean.getNextRealMoney())));
            findViewById(R.id.tvToUpgrade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpgradeDialog.showUpgradeDialog(mActivity);
                }
            });
        } else {
            findViewById(R.id.llUpgrade).setVisibility(View.GONE);
        }

        // Repeats the same check and sets a new click listener on tvToUpgrade, which replaces the
        // one above, so a tap opens the member fragment in MFragmentActivity rather than the
        // upgrade dialog.
        if (String.valueOf(SPUtils.get("supremeLevel", "")).equals("用户")) {
            findViewById(R.id.llUpgrade).setVisibility(View.VISIBLE);
            TextView view = findViewById(R.id.tvHintUp);
            view.setText(getResources().getString(R.string.txt_grade, String.valueOf(goodsItemBean.getNextRealMoney())));
            findViewById(R.id.tvToUpgrade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mActivity, MFragmentActivity.class).putExtra("url", "/member/fragment/MemberFgt"));
                }
            });
        } else {
            findViewById(R.id.llUpgrade).setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the listener together with a weak reference to the activity and the activity's
     * compositeDisposable, so each request's subscription is tracked alongside the others.
     */
    private <T> BaseMaybeObserver<T> getObserver(boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity), isDialog, compositeDisposable);
    }

    private void initAdapter() {
        // Hides menu group 0 so the toolbar shows none of its menu items on this page.
        toolbar.getMenu().setGroupVisible(0, false);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Title alpha grows with how far the bar has collapsed, |i| * 255 / range; e.g. a
                // range of 300 and an offset of -150 give 127.
                tvTitle.setTextColor(Color.argb(Math.abs(i) * 255 / appBarLayout.getTotalScrollRange(), 49, 49, 49));
                // Within 10 px of full collapse, the dark back icon is shown fully opaque.
                if (Math.abs(i) > appBarLayout.getTotalScrollRange() - 10) {
                    ivBack.setImageAlpha(255);
                    ivBack.setImageResource(R.drawable.ic_back_24dp);
                } else {
                    // The icon is swapped back only when the current alpha is 255, which covers
                    // the first frame after leaving the collapsed state.
                    if (ivBack.getImageAlpha() == 255) {
                        ivBack.setImageResource(R.drawable.icon_back_type);
                    }
                    // The expanded-state icon fades out as the bar collapses: with a range of 300,
                    // offset 0 gives 301 * 255 / 300 = 255 and offset -150 gives 128.
                    ivBack.setImageAlpha(((appBarLayout.getTotalScrollRange() + 1) - Math.abs(i)) * 255 / appBarLayout.getTotalScrollRange());
                }
            }
        });
        banner.setBannerStyle(2);
        banner.setIndicatorGravity(7);
    }

    /**
     * Binds the fields, hides the sections that do not apply to JD items, sizes the coupon banner
     * and wires every click listener.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);

        findViewById(R.id.llLike).setVisibility(View.GONE);
        findViewById(R.id.rbGoods).setVisibility(View.GONE);
        findViewById(R.id.tvGoShop).setVisibility(View.GONE);
        findViewById(R.id.mImageRecyclerView).setVisibility(View.GONE);

        appBarLayout = findViewById(R.id.mAppBarLayout);
        itvCollect = findViewById(R.id.itvCollect);
        itvHome = findViewById(R.id.itvHome);
        banner = findViewById(R.id.banner);
        llGetCoupon = findViewById(R.id.llGetCoupon);

        ViewGroup.LayoutParams layoutParams = llGetCoupon.getLayoutParams();
        // Coupon banner height is 19% of the screen width minus 12dp; e.g. a 1080 px screen at 3x
        // density gives (1080 - 36) * 0.19 = 198 px.
        layoutParams.height = (int) ((ScreenUtils.getScreenWidth() - UIUtils.dp2px(12)) * 0.19);
        llGetCoupon.setLayoutParams(layoutParams);

        itvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home button returns to whichever activity ViewManager reports as the last
                // one.
                ViewManager.getInstance().showLastActivity();
            }
        });
        itvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsItemBean != null) {
                    // Opens the item's material HTML in the web activity, with 1001 passed as the
                    // flag extra.
                    startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url", goodsItemBean.getMaterialHtml()).putExtra("flag", 1001));
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish so the result code is set.
                finish();
            }
        });

        findViewById(R.id.llGet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareGoodsInfo();
            }
        });
        findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a stored token; without one the user is sent to the index screen
                // instead of sharing.
                if (!String.valueOf(SPUtils.get("token", "")).isEmpty()) {
                    // Share taps are ignored until the goods detail has loaded.
                    if (goodsItemBean != null) {
                        shareJdGoods();
                    }
                } else {
                    ARouter.getInstance().build("/moduleIndex/aty/IndexActivity").navigation();
                }
            }
        });

        llGetCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareGoodsInfo();
            }
        });
        findViewById(R.id.llGz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rebate rules page is a local asset shown in the same web activity.
                startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url", "file:///android_asset/fanyongguize.html"));
            }
        });
        ImageView ivShopImage = findViewById(R.id.ivShopImage);
        // Shop logo is fixed to the JD icon because the detail data carries no shop image here.
        ivShopImage.setImageResource(R.drawable.icon_jd_big);
    }

    //分享商品
    private void shareJdGoods() {
        HashMap<String, String> map = new HashMap<>();
        // The share endpoint receives the id under the lowercase key "skuid", unlike the detail
        // and coupon requests.
        map.put("skuid", skuId);
        AppDataRepository.get("https://api.example/Tk/api/service/jd/share.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> observer) {
                Gson gson = new Gson();
                CommonBean goodsInfoBean = gson.fromJson(json, CommonBean.class);
                observer.onSuccess(goodsInfoBean);
            }
        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    Gson gson = new Gson();
                    String s = gson.toJson(bean.getResult());
                    final JSONObject jsonObject = JSON.parseObject(s);
                    // The QR image is loaded first and the goods image is loaded inside its
                    // callback, so the card is drawn only once both drawables are ready.
                    ILFactory.getLoader().loadNet(mActivity, jsonObject.getString("qrcodeUrl"), new ILoader.Options(0, 0), new LoadCallback() {
                        @Override
                        public void onLoadReady(Drawable drawable) {
                            // Inflated with no parent, so the card is never attached to the screen
                            // and must be measured and laid out by hand below.
                            final View view = getLayoutInflater().inflate(R.layout.share_goods_layout, null);
                            ((ImageView) view.findViewById(R.id.ivQrCode)).setImageDrawable(drawable);
                            SpannableString spannableString = new SpannableString(String.valueOf("抢购价￥" + goodsItemBean.getGoodsEndPrice()));
                            AbsoluteSizeSpan span = new AbsoluteSizeSpan(100);
                            // The span starts at index 4, just past the four characters of "抢购价￥",
                            // so only the price is enlarged to 100 px; e.g. "抢购价￥19.9" enlarges
                            // indices 4 to 8.
                            spannableString.setSpan(span, 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((TextView) view.findViewById(R.id.tvYouHui)).setText(spannableString);//优惠券

                            ((TextView) view.findViewById(R.id.tv_title)).setText(goodsItemBean.getSkuName());
                            ((TextView) view.findViewById(R.id.tv_money_tm)).setText(String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(goodsItemBean.getPriceInfo().getLowestPrice()))));
                            ((TextView) view.findViewById(R.id.tv_money_tm)).setPaintFlags(((TextView) view.findViewById(R.id.tv_money_tm)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            ((TextView) view.findViewById(R.id.tv_sales_num)).setText(String.valueOf(goodsItemBean.getInOrderCount30Days()));
                            ((TextView) view.findViewById(R.id.tv_money)).setText(String.valueOf(goodsItemBean.getGoodsEndPrice()));
                            // The commission amount is hidden on the shared card.
                            view.findViewById(R.id.tv_tk_money).setVisibility(View.GONE);
                            if (goodsItemBean.getCouponInfo().getCouponList().size() == 0) {
                                // INVISIBLE rather than GONE keeps the coupon label's space, so
                                // the card layout does not shift when there is no coupon.
                                view.findViewById(R.id.tv_money_quan).setVisibility(View.INVISIBLE);
                            } else {
                                ((TextView) view.findViewById(R.id.tv_money_quan)).setText(String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(goodsItemBean.getCouponInfo().getCouponList().get(0).getDiscount()))));
                            }
                            // Reads image index 0, so this path expects the item to have at least
                            // one image.
                            ILFactory.getLoader().loadNet(mActivity, goodsItemBean.getImageInfo().getImageList().get(0).getUrl(), new ILoader.Options(0, 0), new LoadCallback() {
                                @Override
                                public void onLoadReady(Drawable drawable) {
                                    view.findViewById(R.id.ivGoodsImage).setBackground(drawable);

                                    // An unspecified measure lets the card take its natural size,
                                    // and the layout call at that size is needed before the
                                    // drawing cache holds a bitmap of it.
                                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    view.measure(widthSpec, heightSpec);
                                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                                    view.buildDrawingCache();
                                    Bitmap bitmap = view.getDrawingCache();
                                    // The file name is the app name followed by the last path
                                    // segment of the first image URL; e.g. ".../abc.webp" becomes
                                    // the app name plus "abc.webp".
                                    String string = String.valueOf(getResources().getString(R.string.app_name) + goodsItemBean.getImageInfo().getImageList().get(0).getUrl().substring(goodsItemBean.getImageInfo().getImageList().get(0).getUrl().lastIndexOf("/") + 1, goodsItemBean.getImageInfo().getImageList().get(0).getUrl().length()));
                                    // Names without a .jpg, .JPG, .jpeg or .png ending get ".jpg"
                                    // appended, so "abc.webp" becomes "abc.webp.jpg".
                                    if (!(string.endsWith(".jpg") || string.endsWith(".JPG") || string.endsWith(".jpeg") || string.endsWith(".png"))) {
                                        string += ".jpg";
                                    }

                                    // Carries every image URL, the first image as the cover, and
                                    // the commission to saveView together with the rendered card.
                                    HomeGoodsItemInfoBean bean = new HomeGoodsItemInfoBean();
                                    List<String> images = new ArrayList<>();
                                    for (int i = 0; i < goodsItemBean.getImageInfo().getImageList().size(); i++) {
                                        images.add(goodsItemBean.getImageInfo().getImageList().get(i).getUrl());
                                    }
                                    bean.setSmallImages(images);
                                    bean.setGoodsPic(goodsItemBean.getImageInfo().getImageList().get(0).getUrl());
                                    bean.setTkRealMoney(goodsItemBean.getTkRealMoney());

                                    // Hands over the card bitmap, the file name, the server's
                                    // content and tklContent texts, the goods bean and the fixed
                                    // label "pdd".
                                    saveView(bitmap, string, jsonObject.getString("content"), bean, jsonObject.getString("tklContent"), "pdd");
                                }
                            });
                        }
                    });
                } else {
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

    @Override
    public void finish() {
        // Every close, including the back key and the back icon, returns result code 200 with the
        // original intent.
        setResult(200, getIntent());
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finish so the result is always set; every other key keeps the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
