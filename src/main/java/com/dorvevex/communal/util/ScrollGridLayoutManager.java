package com.dorvevex.communal.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可关闭纵向滚动的 GridLayoutManager（嵌套在其他滚动容器中时关闭）。默认可以滚动。
 */
public class ScrollGridLayoutManager extends GridLayoutManager {
    private boolean isScrollEnabled = true;

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
