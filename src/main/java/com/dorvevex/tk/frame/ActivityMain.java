/*
 * Hosts five main pages in a pager driven by a bottom navigation bar, and only allows tab
 * switching when a login token is stored. Tab selection goes through
 * onNavigationItemSelectedListener, which maps each menu id to a pager index that matches the
 * order in which onActivityCreate adds the fragments. Without a token, the listener opens the
 * /moduleIndex/aty/IndexActivity route instead. EventBus messages let other screens switch tabs or
 * report login results; a logout result uses the one-shot isLoginOut flag to force a jump back to
 * the first tab. Creation also caches platform info in BaseApplication once and records the bar's
 * measured top and bottom.
 */
package com.dorvevex.tk.frame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.base.MessageWrap;
import com.dorvevex.communal.base.ViewManager;
import com.dorvevex.communal.bean.AppInfoBean;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.widget.NoScrollViewPager;
import com.dorvevex.tk.R;
import com.dorvevex.tk.member_upgrade.MemberUpgradeFragment;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
@Route(path = "/moduleHome/home/homeActivity")
public class ActivityMain extends BaseActivity {

    /**
     * Static, so the click throttle is shared by every instance of this activity; the starting
     * value of 0 lets the first check pass.
     */
    private static long lastClickTime = 0;

    /**
     * Minimum gap, in milliseconds, between accepted clicks in isNotFastClick.
     */
    private static final int DELAY = 500;
    /**
     * Returns null until onActivityCreate has looked up the bar.
     */
    public BottomNavigationViewEx getNavigation() {
        return navigation;
    }

    private BottomNavigationViewEx navigation;

    private NoScrollViewPager mPager;
    private FragmentAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private FloatingActionButton mFloatingActionButton;
    /**
     * One-shot pass that lets the next tab selection go through without a token. A logout callback
     * sets it and the listener clears it.
     */
    private boolean isLoginOut = false;
    /**
     * Kept as a field, unlike the routed pages, so the login callback can reinitialise it
     * directly.
     */
    private MemberUpgradeFragment memberUpgradeFragment;

    /**
     * Accepts a click only if more than 500 ms have passed since the last accepted one, and only
     * accepted clicks move the timestamp. Example: with the last accepted click at 1000, a click
     * at 1300 gives 300, which is not over 500, so it returns false and the mark stays 1000. A
     * click at 1600 gives 600, so it returns true and the mark becomes 1600.
     */
    public boolean isNotFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = true;
        if (time - lastClickTime > DELAY) {
            lastClickTime = time;
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @SuppressLint("RestrictedApi")
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            boolean result = false;


            // Switching is allowed when a token is saved or a logout has just set the pass. The
            // pass is cleared on use, so it admits exactly one selection.
            if(isLoginOut||!String.valueOf(SPUtils.get("token", "")).isEmpty()){
                if(isLoginOut){
                    isLoginOut=false;
                }
                int itemId = item.getItemId();
                // Each branch switches, without animation, to the pager index that matches the
                // fragment order built in onActivityCreate. The floating button is shown only on
                // the page at index 2 and hidden on the others.
                if (itemId == R.id.navigation_home) {
                    if (mFloatingActionButton.getVisibility() == View.VISIBLE) mFloatingActionButton.setVisibility(View.INVISIBLE);
                    mPager.setCurrentItem(0, false);
                    result = true;
                } else if (itemId == R.id.navigation_sort) {
                    if (mFloatingActionButton.getVisibility() == View.VISIBLE) mFloatingActionButton.setVisibility(View.INVISIBLE);
                    mPager.setCurrentItem(1, false);
                    result = true;
                } else if (itemId == R.id.navigation_member) {
                    mPager.setCurrentItem(2, false);
                    mFloatingActionButton.setVisibility(View.VISIBLE);
                    result = true;
                } else if (itemId == R.id.navigation_range) {
                    if (mFloatingActionButton.getVisibility() == View.VISIBLE) mFloatingActionButton.setVisibility(View.INVISIBLE);
                    mPager.setCurrentItem(3, false);
                    result = true;
                } else if (itemId == R.id.navigation_my) {
                    if (mFloatingActionButton.getVisibility() == View.VISIBLE) mFloatingActionButton.setVisibility(View.INVISIBLE);
                    mPager.setCurrentItem(4, false);
                    result = true;
                }
            }else{
                // Without a token the index activity route opens instead. The throttle stops rapid
                // taps from opening it several times.
                if (isNotFastClick()){
                    ARouter.getInstance().build("/moduleIndex/aty/IndexActivity").navigation();
                }
            }
            // True makes the bar highlight the chosen item. False, returned for unknown ids or the
            // no-token path, leaves the old item selected.
            return result;
        }
    };

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // When the activity is launched with toWebView set, the web page at toWebViewUrl is
        // started on top before this activity sets up its own layout.
        if(getIntent().getBooleanExtra("toWebView",false)){
            startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url",getIntent().getStringExtra("toWebViewUrl")));
        }

        BaseApplication.canShowSearch = true;
        setContentView(R.layout.activity_main);
        navigation = findViewById(R.id.navigation);
        mPager = findViewById(R.id.container_pager);
        mFloatingActionButton = findViewById(R.id.mFloatingActionButton);

        navigation.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        // 首页引导层（TipsActivity）按底部导航的位置画圈
        navigation.post(new Runnable() {
            @Override
            public void run() {
                com.blankj.utilcode.util.SPUtils.getInstance().put("navigationTop", navigation.getTop());
                com.blankj.utilcode.util.SPUtils.getInstance().put("navigationBottom", navigation.getBottom());
            }
        });

        // With five pages, a limit of 4 keeps every page alive, so switching tabs never recreates
        // one.
        mPager.setOffscreenPageLimit(4);

        // 始终显示所有文字
        navigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // 显示图标原色
        navigation.setItemIconTintList(null);

        // The four routed fragments are cast to BaseOptimizeFragment. The order in which they are
        // added below fixes the pager indices that the navigation listener uses.
        BaseOptimizeFragment homeFragment = (BaseOptimizeFragment) ARouter.getInstance().build("/AtyHome/aty/HomeFgt").navigation();
        BaseOptimizeFragment sortFragment = (BaseOptimizeFragment) ARouter.getInstance().build("/AtySort/aty/ClassSortFgt").navigation();
        BaseOptimizeFragment rangeFragment = (BaseOptimizeFragment) ARouter.getInstance().build("/AtyRange/aty/RangeFgt").navigation();
        BaseOptimizeFragment myFragment = (BaseOptimizeFragment) ARouter.getInstance().build("/AtyMy/aty/MyFgt").navigation();
        memberUpgradeFragment=new MemberUpgradeFragment();
        mFragments.add(homeFragment);
        mFragments.add(sortFragment);
        mFragments.add(memberUpgradeFragment);
        mFragments.add(rangeFragment);
        mFragments.add(myFragment);


        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        mPager.setAdapter(mAdapter);
        // Called after the pager is set up; it does nothing if the info is already cached.
        getAppInfo();

        navigation.setItemTextAppearanceActive(R.style.bottom_selected_text);
        navigation.setItemTextAppearanceInactive(R.style.bottom_normal_text);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exiting takes two back presses within 2000 ms. Example: with exitTime at 0, a press at
        // 10000 shows the toast and stores 10000; a press at 11500 is 1500 apart and exits, while
        // a press at 12500 would show the toast again. Both cases consume the event, so the
        // default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ViewManager.getInstance().exitApp(mActivity);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Resets the same flag that onActivityCreate sets, each time the activity comes back from
        // being stopped.
        BaseApplication.canShowSearch = true;
        super.onRestart();
    }

    /**
     * 获取平台信息并缓存到BaseApplication
     */
    public void getAppInfo() {
        // Requests only when nothing is cached. A non-200 reply or an error leaves the cache null,
        // so a later call asks again.
        if (BaseApplication.getInstance().getInfoBean()==null){
            AppDataRepository.get("https://api.shop.example/Tk/api/service/system/platform/info.service", new HashMap(),
                    new IStringToBean<CommonBean>() {
                        @Override
                        public void toBean(String str, MaybeObserver<? super CommonBean> integerMaybeObserver) {
                            integerMaybeObserver.onSuccess(new Gson().fromJson(str, CommonBean.class));
                        }
                    },
                    getObserver(new SimpleObserverOnNextListener<CommonBean>() {
                        @Override
                        public void onNext(CommonBean bean) {
                            if (bean.getCode() == 200) {
                                // The untyped result is serialised back to JSON and parsed again
                                // to get a typed AppInfoBean.
                                AppInfoBean resultBean = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()), AppInfoBean.class);
                                BaseApplication.getInstance().setInfoBean(resultBean);
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    }));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap<Integer> message) {
        // EventBus matches subscribers by the erased class MessageWrap, so both handlers here
        // receive every MessageWrap post. The type string is what keeps each payload with the
        // right handler.
        if (message.getType().equals("navigation")) {

            // Treats the Integer payload as the bar position to select.
            navigation.setCurrentItem(message.getBean());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCallBack(MessageWrap<Boolean> message){
        if(message.getType().equals("onLoginCallBack")){
            // After a login, the member page reloads its user state and then its data, in that
            // order. After a logout, the pass is set before the first menu item is selected,
            // because that selection runs the listener, which would otherwise refuse it for lack
            // of a token.
            if(message.getBean()){
                memberUpgradeFragment.initOnUser();
                memberUpgradeFragment.initData();
            }else{
                isLoginOut=true;
                navigation.setSelectedItemId(navigation.getMenu().getItem(0).getItemId());
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Ties each request to this activity through a weak reference and to the inherited
     * compositeDisposable; the true flag is passed to BaseMaybeObserver unchanged.
     */
    private <T> BaseMaybeObserver<T> getObserver(ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity), true, compositeDisposable);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    
}
