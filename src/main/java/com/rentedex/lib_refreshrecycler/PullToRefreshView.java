/*
 * Pull-to-refresh frame with only a PullRefreshUiHandler header, no footer. Every constructor
 * builds the header and registers it as a UI handler, a PullRefreshHandler supplies the refresh
 * logic, and onPressDown injects a synthetic touch-down into the frame's own touch handling.
 */
package com.rentedex.lib_refreshrecycler;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 仅仅支持下拉刷新的，没有上拉加载更多功能
 */

public class PullToRefreshView extends PtrFrameLayout
{
    private PullRefreshUiHandler refreshUiHandler;

    public PullToRefreshView(Context context)
    {
        super(context);
        initViews();
    }

    public PullToRefreshView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public PullToRefreshView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        refreshUiHandler = new PullRefreshUiHandler(getContext());
        setHeaderView(refreshUiHandler);
        // Without this registration the header would be shown but would receive no state or
        // position callbacks.
        addPtrUIHandler(refreshUiHandler);
    }

    public void setPullToRefreshHandler(PullRefreshHandler ptrDefaultHandler)
    {
        this.setPtrHandler(ptrDefaultHandler);
    }

    /**
     * Starts a press at (x, y) as if a finger went down there: a long press that the web view hands over.
     */
    public void onPressDown(int x, int y)
    {
        long now = android.os.SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and the meta state is 0.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        // Goes through this frame's dispatchTouchEvent, so the pull-to-refresh logic sees it as a
        // real finger down; no matching up event is sent here.
        dispatchTouchEvent(down);
        // The event is obtained from a shared pool, so it is returned once dispatch has finished
        // with it.
        down.recycle();
    }
}
