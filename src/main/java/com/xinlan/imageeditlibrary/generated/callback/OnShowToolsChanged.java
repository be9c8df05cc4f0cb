/*
 * Bridges CustomPaintView.OnShowToolsChanged to a shared Listener. It passes the stored source id
 * together with the isShowing flag to _internalCallbackOnShowToolsChanged, so one Listener can
 * handle tool visibility changes from several paint views.
 */
package com.xinlan.imageeditlibrary.generated.callback;

import com.xinlan.imageeditlibrary.editimage.view.CustomPaintView;

public final class OnShowToolsChanged implements CustomPaintView.OnShowToolsChanged{
    final Listener mListener;
    final int mSourceId;
    public OnShowToolsChanged(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onShowToolsChanged(boolean isShowing) {
        mListener._internalCallbackOnShowToolsChanged(mSourceId, isShowing);
    }

    public interface Listener {
        void _internalCallbackOnShowToolsChanged(int sourceId, boolean isShowing);
    }
}
