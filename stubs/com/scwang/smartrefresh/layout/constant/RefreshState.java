// Stands in for SmartRefreshLayout 1.x's RefreshState (com.scwang.smartrefresh): the layout's states.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, ReleaseToRefresh, ReleaseToLoad, Refreshing, Loading, RefreshFinish, LoadFinish
}
