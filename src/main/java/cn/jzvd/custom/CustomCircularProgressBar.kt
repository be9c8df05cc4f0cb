/*
 * Draws a circular progress ring. A full white circle forms the track, and an arc in the theme
 * color goes over it, starting at the top and growing clockwise in proportion to progress over
 * max. Assigning either property schedules a redraw, so callers only set values.
 */
package cn.jzvd.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import cn.jzvd.R
import com.rentedex.common.android.getColorSafety

class CustomCircularProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?  = null
) : View(context,attrs) {
    /**
     * One Paint serves both draw calls. onDraw changes its color between the track and the arc, so
     * the stroke settings from init apply to both.
     */
    private val paint = Paint()
    var max = 100
        set(value) {
            field = value
            invalidate()
        }
    var progress = 0
        set(value) {
            field = value
            // redraw on the UI thread
            post { invalidate() }
        }

    init {
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = 12f
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius keeps the 12-pixel stroke inside the view. For a 100 by 80 view, 80 / 2 - 12
        // gives 28.
        val r = (Math.min(width, height) / 2 - paint.strokeWidth).toInt()
        // Opaque white, drawn as the full track behind the arc.
        paint.color = Color.WHITE
        val rectCenterX = width / 2
        val rectCenterY = height / 2
        canvas.drawCircle(rectCenterX.toFloat(), rectCenterY.toFloat(), r.toFloat(), paint)
        paint.color = context.getColorSafety(R.color.theme_fc)
        // -90 degrees is twelve o'clock. The sweep is a share of 360, so progress 25 of max 100
        // sweeps 90 degrees clockwise to three o'clock.
        canvas.drawArc(
            (rectCenterX - r).toFloat(),
            (rectCenterY - r).toFloat(),
            (rectCenterX + r).toFloat(),
            (rectCenterY + r).toFloat(),
            -90f, 360f * progress / max, false, paint
        )
    }
}
