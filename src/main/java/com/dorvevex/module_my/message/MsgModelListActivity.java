/*
 * Shows two SMS template lists, birthday and marketing, as ViewPager pages under a MagicIndicator
 * tab strip. onActivityCreate sets the layout, initView builds the pager and its fragments, and
 * initData then binds the indicator to that pager, so the pager must exist first. Tab titles and
 * the pager's page count both come from mDataList, so CHANNELS and the fragment list must have the
 * same length and order.
 */
package com.dorvevex.module_my.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.fragment.MsgBirthdayFragment;
import com.dorvevex.module_my.fragment.MsgSaleFragment;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class MsgModelListActivity extends BaseActivity {


    MagicIndicator storePopularizeMagicindicator;
    ViewPager mViewPager;
    /**
     * Tab titles; index i labels the fragment at index i in initViewPager.
     */
    private final static String[] CHANNELS = new String[]{
            "生日短信",
            "营销短信"
    };

    private List<String> mDataList = Arrays.asList(CHANNELS);

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // initView must run before initData because the indicator binds to mViewPager, which
        // initView sets up.
        setContentView(R.layout.activity_store_popularize);
        initView();
        initData();
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getCenterTextView().setText("模板列表");
        // Only the title bar's left text closes the screen; the other title bar views get no
        // handler here.
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initView() {
        storePopularizeMagicindicator = findViewById(R.id.store_popularize_magicindicator);
        mViewPager = findViewById(R.id.store_popularize_viewpager);
        initViewPager();
    }

    /**
     * 页面fragment的初始化
     */
    private void initViewPager() {
        // Fragment order must match CHANNELS: birthday first, marketing second.
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MsgBirthdayFragment());
        fragments.add(new MsgSaleFragment());
        mAdapter.setmFragmentList(fragments);
        mViewPager.setAdapter(mAdapter);
        // The limit of 4 is above the two pages, so both fragments stay attached when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(4);
    }


    protected void initData() {
        initMagicIndicator();
    }

    /**
     * 初始化顶部指示器
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode stretches the titles to share the strip's full width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(mDataList.get(index));
                // Size, padding and colors are set per title; the clip color is the text color
                // drawn where the indicator passes over the title.
                clipPagerTitleView.setTextSize(UIUtil.dip2px(context, 16));
                clipPagerTitleView.setPadding(UIUtil.dip2px(context, 14), 0, UIUtil.dip2px(context, 14), 0);
                clipPagerTitleView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorGray));
                clipPagerTitleView.setClipColor(ContextCompat.getColor(mActivity, R.color.colorGray_dark2));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to the page with the same index.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line under the selected title is as wide as that title's content.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.colorMain));
                return indicator;
            }
        });
        storePopularizeMagicindicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager swipes and page changes.
        ViewPagerHelper.bind(storePopularizeMagicindicator, mViewPager);
    }

    /**
     * ViewPage适配器
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList = new ArrayList<>();

        public void setmFragmentList(List<Fragment> mFragmentList) {
            // Keeps the given list itself as the adapter's list instead of copying it.
            this.mFragmentList = mFragmentList;
        }

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the titles, not the fragments, so getItem goes out of range if
            // CHANNELS has more entries than the fragment list.
            return mDataList.size();
        }

    }
}
