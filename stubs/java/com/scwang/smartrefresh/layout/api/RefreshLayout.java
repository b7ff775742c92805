/** Stand-in for SmartRefreshLayout 1.x's RefreshLayout (the refresh container as its listeners see it); SmartRefreshLayout implements it. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
