/*
 * Brand screen holding two pagers of brand categories, each page a UserPostFragment. onCreateView
 * finds the views, wires the listeners and starts the first request. That request returns an array
 * of two lists: the first fills mViewpager1 and its sliding tab titles, the second fills
 * mViewpager2. Tapping a tab moves its pager, and selecting a page calls the pager's resetHeight
 * for that page. Pull-to-refresh and a visible fragment with no tabs both reload the whole screen.
 */
package google.architecture.sort.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dorvevex.communal.adapter.HomeIndexFragmentPageAdapter;
import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.TabEntity;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

import google.architecture.sort.R;
import google.architecture.sort.bean.BrandTypeBean;
import google.architecture.sort.fragment.UserPostFragment;
import google.architecture.sort.view.AutoHeightViewPager;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules can open it by path.
 */
@Route(path = "/AtySort/aty/ClassSortFgt")
public class BrandListFragment extends BaseOptimizeFragment {
    public AutoHeightViewPager mViewpager1;
    public AutoHeightViewPager mViewpager2;
    private SlidingTabLayout tabLayout1;
    private CommonTabLayout tabLayout2;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_brand_list;
    }

    @Override
    protected void initBundle() {

    }

    @Override
    protected void initView(View inflate) {
        mViewpager1 = (AutoHeightViewPager) inflate.findViewById(R.id.mViewpager1);
        mViewpager2 = (AutoHeightViewPager) inflate.findViewById(R.id.mViewpager2);
        tabLayout1 = (SlidingTabLayout) inflate.findViewById(R.id.tl_3);
        tabLayout2 = (CommonTabLayout) inflate.findViewById(R.id.tl_4);
        mSmartRefreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.mSmartRefreshLayout);

        // Tab taps move the matching pager. Each pager's page-change listener then resizes the
        // pager to the selected page.
        tabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewpager1.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        tabLayout2.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewpager2.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewpager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewpager1.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewpager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewpager2.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The second tab bar gets two fixed titles here instead of titles from the response. Its
        // tab count is therefore never 0 once initView has run.
        mTabEntities.clear();
        mTabEntities.add(new TabEntity("亚洲连锁", 0, 0));
        mTabEntities.add(new TabEntity("欧美连锁", 0, 0));
        tabLayout2.setTabData(mTabEntities);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
    }

    @Override
    protected void initOther() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        //setUserVisibleHint在onCreateView之前调用，这里修正为true
        isDataInitiated = true;
        initView(inflate);
        initOther();
        initData();
        return inflate;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Dark status-bar mode is reapplied each time the visibility hint changes while an
        // activity is attached, even when the fragment is being hidden.
        if (mActivity != null)
            StatusBarUtils.setDarkMode(mActivity.getWindow()); //白底黑字
        if (isVisibleToUser && isDataInitiated) {
            // A tab layout with no tabs means no successful load yet, so becoming visible retries
            // the request. Because tabLayout2 always holds two tabs, tabLayout1 decides this in
            // practice.
            if (tabLayout1.getTabCount() == 0 || tabLayout2.getTabCount() == 0) {
                initData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Builds one page per category in list order, passing the list index as the page's position.
     * For example, three categories with type 1 give pages at positions 0, 1 and 2, all tied to
     * mViewpager1.
     */
    public static List<Fragment> getPersonListFragment(int type, ArrayList<BrandTypeBean> brandTypeBeans) {
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < brandTypeBeans.size(); i++) {
            fragmentList.add(UserPostFragment.newInstance(type, i, brandTypeBeans.get(i).getCategory()));
        }
        return fragmentList;
    }

    @Override
    public boolean prepareFetchData(boolean forceUpdate) {
        // Always returns true, whatever forceUpdate is.
        return true;
    }

    @Override
    public void initData() {
        getDataForNet();
    }

    public void getDataForNet() {
        BaseMaybeObserver<CommonBean> maybeObserver = getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    mSmartRefreshLayout.finishRefresh(true);
                    // The result is expected to be an array with at least two lists.
                    // getJSONArray(1) fails on a shorter array.
                    JSONArray jsonArray = JSON.parseArray(GsonUtil.toStringJson(bean.getResult()));
                    ArrayList<BrandTypeBean> brandTypeBeans1 = GsonUtil.resultToArrayList(jsonArray.getJSONArray(0).toJSONString(), BrandTypeBean.class);
                    String[] mTitles = new String[brandTypeBeans1.size()];
                    for (int i = 0; i < brandTypeBeans1.size(); i++) {
                        mTitles[i] = brandTypeBeans1.get(i).getCategory();
                    }
                    mViewpager1.setAdapter(new HomeIndexFragmentPageAdapter(getChildFragmentManager(), getPersonListFragment(1, brandTypeBeans1), getFragmentManager()));
                    // The limit is one less than the page count, so all pages of the first pager
                    // stay created. For example, five categories give a limit of 4.
                    mViewpager1.setOffscreenPageLimit(brandTypeBeans1.size() - 1);
                    tabLayout1.setViewPager(mViewpager1, mTitles);

                    ArrayList<BrandTypeBean> brandTypeBeans2 = GsonUtil.resultToArrayList(jsonArray.getJSONArray(1).toJSONString(), BrandTypeBean.class);
                    mViewpager2.setAdapter(new HomeIndexFragmentPageAdapter(getChildFragmentManager(), getPersonListFragment(2, brandTypeBeans2), getFragmentManager()));
                    // Setting an adapter shows page 0 without calling onPageSelected, so both
                    // heights are reset here directly.
                    mViewpager1.resetHeight(0);
                    mViewpager2.resetHeight(0);
                } else {
                    mSmartRefreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Stops the refresh animation as failed, so a pull can be retried.
                mSmartRefreshLayout.finishRefresh(false);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        });
        AppDataRepository.get("https://api.example/Tk/api/service/goods/brand/category.service", new HashMap(),
                new IStringToBean<CommonBean>() {

                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        s.onSuccess(GsonUtil.parseJsonWithGson(json, CommonBean.class));
                    }
                }, maybeObserver);
    }


    @Override
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        // The activity is held through a WeakReference, so this observer keeps no strong reference
        // to it. The dialog flag and compositeDisposable are passed on unchanged.
        return new BaseMaybeObserver<T>(observerOnNextListener, new WeakReference<Context>(mActivity), isDialog, compositeDisposable);
    }
}
