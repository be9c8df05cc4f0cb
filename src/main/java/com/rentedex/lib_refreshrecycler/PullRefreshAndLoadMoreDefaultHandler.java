/*
 * Adapts the library's refresh and load-more handler so that both callbacks receive the frame cast
 * to PullToRefreshAndLoadMoreView.
 */
package com.rentedex.lib_refreshrecycler;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新同时又能上拉加载更多的的Handler
 */

public abstract class PullRefreshAndLoadMoreDefaultHandler extends PtrDefaultHandler2
{
    public abstract void onRefresh(PullToRefreshAndLoadMoreView frame);
    public abstract void onLoadMore(PullToRefreshAndLoadMoreView frame);

    @Override
    public void onRefreshBegin(PtrFrameLayout frame)
    {
        // The cast throws ClassCastException if this handler is attached to any other
        // PtrFrameLayout.
        onRefresh((PullToRefreshAndLoadMoreView)frame);
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame)
    {
        onLoadMore((PullToRefreshAndLoadMoreView)frame);
    }
}
