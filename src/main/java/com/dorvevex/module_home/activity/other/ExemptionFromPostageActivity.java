/*
 * Shows a title bar, a tab row and a pager whose pages come from ExemptionFromPostageAdapter. The
 * adapter is built from the same title array as the tabs. mTitles alone drives the tab labels, the
 * adapter's title list and the offscreen limit, so tab i and page i stay aligned. Selecting a tab
 * moves the pager; this code does not move the tabs when the pager changes. initView must run
 * before the adapter is set, because it assigns mViewpager.
 */
package com.dorvevex.module_home.activity.other;

import android.os.Bundle;
import android.view.View;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.ui.TabEntity;
import com.dorvevex.communal.widget.NoScrollViewPager;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.adapter.ExemptionFromPostageAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Arrays;

public class ExemptionFromPostageActivity extends BaseActivity {
    private NoScrollViewPager mViewpager;

    private CommonTabLayout mTabLayout;
    /**
     * Position i in this array is both the label of tab i and the title the adapter receives for
     * page i.
     */
    private String[] mTitles = {"精选专区", "3.9元专区", "6.9元专区", "9.9元专区"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exemption_from_postage);
        initView();
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setBackgroundResource(R.drawable.bg_search);
        mTabLayout = findViewById(R.id.tl_8);

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mTabLayout.setTabData(mTabEntities);
        ((CommonTitleBar) findViewById(R.id.titleBar)).setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
        // Arrays.asList is backed by the array, so wrapping it in a new ArrayList hands the
        // adapter a separate, resizable list.
        mViewpager.setAdapter(new ExemptionFromPostageAdapter(getSupportFragmentManager(), new ArrayList<>(Arrays.asList(mTitles))));
        // The limit is length minus one, which is 3 for four titles. Every page stays alive once
        // created, so switching tabs does not rebuild fragments.
        mViewpager.setOffscreenPageLimit(mTitles.length - 1);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab index is used directly as the page index.
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void initView() {
        mViewpager = (NoScrollViewPager) findViewById(R.id.mViewpager);
    }
}
