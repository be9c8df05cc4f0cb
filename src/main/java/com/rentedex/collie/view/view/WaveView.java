/*
 * Draws a row of 28 rounded vertical bars centred on the view's horizontal midline, with heights
 * that follow a volume level. Callers pass levels to setNewVolume, which keeps the level in
 * currVolume and a ratio in currVolumeRate; a zero level sets the ratio to zero, so onDraw paints
 * flat bars. Any other level starts a 300 ms linear ObjectAnimator through the inner ViewWrapper.
 * Its setter hands each frame's value to refreshView, which stores it and schedules a redraw 200
 * ms later. The AtomicBoolean lets only one animator run at a time; its end callback clears it.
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

import java.util.concurrent.atomic.AtomicBoolean;

public class WaveView extends View {
    private Paint paint;
    private float  currVolumeRate = 0;
    private int    color          = Color.parseColor("#FFFFFF");
    private float currVolume;
    /**
     * Base half-heights in pixels, one per bar, read by the bar index in onDraw; the table has 28
     * entries to match the 28 bars.
     */
    int[] height = {6, 6, 8, 12, 10, 8, 8, 5, 6, 8, 10, 16, 12, 12, 18, 8, 10, 16, 6, 8, 8, 6, 6, 12, 10, 16, 8, 10};
    /**
     * Set by startAnim's compareAndSet and cleared in onAnimationEnd, so a call made while an
     * animation runs is dropped instead of stacking animators.
     */
    private AtomicBoolean isAnim = new AtomicBoolean(false);

    public float getCurrVolumeRate() {
        return currVolumeRate;
    }

    public void setCurrVolumeRate(float currVolumeRate) {
        this.currVolumeRate = currVolumeRate;
    }

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        //画笔的一些初始化
        paint = new Paint();
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    /**
     * Receives each animated value from ViewWrapper and asks for a redraw 200 ms later rather than
     * drawing at once.
     */
    public void refreshView(float newLall){
        currVolume = newLall;
        postInvalidateDelayed(200);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float textHeight = height / 2;
        // Each of the 28 slots is width / 28; the bar takes slot / 2.33 and the gap 1.33 times
        // that, so bar plus gap fill the slot exactly, e.g. width 280 gives slot 10, bar about
        // 4.29 and gap about 5.71.
        float myWidth = width / 28f;
        myWidth = myWidth / 2.33f;
        // 柱与柱之间的间距
        float space = myWidth * 1.33f;
        float left;
        float right;
        float top;
        float bottom;
        // A corner radius of half the bar width rounds the bar ends fully.
        float corr = myWidth / 2;
        for (int i = 0; i < 28; i++) {
            left = (myWidth + space) * i;
            right = left + myWidth;
            float v1;
            // With no volume every bar gets half-height 5, i.e. a flat 10-pixel line.
            if (currVolumeRate == 0) {
                v1 = 5;
            } else {
                if (i >= this.height.length) {
                    i = 0;
                }
                v1 = this.height[i];

                float width1 = this.height[i];
                // With h the table entry, the next lines give width1 = h * (currVolume - h) / 40 -
                // h, and since every entry is positive the sign is -1, so v1 = h - 3.5 * width1;
                // e.g. h = 6 and currVolume = 26 give width1 = -3 and v1 = 16.5, while currVolume
                // = 46 gives width1 = 0 and v1 = 6.
                float v = (currVolume - width1) / 40;
                width1 = width1 * v;
                int tableHeight = this.height[i];
                int negatedHeight = tableHeight * -1;
                int sign;
                if (negatedHeight >= 9) {
                    width1 = width1 - tableHeight;
                    sign = 1;
                } else {
                    width1 = width1 - tableHeight;
                    sign = -1;
                }
                v1 += sign * width1 * 3.5f;
            }
            // The bar spans v1 above and below the midline, clipped to the view's top and bottom.
            top = textHeight - v1;
            if (top < 0) {
                top = 0;
            }
            bottom = v1 + textHeight;
            if (bottom >= height) {
                bottom = height;
            }

            RectF rectF = new RectF(
                    left,
                    top,
                    right,
                    bottom);
            canvas.drawRoundRect(rectF, corr, corr, paint);
        }
    }

    /**
     * Zero marks silence: the ratio drops to zero and the view redraws at once. The first nonzero
     * level after that sets the ratio to 1, and later levels set it to new over previous level,
     * e.g. 30 after 60 gives 0.5.
     */
    public void setNewVolume(float newVolume){
        if (newVolume == 0) {
            currVolumeRate = 0;
            postInvalidate();
        } else {
            if (currVolumeRate == 0) {
                currVolumeRate = 1;
                currVolume = newVolume;
            } else {
                currVolumeRate = newVolume / currVolume;
                currVolume = newVolume;
            }
            // The animation runs from the new level up to 65, and its frames keep overwriting
            // currVolume, so the next call divides by the value the animator left there. Levels at
            // or below -60 update the fields but start nothing.
            if (currVolume > -60)
                startAnim(currVolume, 65);
        }
    }
    private void startAnim(float oldVolume,float newVolume){
        if (isAnim.compareAndSet(false, true) ){
            // ObjectAnimator looks up getCurrVolume and setCurrVolume on the wrapper from the
            // property name "currVolume", so renaming those methods breaks the animation.
            ObjectAnimator animator = ObjectAnimator.ofFloat(new ViewWrapper(this), "currVolume", oldVolume, newVolume);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isAnim.set(false);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        }
    }

    /**
     * Exposes currVolume as an animatable property whose setter routes through refreshView.
     */
    private class ViewWrapper {
        private View rView;
        public ViewWrapper(View rView) {
            this.rView = rView;
        }
        public float getCurrVolume(){
            return currVolume;
        }
        public void setCurrVolume(float height) {
            refreshView(height);
        }
    }
}
