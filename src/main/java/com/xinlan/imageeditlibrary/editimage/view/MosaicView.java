/*
 * Records mosaic brush strokes. A touch down starts an opaque black LineDrawable 20dp wide, gives
 * it the matrix last passed to setMatrix, and appends it to ImagePreview.bitMosaicCache. Each move
 * or lift adds a point to that stroke.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The mosaic layer: each drag becomes a wide LineDrawable in ImagePreview.bitMosaicCache; the
 * preview uses those strokes as the mask through which the mosaic bitmap shows.
 */
public class MosaicView extends View {
    private final float mStrokeWidth;
    private final Matrix mMatrix = new Matrix();
    private final RectF mImageRect = new RectF();
    private LineDrawable mLine;

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20dp in pixels, far wider than the pencil's 3dp.
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
    }

    public void setImageRect(RectF rect) {
        if (rect != null) mImageRect.set(rect);
    }

    public void setMatrix(Matrix matrix) {
        if (matrix != null) mMatrix.set(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLine = new LineDrawable(0xFF000000, mStrokeWidth);
                mLine.setMatrix(mMatrix);
                mLine.setStart(x, y);
                ImagePreview.bitMosaicCache.add(mLine);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mLine != null) mLine.setNext(x, y);
                // The lift point is added before the stroke is released.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) mLine = null;
                return true;
        }
        // Other actions are not consumed.
        return false;
    }
}
