// Stands in for SmartRefreshLayout 1.x's RefreshKernel (com.scwang.smartrefresh): what a header or footer may ask of its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
