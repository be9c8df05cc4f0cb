/*
 * Draws a circular percentage indicator: a white disc, a gray full ring, a colored arc from the
 * top going clockwise with round dot ends, and the percentage text when showText is set. The
 * progress is held as a percent string and parsed on every draw, so text that is not a number
 * counts as 0. setProgress replaces it and asks for a redraw.
 */
package com.rentedex.lib_a9im.provider.card2.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.padding
import com.rentedex.lib_a9im.R
import kotlin.math.cos
import kotlin.math.sin

class CircleProgress constructor(
    context: Context, private var progress: String,
    ringWidthDp: Int, progressColor: Int, val showText: Boolean
) : View(context) {


    private val ringWidth = dp(ringWidthDp)
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = BaseApplication.getAppContext().getColorSafety(R.color.gray_ef)
        style = Paint.Style.STROKE
        strokeWidth = ringWidth.toFloat()
    }
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = progressColor
        style = Paint.Style.STROKE
        strokeWidth = ringWidth.toFloat()
    }
    private val progressRoundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = progressColor
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = BaseApplication.getAppContext().getColorSafety(R.color.main_fc)
        textSize = dp(14).toFloat()
    }
    private val rectF = RectF()

    init {
        // Fixed 70dp square. onDraw takes the radius from the horizontal center only, so its
        // drawing assumes width equals height.
        layoutParams = ViewGroup.LayoutParams(dp(70), dp(70))
        padding(dp(5))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = (measuredWidth / 2).toFloat()
        val cy = (measuredHeight / 2).toFloat()
        val radius = cx - ringWidth / 2
        // 背景
        canvas.drawCircle(cx, cy, radius, bgPaint)
        // 底环
        rectF.left = (ringWidth / 2).toFloat()
        // The arc bounds are inset by half the stroke width so that the stroke, which is centered
        // on the path, stays inside the view.
        rectF.right = (measuredWidth - ringWidth / 2).toFloat()
        rectF.top = (ringWidth / 2).toFloat()
        rectF.bottom = (measuredHeight - ringWidth / 2).toFloat()
        canvas.drawArc(rectF, 0f, 360f, false, ringPaint)
        // 进度
        if ((progress.toFloatOrNull() ?: 0f) > 0.5f) {
            // Sweep in degrees from the percent, e.g. "25" gives 90. A progress of 0.5 or less
            // draws no arc and no dots.
            val angle = (progress.toFloatOrNull() ?: 0f) * 360.0 / 100
            canvas.drawArc(rectF, -90f, angle.toFloat(), false, progressPaint)
            // Round cap at the start point, the top center of the ring, where the arc begins at
            // -90 degrees.
            canvas.drawCircle(cx, (ringWidth / 2).toFloat(), (ringWidth / 2).toFloat(), progressRoundPaint)
            // End cap: the angle runs clockwise from the top, so sin gives the x offset and cos
            // the upward y offset. For 90 degrees the dot lands at (cx + radius, cy).
            val startX = cx + sin(Math.toRadians(angle)) * radius
            val startY = cy - cos(Math.toRadians(angle)) * radius
            canvas.drawCircle(
                (startX + 1).toFloat(),
                startY.toFloat(),
                (ringWidth / 2).toFloat(),
                progressRoundPaint
            )
        }
        // 文字
        if (showText) {
            // Values with a dot get two decimals, e.g. "33.3" shows "33.30%". Others are shown as
            // given, e.g. "40%".
            val progressText = if (progress.contains(".")) {
                String.format("%.2f", progress.toFloatOrNull() ?: 0f)
            } else {
                progress
            } + "%"
            // Centered horizontally by half the measured width. The baseline sits 5dp below center
            // to roughly center the glyphs vertically.
            canvas.drawText(
                progressText, cx - textPaint.measureText(progressText) / 2, cy + dp(5),
                textPaint
            )
        }
    }

    fun setProgress(progress: String) {
        this.progress = progress
        invalidate()
    }

}
