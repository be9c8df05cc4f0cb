/*
 * Manages text stickers over the edit image. items holds the stickers this view owns, each also
 * appended to the shared ImagePreview.bitTextCache, and clear removes them from both. Hit tests
 * use each sticker's bounds under mMatrix. A down selects the sticker hit, moves translate its
 * placement by the finger's delta, and onDraw frames the selection. A double tap stores the
 * sticker in mEditing and calls the listener, so the next updateOrAddBitImage replaces that
 * sticker's content rather than adding a new one.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The text sticker layer. Stickers live in ImagePreview.bitTextCache, so the preview draws them
 * over the image and the finished edit bakes them in; this view moves them by drag and reports a
 * double tap on one for editing.
 */
public class StickerView extends View {

    public interface OnItemDoubleClickListener {
        void onIemDoubleClick(StickerItem item, StickerView stickerView);
    }

    /**
     * findItem searches from the end, so among overlapping stickers the last added is picked.
     */
    private final List<StickerItem> items = new ArrayList<>();
    private final Matrix mMatrix = new Matrix();
    private final RectF mImageRect = new RectF();
    private final Paint mFramePaint = new Paint();
    private final GestureDetector mGestureDetector;
    private OnItemDoubleClickListener mListener;
    /**
     * The sticker being dragged and framed; null after a down that hits none.
     */
    private StickerItem mSelected;
    /**
     * Set only by a double tap; cleared by each updateOrAddBitImage and by clear.
     */
    private StickerItem mEditing;
    /**
     * While false, onTouchEvent consumes nothing and stickers can be neither selected nor moved.
     */
    private boolean mEnable = true;
    /**
     * Position of the previous event, used for move deltas.
     */
    private float mLastX, mLastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xFFFFFFFF);
        mFramePaint.setStrokeWidth(2);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                StickerItem item = findItem(e.getX(), e.getY());
                // On a miss, or with no listener, nothing is stored and the tap is not consumed.
                if (item == null || mListener == null) return false;
                mEditing = item;
                mListener.onIemDoubleClick(item, StickerView.this);
                return true;
            }
        });
    }

    public void setOnItemDoubleClickListener(OnItemDoubleClickListener listener) {
        mListener = listener;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setImageRect(RectF rect) {
        if (rect != null) mImageRect.set(rect);
    }

    public void setMatrix(Matrix matrix) {
        if (matrix != null) mMatrix.set(matrix);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Replaces the sticker last opened by a double tap with the new text bitmap, or adds a new
     * sticker at the centre of the view.
     */
    public void updateOrAddBitImage(Bitmap bitmap, String text, int fillType, int textColor) {
        // Updated in place only if the double-tapped sticker still belongs to this view; otherwise
        // a new sticker is added.
        if (mEditing instanceof StickerFontItem && items.contains(mEditing)) {
            ((StickerFontItem) mEditing).updateContent(bitmap, null, text, fillType, textColor);
        } else {
            StickerFontItem item = new StickerFontItem(getContext());
            item.init(bitmap, null, text, fillType, textColor);
            item.setMatrix(mMatrix);
            // Centres the bitmap in the view: for a 1080 x 1920 view and a 400 x 100 bitmap the
            // translation is (340, 910).
            item.getPlacement().postTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            items.add(item);
            // Kept in both lists so that clear can later remove from the cache exactly the
            // stickers this view added.
            ImagePreview.bitTextCache.add(item);
            mSelected = item;
        }
        // Cleared on both paths, so a later call adds a new sticker unless another double tap
        // comes first.
        mEditing = null;
        invalidate();
    }

    public void clear() {
        // Must run before items.clear(), or there would be nothing left to remove from the cache.
        ImagePreview.bitTextCache.removeAll(items);
        items.clear();
        mSelected = null;
        mEditing = null;
        invalidate();
    }

    private StickerItem findItem(float x, float y) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getBounds(mMatrix).contains(x, y)) return items.get(i);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is drawn only while the selection is still one of this view's stickers.
        if (mSelected != null && items.contains(mSelected)) canvas.drawRect(mSelected.getBounds(mMatrix), mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) return false;
        // Every event goes to the detector first so it sees the down and up pairs that make a
        // double tap; its answer is overridden on a down.
        boolean handled = mGestureDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSelected = findItem(x, y);
                invalidate();
                // A down on empty space deselects and returns false, so Android sends this view no
                // further events of that gesture.
                handled = mSelected != null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSelected != null) {
                    // The delta since the previous event moves the sticker's placement along with
                    // the finger.
                    mSelected.getPlacement().postTranslate(x - mLastX, y - mLastY);
                    invalidate();
                }
                break;
        }
        // Updated after every event, the down included, so the first move's delta is measured from
        // the down point.
        mLastX = x;
        mLastY = y;
        return handled || mSelected != null;
    }
}
