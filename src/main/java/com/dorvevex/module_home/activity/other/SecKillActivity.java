/*
 * Shows two fixed rows of tabs, one built from the title array and one from the time array, above
 * a pager whose adapter gets the titles. Only the title row is wired here: selecting one of its
 * tabs moves the pager to the same index. Any click on the title bar closes the screen.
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

public class SecKillActivity extends BaseActivity {

    private CommonTabLayout mTabLayout;
    private CommonTabLayout mTimeTabLayout;
    private NoScrollViewPager mViewpager;
    private String[] mTitles = new String[]{"昨日秒杀", "昨日秒杀", "今日秒杀", "即将开抢"};
    private String[] mTimes = new String[]{"9:00", "12:00", "14:00", "16:00"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTimeTabEntities = new ArrayList<>();

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seckill);
        initView();

        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setBackgroundResource(R.drawable.bg_search);

        mTabLayout = findViewById(R.id.tl_8);
        mTimeTabLayout = findViewById(R.id.tl_7);


        // Each title becomes a tab with both icon arguments set to 0. The time row below is built
        // the same way.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mTabLayout.setTabData(mTabEntities);

        for (int i = 0; i < mTimes.length; i++) {
            mTimeTabEntities.add(new TabEntity(mTimes[i], 0, 0));
        }

        mTimeTabLayout.setTabData(mTimeTabEntities);

        CommonTitleBar titelBar = findViewById(R.id.titleBar);
        titelBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
        // Page i of the pager corresponds to title i, so the tab index can be passed straight to
        // setCurrentItem.
        mViewpager.setAdapter(new ExemptionFromPostageAdapter(getSupportFragmentManager(), new ArrayList<String>(Arrays.asList(mTitles))));
        // A limit of length minus one (3 for four titles) keeps every page alive while the user
        // switches tabs.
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

    private void initView() {
        mViewpager = findViewById(R.id.mViewpager);
    }
}
