/*
 * Only the overlay's shape changes: the base onDraw sets the paint colour, then calls drawOverlay,
 * which here fills the full bounds with a rounded rectangle.
 */
package com.rentedex.common.view.blur.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

/**
 * A RealtimeBlurView whose overlay has rounded corners of cornerRadius px.
 */
class RoundCornerBlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RealtimeBlurView(context, attrs) {
    var cornerRadius = 0f
        set(value) {
            field = value
            // Redraws with the new radius; 0 gives square corners, as the base view draws.
            invalidate()
        }

    override fun drawOverlay(canvas: Canvas, paint: Paint) {
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), cornerRadius, cornerRadius, paint)
    }
}
