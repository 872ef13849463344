// A small stand-in for SmartRefreshLayout 1.x's RefreshLayout, written from this app's callers:
// the layout handed to OnRefreshListener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    boolean autoRefresh();

    void finishRefresh();

    void finishRefresh(boolean success);
}
