/*
 * Draws a circular progress indicator: a full ring in the text_strong color with an arc in
 * interactive_primary laid on top. The arc covers the part not yet reached, running clockwise from
 * the current progress angle back to twelve o'clock, so it shrinks as progress grows. setProgress
 * stores the value and invalidates, and onDraw recomputes the geometry from the measured size on
 * every draw.
 */
package com.rentedex.lib_view_style.view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.lib_view_style.R

/**
 * 扇形进度条指示器
 */
class SectorProgressBar : View {

    private lateinit var rectF: RectF
    private lateinit var frontPaint: Paint
    private lateinit var bottomPaint: Paint
    private var progress = 0

    /**
     * Each constructor builds the same two 2dp stroke paints and the reusable arc rectangle, so
     * the lateinit fields are set before the first draw.
     */
    constructor(context: Context) : super(context) {
        bottomPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(2).toFloat()
            color = context.getColorSafety(R.color.text_strong)
        }
        frontPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(2).toFloat()
            color = context.getColorSafety(R.color.interactive_primary)
        }
        rectF = RectF()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bottomPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(2).toFloat()
            color = context.getColorSafety(R.color.text_strong)
        }
        frontPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(2).toFloat()
            color = context.getColorSafety(R.color.interactive_primary)
        }
        rectF = RectF()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        bottomPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(2).toFloat()
            color = context.getColorSafety(R.color.text_strong)
        }
        frontPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(2).toFloat()
            color = context.getColorSafety(R.color.interactive_primary)
        }
        rectF = RectF()
    }

    /**
     * Stored as given, with no clamping; 0 draws the whole arc and 100 draws none.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = measuredWidth / 2
        val y = measuredHeight / 2
        // The radius comes from the width only, so a non-square view gets a ring sized to its
        // width; for example, 48px wide with a 6px stroke gives center 24 and radius 18.
        canvas.drawCircle(
            x.toFloat(),
            y.toFloat(),
            x.toFloat() - bottomPaint.strokeWidth,
            bottomPaint
        )
        // The arc's bounds are inset by the stroke width on every side, which matches the ring's
        // radius when the view is square.
        rectF.top = frontPaint.strokeWidth
        rectF.left = frontPaint.strokeWidth
        rectF.right = measuredWidth.toFloat() - frontPaint.strokeWidth
        rectF.bottom = measuredHeight.toFloat() - frontPaint.strokeWidth
        // The start is -90° (twelve o'clock) plus 3.6° per percent, and the sweep is the remaining
        // percentage times 3.6°; progress 25 starts at 0° (three o'clock) and sweeps 270° back to
        // the top.
        canvas.drawArc(rectF, -90f + 360 * this.progress / 100f, 360 * (MAX_PROGRESS - progress) / 100f, false, frontPaint)
    }

    companion object {
        private const val MAX_PROGRESS = 100
    }

}
