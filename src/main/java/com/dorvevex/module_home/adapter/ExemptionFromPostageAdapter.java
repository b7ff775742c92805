/*
 * Supplies a view pager with one SearchResultFragment per entry in types. Each page is created on
 * its first request, configured, and cached by position, so later requests for that position
 * return the same instance. The page count always equals the size of types.
 */
package com.dorvevex.module_home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvevex.module_home.activity.other.ExemptionFromPostageActivity;
import com.dorvevex.module_home.fragment.search.SearchResultFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExemptionFromPostageAdapter extends FragmentPagerAdapter {
    private List<SearchResultFragment> list;
    private List<String> types;

    public ExemptionFromPostageAdapter(FragmentManager fm, List<String> types) {
        super(fm);
        this.types = types;
        // Fills the cache with one null per type, so getItem can spot a page not yet built, and
        // set by index works without resizing the list.
        list = new ArrayList<>(Arrays.asList(new SearchResultFragment[types.size()]));
    }

    @Override
    public Fragment getItem(int position) {
        if (list.get(position) == null) {
            SearchResultFragment fragment = new SearchResultFragment();
            // The settings are applied once, before the fragment is cached, so a page keeps them
            // for its whole life. Only the amount type differs between pages.
            fragment.setNextModule(ExemptionFromPostageActivity.class.getName());
            fragment.setAmountType(types.get(position));
            fragment.setActivityType("");
            fragment.setJhsOrTqg(true);
            list.set(position, fragment);
        }
        return list.get(position);
    }

    @Override
    public int getCount() {
        return types.size();
    }
}
