/*
 * Lazy-loading base for goods list fragments: onCreateView only inflates the layout.
 * prepareFetchData calls initView once the fragment is visible and its activity is created, and
 * also calls initData if a setUserVisibleHint call has marked it as paged. The static mActivity is
 * set on every attach and resume, so all instances see the host of whichever one attached or
 * resumed last.
 */
package com.dorvevex.communal.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 商品列表 Fragment：可见且布局已创建时才 initView，在 ViewPager 里的再 initData，只加载一次
 */
public abstract class BaseGoodsFragment extends BaseFragment {
    /**
     * 静态：HomeIndexFragment.getMyActivity() 不经实例取用当前页面所在的 Activity；页面回到前台时重新指向它
     */
    protected static BaseActivity mActivity;
    /**
     * Inflated in onCreateView and later passed to initView; the three flags below gate
     * prepareFetchData.
     */
    protected View view;
    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;
    protected boolean isDataInitiated;
    /** 收到过 setUserVisibleHint：在 ViewPager 里 */
    private boolean inPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(initLayoutId(), container, false);
        // Reset for each newly inflated view, so a view the pager recreates gets initView again.
        isDataInitiated = false;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 不在 ViewPager 里的 Fragment 不会收到 setUserVisibleHint，按默认的可见处理
        isVisibleToUser = getUserVisibleHint();
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set before prepareFetchData runs, so even the first hint counts. A hint that arrives
        // before onActivityCreated still sets this, and onActivityCreated then loads data too.
        inPager = true;
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    private void prepareFetchData() {
        // For example, a true hint before the view exists does nothing, and onActivityCreated then
        // runs initView and initData. A false hint waits until the page becomes visible.
        if (isVisibleToUser && isViewInitiated && !isDataInitiated) {
            isDataInitiated = true;
            initView(view);
            // 直接加进页面的（SearchActivity、CommonTitleGoodsActivity 里的 SearchResultFragment）在 initView 里自己加载
            if (inPager) {
                initData();
            }
        }
    }
}
