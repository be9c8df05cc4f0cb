/*
 * Shrinks an activity's content view to the part of the window left visible when the soft keyboard
 * covers the bottom, and restores it when the keyboard goes away. assistActivity builds an
 * instance with a global layout listener on the first child of the content frame; after each
 * layout pass the listener calls possiblyResizeChildOfContent. That method reads the hidden height
 * from computeUsableHeight, skips repeats through usableHeightPrevious, sets the child's layout
 * height and requests a new layout.
 */
package com.rentedex.comi.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 根据软键盘遮挡的高度调整内容视图高度，避免界面元素被软键盘盖住
 * */
public class AndroidBug5497Workaround {

    /**
     * Must be called after the content view is set, since the constructor reads the first child of
     * android.R.id.content; the listener keeps the instance reachable.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // 监听布局变化
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams)mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Skipping equal values stops the requestLayout below from retriggering this listener
        // endlessly; the initial 0 also ignores the case where nothing is hidden.
        if (usableHeightNow == usableHeightPrevious) return;
        usableHeightPrevious = usableHeightNow;

        // Only a hidden height above a quarter of the root height counts as a keyboard. For
        // example, root 2000 and visible bottom 1200 give 800 > 500, so the height becomes 2000 -
        // 800 = 1200, while a 100-pixel navigation bar stays below the threshold and keeps the
        // full root height.
        if (usableHeightNow > mChildOfContent.getRootView().getHeight() / 4) {
            // 键盘展示：减去被键盘遮挡的高度
            frameLayoutParams.height = mChildOfContent.getRootView().getHeight() - (usableHeightNow );
        } else {
            // 键盘收起：设置为根视图高度
            frameLayoutParams.height = mChildOfContent.getRootView().getHeight();
        }

        //重绘
        mChildOfContent.requestLayout();
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        //获取当前界面可视部分
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        //根视图高度减去可视区域底部，即被遮挡的高度
        return (mChildOfContent.getRootView().getHeight() - r.bottom);
    }
}
