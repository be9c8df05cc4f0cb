/*
 * Adapts the library's refresh handler so that onRefresh receives the frame cast to
 * PullToRefreshView, which fails for any other frame type.
 */
package com.rentedex.lib_refreshrecycler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 仅仅下拉刷新的Handler
 */

public abstract class PullRefreshHandler extends PtrDefaultHandler
{
    public abstract void onRefresh(PullToRefreshView frame);

    @Override
    public void onRefreshBegin(PtrFrameLayout frame)
    {
        onRefresh((PullToRefreshView) frame);
    }

}
