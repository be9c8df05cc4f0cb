/*
 * Draws a circular recording progress indicator. At zero progress it shows a white disc with a
 * faint full ring. Otherwise it draws a colored arc from the top, round caps at both ends and a
 * tinted center disc. setProgress stores the value and requests a redraw, and onDraw turns it into
 * an angle against maxProgress. All paints and the arc rectangle are created once per instance and
 * reused on every draw.
 */
package com.rentedex.lib_videorecord

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.rentedex.common.android.dpToPx

class CameraProgressBar : View {

    companion object {
        private val DP_4 = dpToPx(4)
    }

    /**
     * Denominator for the sweep angle; setMaxProgress keeps it above zero.
     */
    private var maxProgress = 100
    private var progress = 0
    private val ringWidth = dpToPx(8)
    private var ringPaint: Paint
    private var bgPaint: Paint
    private var centerPaint: Paint
    private var progressPaint: Paint
    private var progressRoundPaint: Paint
    /**
     * Reused arc bounds, refilled in each onDraw so drawing allocates nothing.
     */
    private val rectF: RectF

    /**
     * All three constructors build identical paints, so a change to one must be copied to the
     * others.
     */
    constructor(context: Context) : super(context) {
        ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#33ffffff")
            style = Paint.Style.STROKE
            strokeWidth = this@CameraProgressBar.ringWidth.toFloat()
        }
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
        }
        centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#0D000000")
        }
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.active_color)
            style = Paint.Style.STROKE
            strokeWidth = this@CameraProgressBar.ringWidth.toFloat()
        }
        progressRoundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.active_color)
        }
        rectF = RectF()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#33ffffff")
            style = Paint.Style.STROKE
            strokeWidth = this@CameraProgressBar.ringWidth.toFloat()
        }
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
        }
        centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#0D000000")
        }
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.active_color)
            style = Paint.Style.STROKE
            strokeWidth = this@CameraProgressBar.ringWidth.toFloat()
        }
        progressRoundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.active_color)
        }
        rectF = RectF()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#33ffffff")
            style = Paint.Style.STROKE
            strokeWidth = this@CameraProgressBar.ringWidth.toFloat()
        }
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
        }
        centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#0D000000")
        }
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.active_color)
            style = Paint.Style.STROKE
            strokeWidth = this@CameraProgressBar.ringWidth.toFloat()
        }
        progressRoundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.active_color)
        }
        rectF = RectF()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = (measuredWidth / 2).toFloat()
        // The disc radius below is the horizontal half width minus half the stroke, so the disc
        // edge meets the ring's center line.
        val cy = (measuredHeight / 2).toFloat()
        //把进度条空间算进去
        val max = cx - ringWidth / 2
        //画背景
        canvas.drawCircle(cx, cy, max, bgPaint)

        // Inset by half the stroke because a stroke straddles its path: with a 200 px view and a
        // 16 px ring the rect spans 8 to 192, and the stroke covers 0 to 200.
        rectF.left = (ringWidth / 2).toFloat()
        rectF.right = (measuredWidth - ringWidth / 2).toFloat()
        rectF.top = (ringWidth / 2).toFloat()
        rectF.bottom = (measuredHeight - ringWidth / 2).toFloat()

        // Zero progress shows only the faint full ring; the colored arc, caps and center disc
        // appear from the first nonzero value.
        if (progress == 0) {
            canvas.drawArc(rectF, 0f, 360f, false, ringPaint)
        } else {
            // Example: progress 25 of 100 gives 25 * 360 / 100 = 90 degrees.
            val sweepAngle = progress * 360.0 / maxProgress
            // Starting at -90 puts the arc's origin at 12 o'clock, and it sweeps clockwise. One
            // cap is fixed there. The other cap uses sin for x and minus cos for y, so at 90
            // degrees it lands at (cx + max, cy), the arc's 3 o'clock end, when the view is
            // square.
            canvas.drawArc(rectF, -90f, sweepAngle.toFloat(), false, progressPaint)

            //画小圆
            canvas.drawCircle(cx, (ringWidth/2).toFloat(), (ringWidth/2).toFloat(), progressRoundPaint)

            //画另一个小圆
            canvas.drawCircle(
                    (Math.sin(Math.toRadians(sweepAngle)) * max + cx).toFloat(),
                    (cy - Math.cos(Math.toRadians(sweepAngle)) * max).toFloat(),
                    (ringWidth/2).toFloat(),
                    progressRoundPaint
            )

            //画中心圆
            canvas.drawCircle(cx, cy, cx / 3, centerPaint)
        }

    }

    /**
     * Zero or below would divide by zero in onDraw, so it throws; no redraw is requested here.
     */
    fun setMaxProgress(progress: Int) {
        if (progress <= 0) {
            throw RuntimeException("max progress can't be equals or less than 0")
        } else {
            this.maxProgress = progress
        }
    }

    /**
     * Stored as given and redrawn at once; onDraw scales it against maxProgress.
     */
    fun setProgress(progress: Int) {
        this.progress = progress

        invalidate()
    }

}
