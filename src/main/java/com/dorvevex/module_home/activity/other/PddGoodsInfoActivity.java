/*
 * Shows a goods detail screen for one goods id and opens the goods in an external app or a web
 * page. The id and `sercharId` come from intent extras, or else from the launching URI's query
 * parameters. Two GET requests run through `AppDataRepository` and `getObserver`: the detail
 * response fills the views through `intoData`, and the share response is kept in `pddShareBean`.
 * `toPdd` needs that share data and fetches it first when it is still null. The coupon, buy and
 * share buttons, the app bar fade and the result set on `finish` are wired up in `initView` and
 * `initAdapter`.
 */
package com.dorvevex.module_home.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorvevex.communal.activity.other.MFragmentActivity;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.ViewManager;
import com.dorvevex.communal.bean.PddOrJdInfoBean;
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
import com.dorvevex.communal.widget.ImageTextView;
import com.dorvevex.module_home.bean.PddShareBean;
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.hb.dialog.myDialog.MyAlertDialog;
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
import java.util.HashMap;

@Route(path = "/base/pdd/PddGoodsInfoActivity")
public class PddGoodsInfoActivity extends BaseActivity {

    /**
     * Read from the "goodsId" extra or query parameter, and sent as "goodsId" in both requests.
     */
    private String goodsId;
    /**
     * Read from the "searcherId" extra or query parameter but sent to the server under the key
     * "sercharId".
     */
    private String sercharId;
    private Toolbar toolbar;
    private ImageView ivBack;
    private ImageTextView itvCollect, itvHome;
    private AppBarLayout appBarLayout;
    private TextView tvTitle;
    private LinearLayout llGetCoupon;
    /**
     * Null until the detail request succeeds; the share button checks it before use.
     */
    private PddOrJdInfoBean goodsItemBean;
    private Banner banner;
    /**
     * Null until a share request with code 200 succeeds; `toPdd` fetches it on demand while it is
     * null.
     */
    private PddShareBean pddShareBean;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_info);
        SmartRefreshLayout mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setEnableRefresh(false);
        // Extras are read first; a null or empty goodsId makes the code fall back to the URI, so
        // both launch styles work.
        goodsId = getIntent().getStringExtra("goodsId");
        sercharId = getIntent().getStringExtra("searcherId");
        if (goodsId == null || goodsId.isEmpty()) {
            Uri data = getIntent().getData();
            if (data != null) {
                goodsId = data.getQueryParameter("goodsId");
                sercharId = data.getQueryParameter("searcherId");
            }
        }
        // `initView` must run before `initAdapter`, which uses the toolbar, app bar and banner
        // fields assigned there.
        initView();
        initAdapter();
        // Type 0 only stores the share data and opens nothing. It is prefetched here so a later
        // tap can open the goods without waiting.
        getShareGoodsInfo(false, 0);
        getDataForNet();
    }

    /*
     * 得到拼多多分享信息
     * */
    public void getShareGoodsInfo(boolean showLoading, final int type) {
        // The request is sent only when a non-empty token is stored. Without one this method does
        // nothing, and no callback runs.
        if (!String.valueOf(SPUtils.get("token", "")).isEmpty()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("goodsId", goodsId);
            hashMap.put("sercharId", sercharId);
            AppDataRepository.get("https://api.example/Tk/api/service/pdd/goods/coupon.service", hashMap, new IStringToBean<CommonBean>() {
                /**
                 * 字符串转换为指定实体
                 *
                 * @param s
                 * @param observer
                 */
                @Override
                public void toBean(String s, MaybeObserver<? super CommonBean> observer) {
                    // The whole response body is parsed into a `CommonBean`, whose code, message
                    // and result the listener reads.
                    observer.onSuccess(new Gson().fromJson(s, CommonBean.class));
                }
            }, getObserver(showLoading, new SimpleObserverOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean response) {
                    if (response.getCode() == 200) {
                        // The generic result object is written back to JSON and parsed again,
                        // giving a typed `PddShareBean`.
                        pddShareBean = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(response.getResult()), PddShareBean.class);
                        // The type picks what follows a successful load: 1 (sent by `toPdd`) opens
                        // the goods at once, and 0 only caches the data.
                        switch (type) {
                            case 1:
                                toPdd();
                                break;
                        }


                    } else {
                        // A non-200 code shows the server message and leaves `pddShareBean`
                        // unchanged, so the next tap will request again.
                        UIUtils.t(response.getMsg(), false, 1);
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

    /*
     * 跳拼多多
     * */
    private void toPdd() {
        // When the share data is missing, it is requested with a loading indicator and type 1,
        // whose success handler calls back into this method with the bean set.
        if (pddShareBean == null) {
            getShareGoodsInfo(true, 1);
        } else {
            // Chooses the target from whether the package checked is installed: the schema URL
            // opens the app, and otherwise the short URL loads in the in-app web activity.
            if (AppUtils.isInstallApp("com.xunmeng.pinduoduo")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pddShareBean.getSchemaUrl()));
                // NEW_TASK together with CLEAR_TOP starts the external app in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                startActivity(new Intent(mActivity, DSBridgeWebActivity.class)
                        .putExtra("url", pddShareBean.getShortUrl()));
            }
        }
    }

    /*
     * 得到数据
     * */
    public void getDataForNet() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("goodsId", goodsId);
        hashMap.put("sercharId", sercharId);
        // Detail request. It always shows loading and, unlike the share request, does not depend
        // on a stored token.
        AppDataRepository.get("https://api.example/Tk/api/service/pdd/goods/detail.service", hashMap, new IStringToBean<CommonBean>() {
            /**
             * 字符串转换为指定实体
             *
             * @param s
             * @param observer
             */
            @Override
            public void toBean(String s, MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(s, CommonBean.class));
            }
        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean response) {
                if (response.getCode() == 200) {
                    // The result is converted the same way as the share data, stored for the share
                    // button and passed on to fill the views.
                    goodsItemBean = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(response.getResult()), PddOrJdInfoBean.class);
                    intoData(goodsItemBean);
                } else {
                    UIUtils.t(response.getMsg(), false, 1);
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

    /**
     * 获取字体样式
     *
     * @return
     */
    public Typeface getTypeface() {
        // A new `Typeface` is built from the asset on every call; `intoData` calls it once per
        // load for the price.
        return Typeface.createFromAsset(mActivity.getAssets(), "fonts/Helvetica-Condensed-Black-Se.ttf");
    }


    private void intoData(PddOrJdInfoBean item) {
        TextView tv_money = findViewById(R.id.tv_money);
        tv_money.setTypeface(getTypeface());
        tv_money.getPaint().setFakeBoldText(true);
        // The end price is shown without scaling, while the group price and coupon below are
        // divided by 100.0.
        tv_money.setText(String.valueOf(item.getGoodsEndPrice()));
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(String.valueOf(item.getGoodsName()));
        TextView tv_money_tm = findViewById(R.id.tv_money_tm);
        // The strike-through flag is OR-ed into the existing paint flags so the others are kept.
        tv_money_tm.setPaintFlags(tv_money_tm.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView tv_sales_num = findViewById(R.id.tv_sales_num);
        tv_sales_num.setText(String.valueOf("月销 " + item.getSalesTip()));
        TextView tvShopForm = findViewById(R.id.tvShopForm);
        tvShopForm.setText("拼多多");
        // Group price scaled by 100.0; for example 1990 is shown as "19.9" in the formatted
        // string.
        tv_money_tm.setText(getResources().getString(R.string.txt_pdd_money, String.valueOf((item.getMinGroupPrice() / 100.0))));

        TextView tvTxt1 = findViewById(R.id.tvTxt1);
        tvTxt1.setText(String.valueOf("宝贝描述 " + item.getDescTxt()));
        TextView tvTxt2 = findViewById(R.id.tvTxt2);
        tvTxt2.setText(String.valueOf("卖家服务 " + item.getServTxt()));
        TextView tvTxt3 = findViewById(R.id.tvTxt3);
        tvTxt3.setText(String.valueOf("物流服务 " + item.getLgstTxt()));
        TextView tvShopName = findViewById(R.id.tvShopName);
        tvShopName.setText(String.valueOf(item.getMallName()));

        // A zero coupon discount hides both the coupon amount and the coupon row, and leaves their
        // texts unset.
        if (item.getCouponDiscount() == 0) {
            //无优惠卷
            findViewById(R.id.tv_money_quan).setVisibility(View.GONE);
            findViewById(R.id.llGetCoupon).setVisibility(View.GONE);//领券
        } else {
            TextView tv_money_quan = findViewById(R.id.tv_money_quan);
            // The coupon amount (fen) is scaled down by 100.0 before display, as is the group price above.
            tv_money_quan.setText(String.valueOf(getResources().getString(R.string.txt_quan, String.valueOf(item.getCouponDiscount() / 100.0))));
            TextView tv_money_quan2 = findViewById(R.id.tv_money_quan2);
            // Same scaling as above: a discount of 500 is shown as 5.0.
            tv_money_quan2.setText(String.valueOf(item.getCouponDiscount() / 100.0));
        }
        // Each gallery entry is passed to the image loader as a string, so the list entries are
        // expected to be image URLs.
        banner.setImages(item.getGoodsGalleryUrls())
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        ILFactory.getLoader().loadNet(imageView, String.valueOf(path), new ILoader.Options(0, 0));
                    }
                }).start();

        TextView tvZG = findViewById(R.id.tvZG);
        // Total is the coupon in yuan plus the commission, added with `Arith.add`; for example a
        // coupon of 500 and a commission of 1.2 give 5.0 + 1.2.
        tvZG.setText(String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(Arith.add(item.getCouponDiscount() / 100.0, item.getTkRealMoney())))));

        TextView tvFX = findViewById(R.id.tvFX);
        tvFX.setText(String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(item.getTkRealMoney()))));
        TextView tv_tk_money = findViewById(R.id.tv_tk_money);
        tv_tk_money.setText(String.valueOf(getResources().getString(R.string.txt_zhuan, String.valueOf(item.getTkRealMoney()))));
        TextView tvTime = findViewById(R.id.tvTime);
        // Coupon start and end times are multiplied by 1000L, treating them as seconds and
        // converting them to milliseconds for formatting, e.g. "03月01日-03月31日".
        tvTime.setText(String.valueOf(getResources().getString(R.string.txt_time,
                TimeUtil.getDateToString(item.getCouponStartTime() * 1000L, "MM月dd日")
                        + "-" + TimeUtil.getDateToString(item.getCouponEndTime() * 1000L, "MM月dd日"))));
        if (item.getCouponDiscount() == 0)
            findViewById(R.id.llGetCoupon).setVisibility(View.GONE);

        //升级
        if (String.valueOf(SPUtils.get("supremeLevel", "")).equals("用户")) {
            findViewById(R.id.llUpgrade).setVisibility(View.VISIBLE);
            TextView tvHintUp = findViewById(R.id.tvHintUp);
            tvHintUp.setText(getResources().getString(R.string.txt_grade, String.valueOf(item.getNextRealMoney())));
            findViewById(R.id.tvToUpgrade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpgradeDialog.showUpgradeDialog(mActivity);
                }
            });
        } else {
            findViewById(R.id.llUpgrade).setVisibility(View.GONE);
        }

        //升级
        if (String.valueOf(SPUtils.get("supremeLevel", "")).equals("用户")) {
            findViewById(R.id.llUpgrade).setVisibility(View.VISIBLE);
            TextView tvHintUp = findViewById(R.id.tvHintUp);
            tvHintUp.setText(getResources().getString(R.string.txt_grade, String.valueOf(item.getNextRealMoney())));
            findViewById(R.id.tvToUpgrade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mActivity, MFragmentActivity.class)
                            .putExtra("url", "/member/fragment/MemberFgt"));
                }
            });
        } else {
            findViewById(R.id.llUpgrade).setVisibility(View.GONE);
        }
    }

    /**
     * 统一处理观察者
     *
     * @param <T>
     * @return
     */
    private <T> BaseMaybeObserver<T> getObserver(boolean showLoading, final ObserverOnNextListener<T> observerOnNextListener) {
        // The observer holds the activity only through a `WeakReference`, takes the loading flag,
        // and receives this activity's `compositeDisposable` for the subscription.
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity), showLoading, compositeDisposable);
    }

    private void initAdapter() {
        // Hides every item in menu group 0 of the toolbar.
        toolbar.getMenu().setGroupVisible(0, false);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Title opacity follows the scroll fraction. With a scroll range of 200 and an
                // offset of -100, alpha = 100 * 255 / 200 = 127.
                tvTitle.setTextColor(Color.argb(Math.abs(verticalOffset) * 255 / appBarLayout.getTotalScrollRange(), 49, 49, 49));
                // Within 10px of full collapse, the back arrow is fully opaque and switches to the
                // collapsed icon. For example, offset -195 against a range of 200 passes 190.
                if (Math.abs(verticalOffset) > appBarLayout.getTotalScrollRange() - 10) {
                    ivBack.setImageAlpha(255);
                    ivBack.setImageResource(R.drawable.ic_back_24dp);
                } else {
                    // Alpha 255 here means the collapsed icon is still shown, so the expanded icon
                    // is restored before fading.
                    if (ivBack.getImageAlpha() == 255) {
                        ivBack.setImageResource(R.drawable.icon_back_type);
                    }
                    // Fades the back icon out as the bar collapses. With a range of 200 and an
                    // offset of -100, (200 + 1 - 100) * 255 / 200 = 128.
                    ivBack.setImageAlpha(((appBarLayout.getTotalScrollRange() + 1 - Math.abs(verticalOffset)) * 255 / appBarLayout.getTotalScrollRange()));
                }
            }
        });
        banner.setBannerStyle(2);
        banner.setIndicatorGravity(7);
        ImageView ivShopImage = findViewById(R.id.ivShopImage);
        ivShopImage.setImageResource(R.drawable.icon_pdd_big);
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);

        // Hides sections of the shared layout that this screen does not fill.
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
        // The coupon row height is 19% of the screen width minus 12dp. For example, (1080 - 36) *
        // 0.19 = 198.36 truncates to 198px.
        layoutParams.height = (int) ((ScreenUtils.getScreenWidth() - UIUtils.dp2px(12)) * 0.19);
        llGetCoupon.setLayoutParams(layoutParams);

        itvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the last activity that `ViewManager` tracks.
                ViewManager.getInstance().showLastActivity();
            }
        });
        itvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a notice; both buttons have empty listeners and take no action of
                // their own.
                MyAlertDialog myAlertDialog = new MyAlertDialog(mActivity).builder()
                        .setTitle("提示")
                        .setMsg("拼多多暂时无法查看商品历史价格!")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                myAlertDialog.show();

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
                // Logged-in users open the goods; with no stored token the tap routes to the index
                // activity instead.
                if (!String.valueOf(SPUtils.get("token", "")).isEmpty()) {
                    toPdd();
                } else
                    ARouter.getInstance().build("/moduleIndex/aty/IndexActivity").navigation();
            }
        });
        findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same token check as the buy button before sharing.
                if (!String.valueOf(SPUtils.get("token", "")).isEmpty()) {
                    // Share taps are ignored until the goods detail has loaded.
                    if (goodsItemBean != null) {
                        sharePddGoods(goodsItemBean);
                    }
                } else
                    ARouter.getInstance().build("/moduleIndex/aty/IndexActivity").navigation();
            }
        });
        llGetCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No token check here; with no token and no cached share data, `getShareGoodsInfo`
                // sends no request and the tap has no effect.
                toPdd();
            }
        });
        findViewById(R.id.llGz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page is a local asset shown in the web activity.
                startActivity(new Intent(mActivity, DSBridgeWebActivity.class)
                        .putExtra("url", "file:///android_asset/fanyongguize.html"));
            }
        });


    }

    public void finish() {
        // Every close returns result code 200 with the launching intent as data, whichever path
        // triggered it.
        setResult(200, getIntent());
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the overridden `finish` so the result is set, and returning
        // true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
