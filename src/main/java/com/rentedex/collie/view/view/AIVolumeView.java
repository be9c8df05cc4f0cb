/*
 * Draws a symmetric volume meter of rounded vertical bars that get shorter from the center of the
 * view toward both edges. setNewVolume boosts small levels and then animates the stored level from
 * its current value to the new one over 199 ms. Each animation frame goes through
 * ViewWrapper.setWidth into refreshView, which stores the level and posts a redraw. onDraw reads
 * currVolume once and lays out every bar from it. While an animation runs, isAnim makes further
 * setNewVolume calls return without effect, so the meter follows only one transition at a time.
 */
package com.rentedex.collie.view.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.rentedex.collie.util.DPUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class AIVolumeView extends View {

    private Paint paint;

    private int maxColor = Color.parseColor("#FFFFFF");
    private int minColor = Color.parseColor("#FFFFFF");

    /**
     * Level that drives bar heights; a level of 100 gives the center bar the full view height.
     */
    private float currVolume = 1;

    /**
     * Set by compareAndSet when an animation starts and cleared only in onAnimationEnd.
     */
    private AtomicBoolean isAnim = new AtomicBoolean(false);


    public AIVolumeView(Context context) {
        super(context);
        init();
    }

    public AIVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AIVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Uses postInvalidate, so it may be called from a thread other than the UI thread.
     */
    public void refreshView(float volume){
        this.currVolume = volume;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float volume = currVolume;
        float width = getWidth();
        float height = getHeight();
        // maxX walks left and minX walks right; both start at the center, so the first pass draws
        // the center bar twice on the same spot.
        float maxX = width / 2;
        float minX = width / 2;
        float dipPx = DPUtil.dip2px(1.5F);
        float offset = dipPx * 2.4f;
        float midy = height / 2;
        while (maxX > dipPx) {

            // Once the level has been stepped below zero it is reset to 1 on every later pass, so
            // all outer bars after that point use the minimum height.
            if (volume < 0) {
                volume = 1;
            }
            // Half-height of the bar: in a 200 px tall view with level 50, the center bar spans 50
            // px above and below midy, the next pair 40, then 30, and so on.
            float currentY = (height / 200f) * volume;

            //绘制画笔
            if (currentY < dipPx) {
                // Bars shorter than the bar half-width are clamped so each still draws as a round
                // dot, and they take minColor.
                currentY = dipPx;
                paint.setColor(minColor);
            } else {
                paint.setColor(maxColor);
            }
            float leftTopX = maxX - dipPx;
            float leftTopY = midy - currentY;
            float rightButtomX = maxX + dipPx;
            float rightButtomY = midy + currentY;
            // Each bar is 2 * dipPx wide with corner radius dipPx, which gives it fully rounded
            // ends.
            canvas.drawRoundRect(new RectF(leftTopX, leftTopY, rightButtomX, rightButtomY), dipPx, dipPx, paint);
            //左右镜像对称
            float leftTopX2 = minX - dipPx;
            float leftTopY2 = midy - currentY;
            float rightButtomX2 = minX + dipPx;
            float rightButtomY2 = midy + currentY;
            canvas.drawRoundRect(new RectF(leftTopX2, leftTopY2, rightButtomX2, rightButtomY2), dipPx, dipPx, paint);

            // Each step outward lowers the level by 10 and moves 4.4 * dipPx, which is one bar
            // width plus the gap.
            volume -= 10;
            maxX = maxX - (dipPx * 2 + offset);
            minX = minX + (dipPx * 2 + offset);
        }
    }

    private void startAnim(float curr, float real) {
        // Calls that arrive during a running animation are dropped rather than queued.
        if (isAnim.compareAndSet(false, true)) {
            // ObjectAnimator drives the "width" property by calling ViewWrapper.setWidth with each
            // interpolated level.
            ObjectAnimator animator = ObjectAnimator.ofFloat(new ViewWrapper(this), "width", curr, real);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(199);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnim.set(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    public void setNewVolume(float volume) {
        // Below 20 the level is doubled (10 becomes 20), and from 20 up to 30 it is scaled by 1.5
        // (25 becomes 37.5); 30 and above pass through unchanged.
        if (volume < 20) {
            volume = volume * 2;
        } else if (volume < 30) {
            volume = volume * 1.5f;
        }
        startAnim(this.currVolume, volume);
    }

    /**
     * Exposes the level as an animatable "width" property, so animating it never touches the
     * view's real width.
     */
    private class ViewWrapper {
        private View rView;

        public ViewWrapper(View v) {
            this.rView = v;
        }

        public void setWidth(float width) {
            refreshView(width);
        }

        public float getWidth() {
            return 0;
        }

    }
}
