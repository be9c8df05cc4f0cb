/*
 * Draws a circular ring over the image. A faint full circle is drawn first as the track, then an
 * arc in the progress colour whose sweep is mProgress degrees, starting from the top. The colour
 * comes from the pivProgressColor attribute and falls back to green. setProgress stores a new
 * sweep and calls postInvalidate, so it can be called from any thread.
 */
package io.rong.imkit.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import io.rong.imkit.R

/**
 * 有进度条的ImageView
 */
class ProgressImageView : ImageView {

    /**
     * Sweep angle in degrees, not a percentage: 90 draws a quarter ring and 360 draws a full one.
     */
    var mProgress: Float = 0.toFloat()
    private val mProgressPaint: Paint
    private val cyclePaint: Paint
    private var mProgressColor = Color.GREEN
    /**
     * The setter keeps both paints in step. Both arcs are inset by half this width, so the stroke
     * stays inside the view bounds.
     */
    var mStrokeWidth = 10f
        set(mStrokeWidth) {
            field = mStrokeWidth
            mProgressPaint.strokeWidth = mStrokeWidth
            cyclePaint.strokeWidth = mStrokeWidth
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0, 0)

    /**
     * The progress colour is read before the paints are built, because mProgressPaint takes the
     * colour only once, when it is created.
     */
    constructor(context: Context?, set: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, set, defStyleAttr, defStyleRes) {
        val a: TypedArray? = context?.obtainStyledAttributes(set, R.styleable.ProgressImageView)
        if (a != null) {
            try {
                mProgressColor = a.getColor(R.styleable.ProgressImageView_pivProgressColor, Color.GREEN)
            } finally {
                a.recycle()
            }
        }

        mProgressPaint = Paint()
        mProgressPaint.color = mProgressColor
        mProgressPaint.strokeWidth = mStrokeWidth
        mProgressPaint.style = Paint.Style.STROKE
        mProgressPaint.isAntiAlias = true

        cyclePaint = Paint()
        cyclePaint.color = Color.parseColor("#29000000")
        cyclePaint.strokeWidth = mStrokeWidth
        cyclePaint.style = Paint.Style.STROKE
        cyclePaint.isAntiAlias = true
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Skips the ring when the view or one of its ancestors is not visible.
        if (!isShown) return
        drawCycle(canvas)
        drawProgress(canvas)
    }

    private fun drawCycle(canvas: Canvas?) {
        // Example: a 100x100 view with a stroke of 10 gets an oval from (5,5) to (95,95). A start
        // of 270 degrees is the top, and the sweep runs clockwise.
        canvas?.drawArc(mStrokeWidth / 2, mStrokeWidth / 2, getWidth() - mStrokeWidth / 2, getHeight() - mStrokeWidth / 2, 270f, 360f, false, cyclePaint)
    }

    private fun drawProgress(canvas: Canvas?) {
        canvas?.drawArc(mStrokeWidth / 2, mStrokeWidth / 2, getWidth() - mStrokeWidth / 2, getHeight() - mStrokeWidth / 2, 270f, mProgress, false, mProgressPaint)
    }

    fun setProgress(pro: Float) {
        mProgress = pro
        postInvalidate()
    }

}
