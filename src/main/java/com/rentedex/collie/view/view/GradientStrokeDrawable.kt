/*
 * Draws a rounded rectangle with a solid fill and a sweep-gradient stroke. Stroke width, corner
 * radius and fill color are read on every draw, which rebuilds the path and gradient from the
 * current bounds; the setters do not invalidate, so a redraw must be triggered separately.
 */
package com.rentedex.collie.view.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable

class GradientStrokeDrawable : Drawable() {
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL

    }

    private var cornerRadius = 0f
    private var strokeWidth = 0f

    /**
     * 设置背景颜色
     */
    fun setContainerColor(color: Int) {
        backgroundPaint.color = color
    }

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
        strokePaint.strokeWidth = width
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Inset by half the stroke width because the stroke is centered on the path: a 200×100
        // drawable with width 4 gets the rect (2, 2, 198, 98), so the outer stroke edge meets the
        // bounds.
        val rect = RectF(
            strokeWidth / 2,
            strokeWidth / 2,
            bounds.width() - strokeWidth / 2,
            bounds.height() - strokeWidth / 2
        )
        val path = Path()
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        // 创建渐变色
        val colors = intArrayOf(Color.WHITE, Color.parseColor("#4277FF"), Color.parseColor("#40D6DEE9"), Color.parseColor("#80D6DEE9"), Color.WHITE)
        // Stops are fractions of the full turn: a sixth, a half and three quarters, and the sweep
        // ends at 1.0 on the same color it starts with, so the seam shows no jump.
        var positions = floatArrayOf(0f, 0.16666667f, 0.5f, 0.75f, 1.0f)
        val centerX = bounds.width() / 2.0f
        val centerY = bounds.height() / 2.0f

        val gradient = SweepGradient(centerX, centerY, colors, positions)

        val matrix = Matrix()
        // 以中心点旋转渐变起始角度
        matrix.postRotate(-10f, centerX, centerY)
        // The -10 degree rotation about the center moves the sweep's starting angle 10 degrees
        // counterclockwise on screen.
        gradient.setLocalMatrix(matrix)
        strokePaint.shader = gradient

        // 绘制渐变描边
        canvas.drawPath(path, strokePaint)

        // 绘制实心背景
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint)
    }

    /**
     * Alpha and the color filter reach only the stroke paint; the fill keeps its own color.
     */
    override fun setAlpha(alpha: Int) {
        strokePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        strokePaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
