/** Stand-in for SmartRefreshLayout 1.x's OnRefreshListener: called when the user pulls the content down and lets go past the header. */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
