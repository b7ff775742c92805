/*
 * Fragment with two tabs, each backed by a child fragment inside a NoScrollViewPager. initView
 * builds tab entities from mTitles, creates the pages in the same order and routes tab selection
 * to the pager. Titles and pages must stay aligned by index, because the tab position goes
 * straight into setCurrentItem. A visibility change also darkens the status bar.
 */
package com.dorvevex.module_range;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.ui.TabEntity;
import com.dorvevex.communal.widget.NoScrollViewPager;
import com.dorvevex.module_range.fargment.DayHotGoodsFragment;
import com.dorvevex.module_range.fargment.StudyFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/AtyRange/aty/RangeFgt")
public class FragmentRange extends BaseOptimizeFragment {

    /**
     * Tab labels; the length also sets the offscreen page limit, so it must equal the number of
     * pages.
     */
    private String[] mTitles = {"好物圈", "省快报"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout mTabLayout;
    private NoScrollViewPager mViewpager;
    private StudyFragmentAdapter adapter;
    private CommonTitleBar titleBar;

    @Override
    protected void initBundle() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_fragment_range;
    }

    @Override
    protected void initView(View view) {
        mViewpager = view.findViewById(R.id.mViewPager);
        mTabLayout = view.findViewById(R.id.tl_8);
        titleBar = view.findViewById(R.id.titleBar);

        // Cleared first so that running initView again when the view is rebuilt does not add
        // duplicate tabs.
        mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mTabLayout.setTabData(mTabEntities);
        List<BaseOptimizeFragment> fragments = new ArrayList<>();

        // List order decides which page each tab opens; index 0 belongs to the first title.
        fragments.add(new DayHotGoodsFragment().setType("mrtj"));
        fragments.add(new StudyFragment());
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        adapter = new StudyFragmentAdapter(getChildFragmentManager(), fragments);
        mViewpager.setAdapter(adapter);
        // A limit of length - 1 (here 1) keeps both pages alive, so switching tabs does not
        // rebuild them.
        mViewpager.setOffscreenPageLimit(mTitles.length - 1);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // mActivity can be null before attachment; the status bar is darkened whether the fragment
        // is becoming visible or hidden.
        if (mActivity != null) {
            StatusBarUtils.setDarkMode(mActivity.getWindow());

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void initData() {

    }


    /**
     * Adapter over a fixed list: FragmentPagerAdapter only calls getItem when its manager holds no
     * fragment for a position, so each list instance is added once.
     */
    private class StudyFragmentAdapter extends FragmentPagerAdapter {
        private List<BaseOptimizeFragment> fragments;

        public List<BaseOptimizeFragment> getFragments() {
            return fragments;
        }

        public StudyFragmentAdapter(FragmentManager fm, List<BaseOptimizeFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            // No bounds check; the pager only asks for positions 0 to getCount() - 1.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
