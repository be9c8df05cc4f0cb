/*
 * Paints one color over its bounds inside a rounded-corner clip, with both the color and the
 * corner radius driven by a slide offset from 0 to 1. updateState maps the offset linearly from
 * transparent to the end color and from 0 to 50dp of radius, then requests a redraw. Until
 * updateState is first called, the overlay is transparent with square corners.
 */
package com.rentedex.collie.view.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RoundedOverlayView extends View {

    private Paint mPaint;
    private float mCornerRadius;
    private int mOverlayColor;

    public RoundedOverlayView(Context context) {
        this(context, null);
    }

    public RoundedOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Uses invalidate, so it must be called on the UI thread; offsets outside 0 to 1 are not
     * clamped.
     */
    public void updateState(float slideOffset, View slideView) {
        // 根据 slideOffset 更新颜色和圆角比例
        // slideOffset 范围是 0（完全关闭）到 1（完全打开）

        // 根据 slideOffset 线性插值颜色（从透明到半透明黑色）
        int startColor = Color.TRANSPARENT;
        int endColor = Color.parseColor("#88000000"); // 中等透明度
        // ArgbEvaluator blends each channel separately; an offset of 0.5 gives the midpoint
        // between transparent and the end color, together with a 25dp radius.
        mOverlayColor = (int) new ArgbEvaluator().evaluate(slideOffset, startColor, endColor);

        // 根据 slideOffset 更新圆角半径
        mCornerRadius = slideOffset * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        // 请求重绘
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(mOverlayColor);
        Path path = new Path();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn after this view.
        canvas.save();
        canvas.clipPath(path);
        canvas.drawRect(rect, mPaint); // 绘制裁剪区域下的颜色
        canvas.restore();
    }
}
