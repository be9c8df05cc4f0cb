/*
 * Pull-to-refresh frame with a PullRefreshUiHandler as header and a LoadMoreUiHandler as footer.
 * Each view is also registered as a UI handler, so the frame's state callbacks reach it, and the
 * caller supplies refresh and load-more logic through a PullRefreshAndLoadMoreDefaultHandler.
 */
package com.rentedex.lib_refreshrecycler;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class PullToRefreshAndLoadMoreView extends PtrFrameLayout
{
    public PullToRefreshAndLoadMoreView(Context context)
    {
        this(context, null);
    }

    public PullToRefreshAndLoadMoreView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private PullRefreshUiHandler refreshUiHandler;
    private LoadMoreUiHandler loadMoreUiHandler;

    public PullToRefreshAndLoadMoreView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        refreshUiHandler = new PullRefreshUiHandler(getContext());
        loadMoreUiHandler = new LoadMoreUiHandler(getContext());
        setHeaderView(refreshUiHandler);
        // Registering the header as a UI handler is what delivers the reset, refresh and position
        // callbacks that change its text and animation.
        addPtrUIHandler(refreshUiHandler);
        setFooterView(loadMoreUiHandler);
        addPtrUIHandler(loadMoreUiHandler);
    }

    @Override
    public void removePtrUIHandler(PtrUIHandler ptrUIHandler) {
        super.removePtrUIHandler(ptrUIHandler);
    }

    /**
     * Accepts only the subclass whose callbacks cast the frame back to this type.
     */
    public void setCMPPullToReRefreshAndLoadMoreHandler(PullRefreshAndLoadMoreDefaultHandler ptrDefaultHandler)
    {
        setPtrHandler(ptrDefaultHandler);
    }
}
