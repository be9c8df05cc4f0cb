/*
 * Draws the span's drawable centred vertically on the text's ascent-to-descent band rather than
 * sitting on the baseline.
 */
package com.rentedex.common.utils.image

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 与文字垂直居中对齐的 ImageSpan
 */
class CenterImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        textStart: Int,
        textEnd: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val fm: Paint.FontMetricsInt = paint.fontMetricsInt
        // The band's midpoint minus half the drawable's bounds bottom. For example, y=100,
        // ascent=-30 and descent=10 give 90, so a 40px drawable starts at 70.
        val transY = (y + fm.descent + y + fm.ascent) / 2 -
                drawable.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
