/*
 * Lets the user drag the container around the screen by rewriting the left and top margins of its
 * layout params, then snaps it to the left or right screen edge on release. The vertical position
 * is clamped between maxTop and the screen height minus the container's height. Horizontal
 * movement is free until the snap. The background switches between left- and right-rounded
 * drawables depending on which half of the screen the left margin is in. Dragging works only when
 * the parent supplies MarginLayoutParams; otherwise touches go to the default handling.
 */
package com.rentedex.collie.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentedex.collie.R;

public class EdgeSnappingContainer extends RelativeLayout {
    private int maxTop = 100;
    private int maxBottom;
    private int screenHalfHeight;
    private int screenHalfWidth;

    private int originalX, originalY;
    private int initialTouchX, initialTouchY;

    public EdgeSnappingContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EdgeSnappingContainer(Context context) {
        this(context, null);
    }

    public EdgeSnappingContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setClickable(true);
        screenHalfWidth = getResources().getDisplayMetrics().widthPixels / 2;
        screenHalfHeight = getResources().getDisplayMetrics().heightPixels / 2;
        // getHeight is still 0 during construction, which is why onTouchEvent recomputes maxBottom
        // on every event.
        maxBottom = getResources().getDisplayMetrics().heightPixels - getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch events are consumed and ignored, so a second finger cannot move the
        // container.
        if (event.getPointerCount() > 1) {
            return true;
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return super.onTouchEvent(event);
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
        maxBottom = getResources().getDisplayMetrics().heightPixels - getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                originalX = layoutParams.leftMargin;
                originalY = layoutParams.topMargin;
                // Raw screen coordinates are used because the container moves under the finger,
                // and that movement would shift view-local coordinates.
                initialTouchX = (int) event.getRawX();
                initialTouchY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Compares the left margin, not the center: with a 1080 px wide screen and a 120
                // px wide container, a margin of 600 snaps to 960 and a margin of 500 snaps to 0.
                if (layoutParams.leftMargin < screenHalfWidth) {
                    layoutParams.leftMargin = 0;
                } else {
                    layoutParams.leftMargin = getResources().getDisplayMetrics().widthPixels - getWidth();
                }
                requestLayout();
                // Every release counts as a click, including the end of a drag, because this
                // method consumes all events itself.
                performClick();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                int deltaX = (int) (event.getRawX() - initialTouchX);
                int deltaY = (int) (event.getRawY() - initialTouchY);
                // Example: a down at raw (200, 500) with margins (0, 300), moved to (260, 450),
                // gives newX 60 and newY 250; newY is then clamped into the range from maxTop to
                // maxBottom.
                int newX = originalX + deltaX;
                int newY = originalY + deltaY;

                // 限制在屏幕范围内
                newY = Math.max(maxTop, Math.min(newY, maxBottom));

                layoutParams.leftMargin = newX;
                layoutParams.topMargin = newY;
                if (newX < screenHalfWidth) {
                    // 更新悬浮球背景
                    setBackground(getResources().getDrawable(R.drawable.rounder_corner_left));
                } else {
                    // 更新悬浮球背景
                    setBackground(getResources().getDrawable(R.drawable.rounder_corner_right));
                }
                requestLayout();
                break;
            }
            // ACTION_CANCEL lands here, so an interrupted drag stays where it is and does not
            // snap.
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
}
