/*
 * Pager adapter that serves already-built fragments from a list, in list order.
 */
package com.dorvevex.tk.frame;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页面底部各标签页的适配器：按列表顺序提供已创建好的页面
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Stores the caller's list itself, not a copy, so getCount follows later changes to that
        // list.
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie within the list, and the same fragment instance comes back on every
        // call.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
