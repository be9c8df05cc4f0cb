package com.rentedex.common.view.blur.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A frosted layer over the views behind it. Written plainly: it paints overlayColor over its bounds
 * and does not blur what lies beneath; blurRadius, blurAnyway and setBlur are kept for the callers.
 */
open class RealtimeBlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var overlayColor = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }
    var blurRadius = 0f
    private var blurAnyway = false
    private var blur = true
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun blurAnyway(anyway: Boolean) {
        blurAnyway = anyway
    }

    fun setBlur(blur: Boolean) {
        this.blur = blur
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = overlayColor
        drawOverlay(canvas, paint)
    }

    protected open fun drawOverlay(canvas: Canvas, paint: Paint) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
