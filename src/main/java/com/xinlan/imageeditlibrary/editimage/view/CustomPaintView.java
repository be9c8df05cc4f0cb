/*
 * Turns finger drags into pencil strokes on the edit image. A touch down creates a LineDrawable
 * with the current colour and a 3dp width, gives it the matrix last passed to setMatrix, and
 * appends it to the shared ImagePreview.bitCache. Later moves extend that stroke, and a lift or
 * cancel ends it. The tool callback hears false when a stroke starts and true when it ends.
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
 * The pencil layer: each drag becomes a LineDrawable in ImagePreview.bitCache, recorded under the
 * image's display matrix, so the preview draws it over the image and the finished edit bakes it in.
 */
public class CustomPaintView extends View {

    public interface OnShowToolsChanged {
        void onShowToolsChanged(boolean isShowing);
    }

    public OnShowToolsChanged mOnShowToolsChanged;
    /**
     * Opaque red until setColor is called.
     */
    private int mColor = 0xFFFF0000;
    private final float mStrokeWidth;
    private final Matrix mMatrix = new Matrix();
    private final RectF mImageRect = new RectF();
    private LineDrawable mLine;

    public CustomPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp converted to pixels for this screen.
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setImageRect(RectF rect) {
        if (rect != null) mImageRect.set(rect);
    }

    public void setMatrix(Matrix matrix) {
        // Copies the values, so later changes to the caller's matrix are not seen; null is
        // ignored.
        if (matrix != null) mMatrix.set(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each drag is its own LineDrawable, and it sits in the shared cache from its
                // first point.
                mLine = new LineDrawable(mColor, mStrokeWidth);
                mLine.setMatrix(mMatrix);
                mLine.setStart(x, y);
                ImagePreview.bitCache.add(mLine);
                showTools(false);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move with no stroke started, such as one following a lift, is ignored.
                if (mLine != null) mLine.setNext(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mLine != null) mLine.setNext(x, y);
                // Cleared so that stray events after the lift cannot extend a finished stroke.
                mLine = null;
                showTools(true);
                return true;
        }
        // Other actions, such as extra pointers, are not consumed.
        return false;
    }

    private void showTools(boolean show) {
        if (mOnShowToolsChanged != null) mOnShowToolsChanged.onShowToolsChanged(show);
    }
}
