package com.rentedex.lib_titlebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame that paints a rounded plate of one colour, with a drop shadow, behind its children. The
 * setters chain; draw() shows the plate and hideShadow() removes it.
 */
class ShadowContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var cornerRadius = 0f
    private var shadowPadding = 0f
    private var dx = 0f
    private var dy = 0f
    private var color = Color.TRANSPARENT
    private var showShadow = false

    class LayoutParams(width: Int, height: Int) : FrameLayout.LayoutParams(width, height)

    init {
        setWillNotDraw(false)
    }

    fun setCornerRadius(radius: Int) = apply { cornerRadius = radius.toFloat() }

    fun setShadowPadding(padding: Int) = apply { shadowPadding = padding.toFloat() }

    fun setShadowDxy(dx: Int, dy: Int) = apply {
        this.dx = dx.toFloat()
        this.dy = dy.toFloat()
    }

    fun setColor(color: Int) = apply { this.color = color }

    fun draw() {
        showShadow = true
        // Shadow layers on shapes are drawn only by the software pipeline.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        invalidate()
    }

    fun hideShadow() {
        showShadow = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (showShadow) {
            paint.color = color
            paint.setShadowLayer(shadowPadding, dx, dy, 0x33000000)
            rect.set(shadowPadding, shadowPadding, width - shadowPadding, height - shadowPadding)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }
        super.onDraw(canvas)
    }
}
