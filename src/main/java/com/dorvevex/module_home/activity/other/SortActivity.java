/*
 * Builds a category screen from a remote navigation list. The response is parsed into
 * NavigationBean entries and its first entry is dropped. One vertical tab and one SortFragment are
 * then created for each remaining entry, so tab i and page i always refer to the same category.
 * Selecting a tab repaints the old and new tab backgrounds and switches the pager without
 * animation.
 */
package com.dorvevex.module_home.activity.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dorvevex.communal.adapter.HomeIndexFragmentPageAdapter;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.widget.NoScrollViewPager;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.adapter.MainSortAdapter;
import com.dorvevex.module_home.bean.NavigationBean;
import com.dorvevex.module_home.fragment.sort.SortFragment;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class SortActivity extends BaseActivity {

    private VerticalTabLayout tabLayout;
    private NoScrollViewPager mViewpager;
    private MainSortAdapter rightAdapter;
    private int tabId = 0;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_activity_sort);
        initView();

        // initView runs first because the network callback writes into tabLayout and mViewpager.
        getVerticalTabLayout();
    }

    protected void initView() {
        tabLayout = findViewById(R.id.tablayout);
        mViewpager = findViewById(R.id.mNoScrollViewPager);
        CommonTitleBar titelBar = findViewById(R.id.titleBar);
        titelBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
    }

    public void getVerticalTabLayout() {
        AppDataRepository.get("https://api.shop.example/Tk/api/service/home/navigation/jxtj.service", new HashMap(),
                new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String s, MaybeObserver<? super CommonBean> emitter) {
                        // Turns the raw response string into a CommonBean with Gson and hands it
                        // to the observer.
                        emitter.onSuccess(GsonUtil.parseJsonWithGson(s, CommonBean.class));
                    }
                },
                getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean data) {
                        // Only code 200 builds the screen. Any other code just shows a failure
                        // toast, leaving the tabs and pager empty.
                        if (data.getCode() == 200) {
                            ArrayList<NavigationBean> navigationBeans = GsonUtil.resultToArrayList
                                    (GsonUtil.toStringJson(data.getResult()), NavigationBean.class);
                            // The first entry is removed before both the tabs and the fragments
                            // are built, so both lists are indexed the same way.
                            navigationBeans.remove(0);
                            List<Fragment> mFragments = new ArrayList<>();
                            initVerticalTabLayout(navigationBeans);
                            for (int i = 0; i < navigationBeans.size(); i++) {
                                SortFragment sortFragment = new SortFragment()
                                        .setCategory_id(navigationBeans.get(i).getCategoryId());
                                mFragments.add(sortFragment);
                            }
                            mViewpager.setAdapter(new HomeIndexFragmentPageAdapter(getSupportFragmentManager(), mFragments, getSupportFragmentManager()));
                            // Keeps all pages in memory. For example, 8 categories give a limit of
                            // 7.
                            mViewpager.setOffscreenPageLimit(mFragments.size() - 1);
                        } else {
                            UIUtils.t("获取数据失败！", false, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first, then the user sees a connection-failure
                        // toast.
                        super.onError(e);
                        UIUtils.t("连接服务器失败！", false, 1);
                    }
                }));
    }

    public void initVerticalTabLayout(final List<NavigationBean> dataList) {
        tabLayout.setTabAdapter(new TabAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public ITabView.TabBadge getBadge(int position) {
                return new ITabView.TabBadge.Builder().build();
            }

            @Override
            public ITabView.TabIcon getIcon(int position) {
                return null;
            }

            @Override
            public ITabView.TabTitle getTitle(int position) {
                NavigationBean allSortBean = dataList.get(position);
                String cat_name = allSortBean.getName();
                return new ITabView.TabTitle.Builder()
                        .setContent(cat_name)
                        .setTextColor(0xFFF4904F, ContextCompat.getColor(mActivity, R.color.txt_color))
                        .build();
            }

            @Override
            public int getBackground(int position) {
                return R.color.gray_f4;
            }
        });
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                // Order matters: the new tab is painted white, then the tab stored in tabId is
                // reset to gray, and only then is tabId updated.
                tab.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                tabLayout.getTabAt(tabId).setBackgroundColor(ContextCompat.getColor
                        (mActivity, R.color.gray_f4));
                tabId = position;
                // Passing false switches pages without the scroll animation.
                mViewpager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
            }
        });
        // Tab 0 is painted white by hand so the initial state agrees with tabId being 0.
        TabView tabAt = tabLayout.getTabAt(0);
        tabAt.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
    }

    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<T>(observerOnNextListener, new WeakReference<>(mActivity), isDialog, compositeDisposable);
    }

}
