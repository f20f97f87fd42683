package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x: a view shown at the top of the layout while refreshing. */
public interface RefreshHeader {
}
