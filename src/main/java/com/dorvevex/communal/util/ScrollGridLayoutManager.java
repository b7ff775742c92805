/*
 * Grid layout manager that adds nothing to GridLayoutManager; it only passes the context and span
 * count through.
 */
package com.dorvevex.communal.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 商品列表用的 GridLayoutManager
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
