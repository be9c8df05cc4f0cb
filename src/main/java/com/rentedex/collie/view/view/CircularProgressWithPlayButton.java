/*
 * Draws a circular progress ring: a full background track, plus a progress arc that starts at the
 * top and sweeps clockwise in proportion to a value from 0 to 100. setProgress, togglePlayPause
 * and setPlaying each change state and then post a redraw, so they may be called from a thread
 * other than the UI thread. drawPlayPauseIcon renders either a play triangle or two pause bars,
 * chosen by isPlaying. isTouchInsideIcon hit-tests a square around the center. Both size
 * themselves from a third of the view's smaller side.
 */
package com.rentedex.collie.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressWithPlayButton extends View {

    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint iconPaint;
    private RectF rectF;
    private float progress = 0;
    private boolean isPlaying = false;
    private int strokeWidth = 5;
    private boolean isDragging = false;
    private float downX, downY;
    private static final int CLICK_RADIUS = 10;

    /**
     * The one- and two-argument constructors delegate here, so init runs exactly once.
     */
    public CircularProgressWithPlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CircularProgressWithPlayButton(Context context) {
        this(context, null);
    }

    public CircularProgressWithPlayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.parseColor("#EDF2FC"));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.parseColor("#4379FF"));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setColor(Color.WHITE);

        rectF = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the arc by half the stroke so the stroke is not clipped at the view edges; with
        // strokeWidth 5, integer division gives 2 px.
        int padding = strokeWidth / 2;
        rectF.set(padding, padding, getWidth() - padding, getHeight() - padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both arcs start at -90 degrees, the top of the ring; a progress of 25 sweeps 360 * 0.25
        // = 90 degrees, a quarter of the ring.
        super.onDraw(canvas);
        // 绘制背景圆环
        canvas.drawArc(rectF, -90, 360, false, backgroundPaint);
        // 绘制进度圆环
        canvas.drawArc(rectF, -90, 360 * (progress / 100), false, progressPaint);
    }

    private void drawPlayPauseIcon(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // With a 300 x 300 view, iconSize is 100.
        float iconSize = Math.min(getWidth(), getHeight()) / 3f;

        if (!isPlaying) {
            // 绘制播放图标（三角形）
            Path path = new Path();
            // For iconSize 100, the triangle's flat left side sits 25 px left of center and spans
            // about 57.7 px above and below it; its tip points right, 75 px from center.
            path.moveTo(centerX - iconSize / 4, centerY - iconSize / 1.732f);
            path.lineTo(centerX - iconSize / 4, centerY + iconSize / 1.732f);
            path.lineTo(centerX + iconSize / 4 * 3, centerY);
            path.close();
            canvas.drawPath(path, iconPaint);
        } else {
            // 绘制暂停图标（两个竖条）
            float barWidth = (iconSize - iconSize / 5) / 2 / 2;
            // For iconSize 100, barWidth is (100 - 20) / 2 / 2 = 20. The bars therefore cover 50
            // to 30 px left of center and 30 to 50 px right of it, each 100 px tall.
            canvas.drawRect(
                    centerX - iconSize / 2,
                    centerY - iconSize / 2,
                    centerX - iconSize / 2 + barWidth,
                    centerY + iconSize / 2,
                    iconPaint
            );
            canvas.drawRect(
                    centerX + iconSize / 2 - barWidth,
                    centerY - iconSize / 2,
                    centerX + iconSize / 2,
                    centerY + iconSize / 2,
                    iconPaint
            );
        }
    }

    /**
     * 更新进度
     *
     * @param progress 进度值，范围 0-100
     */
    public void setProgress(float progress) {
        // Out-of-range input is clamped, so -5 stores 0 and 130 stores 100.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    /**
     * 切换播放/暂停状态
     */
    public void togglePlayPause() {
        isPlaying = !isPlaying;
        postInvalidate();
    }

    /**
     * 设置播放/暂停状态
     *
     * @param playing true 表示播放，false 表示暂停
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
        postInvalidate();
    }

    public boolean isTouchInsideIcon(float x, float y) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float iconSize = Math.min(getWidth(), getHeight()) / 3f;
        // Uses strict comparisons against a half-side of iconSize, so the hit box is twice the
        // icon size: in a 300 x 300 view, a touch within 100 px of the center on both axes counts.
        return Math.abs(x - centerX) < iconSize && Math.abs(y - centerY) < iconSize;
    }
}
