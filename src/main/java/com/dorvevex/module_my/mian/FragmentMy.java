/*
 * Shows the user's "my" tab: an avatar, name, level, balance and earnings header, a tappable
 * banner, and menu sections built from a server response. onCreateView runs initView, initOther
 * and initData in that order, and initData does nothing until initView has set initViewEnd.
 * initData fetches the user info, the banner (only while none is loaded) and the menu, and acts on
 * each response only when its code is 200. User info is cached in SPUtils and drawn by
 * setDataIntoView. Pull-to-refresh, tab visibility, activity results and an EventBus login event
 * all lead back into initData or initUser.
 */
package com.dorvevex.module_my.mian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.base.MessageWrap;
import com.dorvevex.communal.bean.BannerBean;
import com.dorvevex.communal.bean.UserInfo;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.InputUtils;
import com.dorvevex.communal.util.LocalImageHolderView;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.ScreenUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.dialog.CommonUpDialog;
import com.dorvevex.communal.util.dialog.UpgradeDialog;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.communal.widget.ImageTextView;
import com.dorvevex.communal.wxapi.WxApiUtils;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.activity.GeneralizeEarningsActivity;
import com.dorvevex.module_my.activity.GeneralizeReportActivity;
import com.dorvevex.module_my.activity.InviteFriendsActivity;
import com.dorvevex.module_my.activity.OrderListActivity;
import com.dorvevex.module_my.activity.SettingActivity;
import com.dorvevex.module_my.activity.TeamActivity;
import com.dorvevex.module_my.activity.UserInfoActivity;
import com.dorvevex.module_my.activity.WithdrawDepositActivity;
import com.dorvevex.module_my.bean.MenuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
@Route(path = "/AtyMy/aty/MyFgt")
public class FragmentMy extends BaseOptimizeFragment {

    private ImageView ivHeadImage;
    private TextView tvCurrentDay;
    private TextView tvUpgradeMsg;
    private TextView tvCurrentMonth;
    private TextView tvNoSettlement;
    /**
     * Last user info parsed by initUser; kept in a field and also cached in SPUtils.
     */
    private UserInfo userInfo;
    /**
     * Outer list adapter: each row is a map from a section title to that section's menu items,
     * built in initData in the server's orderBy order.
     */
    private BaseQuickAdapter<Map<String, List<MenuBean>>, BaseViewHolder> adapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView tvUpMember, tvName, tvMoney, tvTotalProfit;
    private ImageTextView tvLevel;
    /**
     * Avatar URL, set by setDataIntoView or by a UserInfoActivity result, and sent back to
     * UserInfoActivity as the "headImage" extra.
     */
    private String headImage;
    private Banner banner;
    /**
     * Banner data; a banner click reads the item at the clicked position from here, and a
     * non-empty list stops initData from fetching the banner again.
     */
    private ArrayList<BannerBean> bannerBeans;
    private CommonTitleBar titleBar;
    /**
     * Account string from user info or from a UserInfoActivity result, sent to UserInfoActivity as
     * "wxNumber".
     */
    private String wxAccount;
    /**
     * Set as the last step of initView; initData checks it so that calls before the views and
     * adapter exist are ignored.
     */
    private boolean initViewEnd = false;
    /**
     * Becomes true only after a user-info response with code 200, so setUserVisibleHint retries
     * loading until one arrives.
     */
    private boolean dataLoaded = false;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The base class builds the view; initView must run before initData, because initData uses
        // the adapter and refresh layout that initView sets up.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        isDataInitiated = true;
        initView(view);
        initOther();
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads again when the tab becomes visible, but only after the view exists and while no
        // user info has loaded yet; after a success, visibility changes alone fetch nothing.
        if (isVisibleToUser && isDataInitiated && !dataLoaded) {
            initData();
        }
        //统一切换状态栏字体颜色
        if (mActivity != null && isVisibleToUser) {
            // Runs on every visible switch, even when data is already loaded, so the status bar
            // mode is reapplied each time this tab is shown.
            StatusBarUtils.setLightMode(mActivity.getWindow());
        }
    }

    @Override
    protected void initBundle() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_fragment_my;
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initView(View view) {
        ivHeadImage = view.findViewById(R.id.ivHeadImage);
        tvCurrentDay = view.findViewById(R.id.tvCurrentDay);
        tvUpgradeMsg = view.findViewById(R.id.tvUpgradeMsg);
        tvCurrentMonth = view.findViewById(R.id.tvCurrentMonth);
        tvNoSettlement = view.findViewById(R.id.tvNoSettlement);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        tvUpMember = view.findViewById(R.id.tvUpMember);
        tvName = view.findViewById(R.id.tvName);
        tvLevel = view.findViewById(R.id.tvLevel);
        tvMoney = view.findViewById(R.id.tvMoney);
        tvTotalProfit = view.findViewById(R.id.tvTotalProfit);
        titleBar = (CommonTitleBar) view.findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(Color.parseColor("#FF343433"));
        banner = view.findViewById(R.id.banner);
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        // Banner height is 21% of the screen width minus 30dp of margin; e.g. 1080px wide with
        // dp2px(30) = 90 gives (1080 - 90) * 0.21 = 207.9, cast to 207px.
        int height = (int) ((ScreenUtils.getScreenWidth() - UIUtils.dp2px(30)) * 0.21);
        lp.height = height;
        banner.setLayoutParams(lp);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Position indexes bannerBeans, so the images given to the banner must stay in the
                // same order as that list.
                onClickDispose(bannerBeans.get(position).getUrl());
            }
        });
        // 点击提现
        view.findViewById(R.id.llWithdrawDeposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isNotFastClick()) {
                    // Request code 300 lets onActivityResult read the updated balance the withdraw
                    // screen returns.
                    startActivityForResult(new Intent(mActivity, WithdrawDepositActivity.class), 300);
                }

            }
        });
        CommonTitleBar titleBar = (CommonTitleBar) view.findViewById(R.id.titleBar);
        // The right button of the title bar opens settings, guarded against rapid double taps like
        // the other navigation clicks.
        titleBar.getRightImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isNotFastClick())
                    startActivity(new Intent(mActivity, SettingActivity.class));
            }
        });
        // 点击用户信息
        view.findViewById(R.id.llUserInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isNotFastClick()) {
                    // Passes the current avatar, displayed name and account so the edit screen
                    // starts with them; request code 200 marks this call.
                    startActivityForResult(new Intent(mActivity, UserInfoActivity.class)
                            .putExtra("headImage", headImage)
                            .putExtra("nickName", tvName.getText().toString())
                            .putExtra("wxNumber", wxAccount), 200);
                }
            }
        });
        // 点击问号1
        view.findViewById(R.id.ivQuestion1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUpDialog.getInstance()
                        .showCommonQuestion(mActivity, CommonUpDialog.QUESTION_CURRENT_DAY, null);
            }
        });
        // 点击问号2
        view.findViewById(R.id.ivQuestion2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUpDialog.getInstance()
                        .showCommonQuestion(mActivity, CommonUpDialog.QUESTION_ACCUMULATIVE_TOTAL, null);
            }
        });
        // 点击问号3
        view.findViewById(R.id.ivQuestion3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUpDialog.getInstance()
                        .showCommonQuestion(mActivity, CommonUpDialog.QUESTION_CURRENT_NO_SETTLEMENT, null);
            }
        });
        // 本月收益
        view.findViewById(R.id.tvCurrentMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isNotFastClick()) {
                    startActivity(new Intent(mActivity, GeneralizeReportActivity.class));
                }
            }
        });
        // 待结算
        view.findViewById(R.id.tvNoSettlement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isNotFastClick()) {
                    startActivity(new Intent(mActivity, GeneralizeReportActivity.class));
                }
            }
        });
        // 当日收益
        view.findViewById(R.id.tvCurrentDay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isNotFastClick()) {
                    startActivity(new Intent(mActivity, GeneralizeReportActivity.class));
                }
            }
        });
        // 累积总收益
        view.findViewById(R.id.llTotalProfit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isNotFastClick()) {
                    startActivity(new Intent(mActivity, GeneralizeReportActivity.class));
                }
            }
        });
        // 升级
        tvUpMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isNotFastClick()) {
                    // Explicit upgrade button; tvUpgradeMsg posts a navigation event instead of
                    // showing this dialog.
                    UpgradeDialog.showUpgradeDialog(mActivity);
                }
            }
        });
        // 下拉刷新
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh re-runs the full load; initUser or the empty-token branch ends
                // the refresh animation.
                initData();
            }
        });
        // The menu adapter is created here, before initViewEnd is set, so any initData that passes
        // the flag check finds it.
        initAdapter();
        initViewEnd = true;
    }

    @Override
    protected void initOther() {
        //动态显示升级提示
        List<String> strings = Arrays.asList("用户", "经理", "合伙人", "高级合伙人");
        // Reads the level cached by initUser, with "用户" as the default, so the hint reflects the
        // value stored when this method last ran.
        String supremeLevel = String.valueOf(SPUtils.get("supremeLevel", "用户"));
        // Index 3 (the last level) hides the hint. A level not in the list gives -1, which shows
        // "用户" as the next level; e.g. "合伙人" at 2 shows "高级合伙人".
        if (strings.indexOf(supremeLevel) > 2) {
            tvUpgradeMsg.setVisibility(View.GONE);
        } else {
            String level = strings.get(strings.indexOf(supremeLevel) + 1);
            tvUpgradeMsg.setText(getResources().getString(R.string.txt_my_upgrade, level));
            //点击升级
            tvUpgradeMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //升级
                    EventBus.getDefault().post(new MessageWrap<>("navigation", 2));
                }
            });
        }
    }

    private void initAdapter() {
        // Sections stack vertically; each row holds its own four-column grid of items.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new BaseQuickAdapter<Map<String, List<MenuBean>>, BaseViewHolder>(R.layout.user_info_menu_layout) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Map<String, List<MenuBean>> item) {
                // initData builds each map with one entry, so this loop runs once per row; with
                // more entries, each pass would overwrite the same title view and grid, and the
                // last entry would show.
                for (Map.Entry<String, List<MenuBean>> entry : item.entrySet()) {
                    RecyclerView menuRecyclerView = helper.getView(R.id.mMenuRecyclerView);
                    // Views are recycled, so the grid's layout manager and adapter are set again
                    // on every bind to match this row's items.
                    menuRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
                    BaseQuickAdapter<MenuBean, BaseViewHolder> menuAdapter;
                    String key = entry.getKey();
                    helper.setText(R.id.tvTitle, key);
                    List<MenuBean> value = entry.getValue();
                    menuAdapter = new BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.user_info_menu_item_layout, value) {
                        @Override
                        protected void convert(@NonNull BaseViewHolder helper, MenuBean item) {
                            // Options(0, 0) is passed for the icon load, as for the other loads in
                            // this class.
                            ILFactory.getLoader().loadNet((ImageView) helper.getView(R.id.ivIcon), item.getMenuIcon(), new ILoader.Options(0, 0));
                            helper.setText(R.id.tvTitle, item.getMenuName());
                        }
                    };
                    menuRecyclerView.setAdapter(menuAdapter);
                    menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (UIUtils.isNotFastClick()) {
                                // The click reads from this row's own menuAdapter, not the outer
                                // adapter the listener receives, so the position maps into this
                                // section's items.
                                String linkType = menuAdapter.getData().get(position).getLinkType();
                                if (linkType.equals("native")) {
                                    String menuId = menuAdapter.getData().get(position).getMenuId();
                                    String menuName = menuAdapter.getData().get(position).getMenuName();
                                    // Only these five ids open a native screen, each given the
                                    // menu name as its "title" extra; any other id does nothing.
                                    switch (menuId) {
                                        case "wodetuandui":
                                            startActivity(new Intent(mActivity, TeamActivity.class).putExtra("title", menuName));
                                            break;
                                        case "tuiguangdingdan":
                                            startActivity(new Intent(mActivity, OrderListActivity.class).putExtra("title", menuName));
                                            break;
                                        case "tuiguangbaobiao":
                                            startActivity(new Intent(mActivity, GeneralizeReportActivity.class).putExtra("title", menuName));
                                            break;
                                        case "yaoqinghaoyou":
                                            startActivity(new Intent(mActivity, InviteFriendsActivity.class).putExtra("title", menuName));
                                            break;
                                        case "tuiguangshouyi":
                                            startActivity(new Intent(mActivity, GeneralizeEarningsActivity.class).putExtra("title", menuName));
                                            break;
                                    }
                                } else if (linkType.equals("link")) {
                                    String linkUrl = menuAdapter.getData().get(position).getLinkUrl();
                                    // Link items with a null or empty URL are ignored rather than
                                    // opening a blank web page.
                                    if (linkUrl != null && !linkUrl.isEmpty()) {
                                        startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url", linkUrl));
                                    }
                                } else if (linkType.equals("wxLink")) {
                                    String linkUrl = menuAdapter.getData().get(position).getLinkUrl();
                                    // wxLink items share the URL through WxApiUtils with a fixed
                                    // title and description.
                                    WxApiUtils.shareUrl(mActivity, linkUrl,
                                            "免费赠送您价值399元的精英省钱黑卡，请及时查收！",
                                            "免费体检、九折加油、品牌五折、全网优惠等，尊享百项特权，福利免费领，优惠超级多，点击领取>>");
                                }
                            }
                        }
                    });
                }
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        if (initViewEnd) {
            // Without a stored token nothing is requested; the refresh is ended here so the
            // pull-to-refresh spinner doesn't hang.
            if (!String.valueOf(SPUtils.get("token", "")).isEmpty()) {
                //获取用户名称
                initUser();
                //获取banner
                if (bannerBeans == null || bannerBeans.size() == 0) {
                    // The banner is fetched only while it has no items, so later refreshes reuse
                    // it once one load has succeeded.
                    getBanner();
                }
                //获取菜单栏
                AppDataRepository.get("https://api.shop.example/Tk/api/service/user/auth/menu.service", new HashMap<String, String>(),
                        new IStringToBean<CommonBean>() {
                            @Override
                            public void toBean(String s, MaybeObserver<? super CommonBean> observer) {
                                // The raw response string is parsed with Gson into CommonBean and
                                // handed to the observer.
                                observer.onSuccess(new Gson().fromJson(s, CommonBean.class));
                            }
                        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                            @Override
                            public void onNext(CommonBean commonBean) {
                                if (commonBean.getCode() == 200) {
                                    // The result is serialized back to JSON with Gson and
                                    // re-parsed with fastjson so keys can be looked up by name.
                                    // "orderBy" is an array of section keys, and each key maps to
                                    // that section's item array.
                                    JSONObject jsonObject = JSON.parseObject(new Gson().toJson(commonBean.getResult()));
                                    String orderBy = jsonObject.getString("orderBy");
                                    List<String> list = JSON.parseArray(orderBy, String.class);
                                    List<Map<String, List<MenuBean>>> dataList = new ArrayList<>();
                                    // Builds one single-entry map per key, in orderBy order; e.g.
                                    // orderBy ["A","B"] yields two rows, A's items then B's.
                                    for (int i = 0; i < list.size(); i++) {
                                        HashMap<String, List<MenuBean>> map = new HashMap<>();
                                        List<MenuBean> menuBeans = JSON.parseArray(jsonObject.getString((list.get(i))), MenuBean.class);
                                        map.put(list.get(i), menuBeans);
                                        dataList.add(map);
                                    }
                                    // Replaces all rows at once, so sections missing from the new
                                    // response disappear.
                                    adapter.setNewData(dataList);
                                } else {
                                    UIUtils.t(commonBean.getMsg(), false, 1);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Menu failures only show a toast; the refresh is ended by
                                // initUser, not here.
                                UIUtils.t("连接服务器失败！", false, 1);
                            }
                        }));
            } else {
                mSmartRefreshLayout.finishRefresh();
            }
        }
    }

    private void getBanner() {
        //获取banner
        AppDataRepository.get("https://api.shop.example/Tk/api/service/user/bannerList.service", new HashMap<String, String>(),
                new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String s, MaybeObserver<? super CommonBean> observer) {
                        observer.onSuccess(new Gson().fromJson(s, CommonBean.class));
                    }
                }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean bannerCommonBean) {
                        if (bannerCommonBean.getCode() == 200) {
                            // The result is re-serialized and parsed into a BannerBean list, which
                            // also replaces the list that banner clicks read.
                            bannerBeans = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bannerCommonBean.getResult()), BannerBean.class);
                            // An empty or unparsable list hides the banner, and initData will
                            // request it again next time.
                            if (bannerBeans != null && bannerBeans.size() > 0) {
                                banner.setVisibility(View.VISIBLE);
                                ArrayList<String> images = new ArrayList<>();
                                for (int i = 0; i < bannerBeans.size(); i++) {
                                    // One image URL per bean, in list order, so a banner position
                                    // matches the same index in bannerBeans.
                                    images.add(bannerBeans.get(i).getImage());
                                }
                                banner.setImages(images)
                                        .setImageLoader(new LocalImageHolderView())
                                        .start();
                            } else {
                                banner.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
    }

    private void initUser() {
        AppDataRepository.get("https://api.shop.example/Tk/api/service/user/info.service", new HashMap<String, String>(),
                new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String s, MaybeObserver<? super CommonBean> observer) {
                        observer.onSuccess(new Gson().fromJson(s, CommonBean.class));
                    }
                }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (commonBean.getCode() == 200) {
                            // Marks the first successful load, which stops the retry in
                            // setUserVisibleHint, and ends the refresh as a success.
                            dataLoaded = true;
                            mSmartRefreshLayout.finishRefresh(true);
                            userInfo = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(commonBean.getResult()), UserInfo.class);
                            SPUtils.put(mActivity, "phone", userInfo.getUserPhone());
                            SPUtils.put(mActivity, "notReadNum", userInfo.getNotReadNum());
                            // The cached supremeLevel is what initOther reads for the upgrade
                            // hint.
                            SPUtils.put(mActivity, "supremeLevel", userInfo.getSupremeLevel());
                            SPUtils.put(mActivity, "userName", userInfo.getUserNickname());
                            SPUtils.put(mActivity, "userHeadImgUrl", userInfo.getUserHeadimgurl());
                            // A null relationId is stored as an empty string.
                            SPUtils.put(mActivity, "relationId", userInfo.getRelationId() == null ? "" : userInfo.getRelationId());
                            // The whole user object is also cached as a JSON string under
                            // "userInfo".
                            SPUtils.put(mActivity, "userInfo", GsonUtil.toJsonObject(userInfo).toString());
                            setDataIntoView(userInfo);
                        } else {
                            // A non-200 code ends the refresh as failed and shows the server's
                            // message.
                            mSmartRefreshLayout.finishRefresh(false);
                            UIUtils.t(commonBean.getMsg(), false, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network or parsing error ends the refresh as failed as well, so the
                        // spinner always stops.
                        mSmartRefreshLayout.finishRefresh(false);
                        UIUtils.t("连接服务器失败！", false, 1);
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches test resultCode before requestCode, so any result with code 200 and data is
        // treated as a profile change, even from the withdraw screen.
        if (resultCode == 200 && data != null) {//头像、姓名、收款方式改变
            tvName.setText(String.valueOf(data.getStringExtra("userNickname")));
            headImage = data.getStringExtra("headImage");
            wxAccount = data.getStringExtra("wxAccount");
            // Shows the returned avatar at once, before initData's new user info redraws it with a
            // border.
            ILFactory.getLoader().loadCircle(headImage, ivHeadImage, new ILoader.Options(0, 0));
            initData();//重新调接口获取数据
        } else if (resultCode == 199) {
            // Result code 199 only reloads user info, leaving the banner and menu as they are.
            initUser();
        } else if (requestCode == 300 && data != null) {
            // The balance defaults to 0.0 when the extra is missing and is shown unformatted,
            // unlike the formatted amount from setDataIntoView.
            double userBalance = data.getDoubleExtra("userBalance", 0.00);
            tvMoney.setText(String.valueOf(userBalance));
        }
    }

    /**
     * Delivered on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCallBack(MessageWrap<Boolean> message) {
        // Acts only on an "onLoginCallBack" event whose payload is true; it then reapplies the
        // level hint and reloads all data.
        if (message.getType().equals("onLoginCallBack") && message.getBean()) {
            initOther();
            initData();
        }
    }


    private void setDataIntoView(UserInfo userInfo) {
        // The phone is stored again here, in addition to the copy initUser already put.
        SPUtils.put(mActivity, "phone", userInfo.getUserPhone());
        tvName.setText(userInfo.getUserNickname());
        headImage = userInfo.getUserHeadimgurl();
        // Each amount is converted to Double and formatted by InputUtils.getNumberString before
        // display.
        tvCurrentDay.setText(InputUtils.getNumberString(Double.valueOf(userInfo.getExpectProfitCurrentday())));
        tvCurrentMonth.setText(InputUtils.getNumberString(Double.valueOf(userInfo.getExpectProfitCurrentmonth())));
        tvNoSettlement.setText(InputUtils.getNumberString(Double.valueOf(userInfo.getExpectProfitCurrentNoSettlement())));
        wxAccount = userInfo.getWxAccount();
        // The avatar is drawn as a circle with a 2-unit border in R.color.color_js.
        ILFactory.getLoader().loadCircleWithBorder(headImage, ivHeadImage, new ILoader.Options(0, 0),
                2, ContextCompat.getColor(mActivity, R.color.color_js));
        // 设置等级
        tvLevel.setText(userInfo.getSupremeLevel());
        // 用户余额
        tvMoney.setText(InputUtils.getNumberString(Double.valueOf(userInfo.getUserAwardBalance())));
        // 总收益
        tvTotalProfit.setText(InputUtils.getNumberString(Double.valueOf(userInfo.getSettlementTotalProfit())));
    }

}
