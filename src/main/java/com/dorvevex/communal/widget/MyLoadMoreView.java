/*
 * Supplies a custom layout and its loading, load-failed and load-ended view ids to the adapter
 * library's load-more footer.
 */
package com.dorvevex.communal.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import google.architecture.common.R;

public class MyLoadMoreView extends LoadMoreView {


    @Override
    public int getLayoutId() {
        return R.layout.my_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.llLoading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.llLoadingFail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.llLoadingEnd;
    }
}
