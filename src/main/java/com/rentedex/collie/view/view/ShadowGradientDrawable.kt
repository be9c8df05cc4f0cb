/*
 * Draws a rounded rectangle filled with the container color, inset from the bounds by the shadow
 * radius on every side. When that radius is positive, it first draws a blurred, horizontal
 * multi-color gradient of the same shape underneath. setShadowRadius and setShadowColor push their
 * values into the shadow paint through updatePaint, while setContainerColor writes the background
 * paint directly. draw rebuilds the inset rectangle and the gradient on every call, and alpha and
 * color filter changes reach both paints.
 */
package com.rentedex.collie.view.view

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class ShadowGradientDrawable : Drawable() {
    /**
     * During draw this paint carries the blur mask filter and the gradient shader, and the shader
     * colors the shape instead of the paint's solid color.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /**
     * Used both as the inset on all four sides and as the blur radius, and zero skips the shadow
     * pass. Example: 100x60 bounds with radius 8 give contentRect (8, 8, 92, 52).
     */
    private var shadowRadius = 0f
    private var cornerRadius = 0f
    private var extraPadding = 0f
    private var shadowColor: Int = Color.BLACK
    private var containerColor: Int = Color.WHITE
    private val contentRect = RectF()
    fun setShadowRadius(radius: Float) {
        shadowRadius = radius
        updatePaint()
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
    }

    fun setShadowColor(color: Int) {
        shadowColor = color
        updatePaint()
    }

    fun setContainerColor(color: Int) {
        containerColor = color
        backgroundPaint.color = color
    }

    private fun updatePaint() {
        shadowPaint.color = shadowColor
        if (shadowRadius > 0) {
            // The blur spreads the shadow shape outward by the radius, into the inset margin
            // around contentRect.
            shadowPaint.maskFilter = BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL)
        }
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds

        // 计算内容区域
        contentRect.set(
            shadowRadius,
            shadowRadius,
            bounds.width() - shadowRadius,
            bounds.height() - shadowRadius
        )
        // 根据阴影半径绘制阴影
        if (shadowRadius > 0) {
            val shadowGradientColors = intArrayOf(
                Color.parseColor("#6ECCFF"), // 浅蓝
                Color.parseColor("#9DA0FF"), // 淡紫
                Color.parseColor("#5F8CFF"), // 蓝紫
                Color.parseColor("#95C5FF")  // 天蓝
            )

            val shadowGradientPositions = floatArrayOf(0f, 0.28f, 0.69f, 1f)

            // Start and end share the top y, so the colors change only from left to right and each
            // row of pixels gets the same colors. CLAMP holds the end colors past the rectangle's
            // edges, where the blur reaches.
            val shadowGradient = LinearGradient(
                contentRect.left, contentRect.top,
                contentRect.right, contentRect.top,
                shadowGradientColors,
                shadowGradientPositions,
                Shader.TileMode.CLAMP
            )

            shadowPaint.shader = shadowGradient
            // Drawn before the background so the container covers the shadow's middle, leaving
            // only the blurred fringe visible around it.
            canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, shadowPaint)
        }

        // 绘制内容
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, backgroundPaint)
    }

    override fun setAlpha(alpha: Int) {
        shadowPaint.alpha = alpha
        backgroundPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        shadowPaint.colorFilter = colorFilter
        backgroundPaint.colorFilter = colorFilter
    }

    /**
     * The inset margin and the blur fringe leave pixels partly or fully transparent.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
