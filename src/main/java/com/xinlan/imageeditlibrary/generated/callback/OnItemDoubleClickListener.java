/*
 * Wraps a Listener as a StickerView.OnItemDoubleClickListener and tags each double click with the
 * fixed source id given at construction. onIemDoubleClick forwards the sticker item and its
 * StickerView unchanged to _internalCallbackOnIemDoubleClick, so one Listener can serve several
 * sticker views and tell them apart by id.
 */
package com.xinlan.imageeditlibrary.generated.callback;

import com.xinlan.imageeditlibrary.editimage.view.StickerItem;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;

public final class OnItemDoubleClickListener implements StickerView.OnItemDoubleClickListener{
    final Listener mListener;
    final int mSourceId;
    public OnItemDoubleClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onIemDoubleClick(StickerItem item, StickerView stickerView) {
        mListener._internalCallbackOnIemDoubleClick(mSourceId, item, stickerView);
    }

    public interface Listener {
        void _internalCallbackOnIemDoubleClick(int sourceId, StickerItem item, StickerView stickerView);
    }
}
