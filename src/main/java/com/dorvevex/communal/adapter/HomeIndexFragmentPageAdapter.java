/*
 * Serves a caller-supplied list of fragments to a ViewPager, taking the page count and positions
 * straight from that list. Item ids come from each fragment's identity, so a replaced list yields
 * new ids and new fragments are shown instead of reattached ones.
 */
package com.dorvevex.communal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一组固定 Fragment 的分页适配器；重新加载时换上新的 Fragment 实例
 */
public class HomeIndexFragmentPageAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied; getFragments returns this same list, so changes to it show up
     * in getItem and getCount.
     */
    private final List<Fragment> fragments;

    public HomeIndexFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments, FragmentManager parentFm) {
        super(fm);
        this.fragments = fragments;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 以实例区分页面，新的列表不会复用旧的 Fragment
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }
}
