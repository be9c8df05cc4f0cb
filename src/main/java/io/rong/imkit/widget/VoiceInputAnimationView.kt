/*
 * Draws a voice-input indicator: a rounded background in the pressed colour, or a narrower one in
 * the cancel colour, with a row of white bars animated from the system clock. Callers push state
 * through setVoice and setIsCancel, and neither of them invalidates the view. drawVoice ends every
 * frame with postInvalidate, so the view redraws continuously and picks up new state on the next
 * frame. Bar heights come from sumBoundHeight, which splits a time phase into 300 ms segments and
 * shapes each bar by its index modulo 4.
 */
package io.rong.imkit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.rentedex.common.android.dpToPx
import io.rong.imkit.R

class VoiceInputAnimationView : AppCompatImageView {
    private var isCancel: Boolean = false
    private var mVolume: Int = 0
    private var cancelColor = Color.RED
    private var pressedColor = Color.BLUE
    /**
     * Bar count in normal mode. Cancel mode draws (numBound + 1) / 2 bars, which is 15 for 29.
     */
    private var numBound = 29

    private var drawablePaint: Paint
    private var wavePaint: Paint
    private var boundWidth: Float = 0f
    private var boundHeight: Float = 0f
    private var boundPadding: Float = 0f
    /**
     * Density-scaled unit heights used as bar amplitudes, set once in the constructor.
     */
    private var height1Dp: Float = 0f
    private var height2Dp: Float = 0f
    private var height4Dp: Float = 0f
    private var height6Dp: Float = 0f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(context, set, defStyleAttr) {
        // The pressed colour comes from the VoiceInputLayout styleable and the cancel colour from
        // VoiceInputAnimation; each array is recycled right after it is read.
        val ta = context.obtainStyledAttributes(set, R.styleable.VoiceInputLayout)
        try {
            pressedColor = ta.getColor(R.styleable.VoiceInputLayout_vPressedColor, Color.BLUE)
        } finally {
            ta.recycle()
        }

        val sa = context.obtainStyledAttributes(set, R.styleable.VoiceInputAnimation)
        try {
            cancelColor = sa.getColor(R.styleable.VoiceInputAnimation_vCancelColor, Color.RED)
        } finally {
            sa.recycle()
        }

        drawablePaint = Paint()
        drawablePaint.isAntiAlias = true

        wavePaint = Paint()
        wavePaint.isAntiAlias = true
        wavePaint.color = Color.WHITE

        // Bar width, base height and gap are converted from dp once here rather than on every
        // frame.
        boundWidth = dpToPx(2).toFloat()
        boundHeight = dpToPx(4).toFloat()
        boundPadding = dpToPx(4).toFloat()
        height1Dp = dpToPx(1).toFloat()
        height2Dp = dpToPx(2).toFloat()
        height4Dp = dpToPx(4).toFloat()
        height6Dp = dpToPx(6).toFloat()

    }

    private fun drawRect(canvas: Canvas?) {
        if (isCancel) {
            drawablePaint.color = cancelColor
            // In cancel mode the background covers only the middle half of the width, from width/4
            // to 3*width/4. Both modes use a 12dp corner radius.
            canvas?.drawRoundRect(width / 4f, 0f, width - width / 4f, height.toFloat(), dpToPx(12).toFloat(), dpToPx(12).toFloat(), drawablePaint)
        } else {
            drawablePaint.color = pressedColor
            canvas?.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), dpToPx(12).toFloat(), dpToPx(12).toFloat(), drawablePaint)
        }
    }

    private fun drawVoice(canvas: Canvas?) {
        // Phase in ms. It cycles over 0..899 for a volume above 20 and over 0..599 for 1..20. A
        // volume of zero or below pins it to 10, so the bars stop moving.
        var time =
                if (mVolume > 20)
                    System.currentTimeMillis() % 900
                else if (mVolume in 1..20)
                    System.currentTimeMillis() % 600
                else 10
        if (isCancel) {
            for (i in 0 until (numBound + 1) / 2) {
                // i = 0 is the rightmost bar, and each next bar moves left by one step of width
                // plus padding. numBound / 2 is the integer 14, so the offset is 7 steps and bar 7
                // of the 15 sits exactly at the centre.
                val left = width / 2f - boundWidth / 2 - i * (boundWidth + boundPadding) + (numBound / 2 * (boundWidth + boundPadding) / 2)
                val boundHeight = sumBoundHeight(i, time.toFloat())
                // The height from sumBoundHeight is a half-height: each bar extends that far above
                // and below the vertical centre.
                canvas?.drawRoundRect(left, height / 2f - boundHeight, left + boundWidth, height / 2f + boundHeight, 1.5f, 1.5f, wavePaint)
            }
        } else {
            for (i in 0 until numBound) {
                // The offset is numBound * step / 2, which is 14.5 steps for 29 bars, measured
                // leftward from the right end of the row.
                val left = width / 2f - boundWidth / 2 - i * (boundWidth + boundPadding) + (numBound * (boundWidth + boundPadding) / 2)
                val boundHeight = sumBoundHeight(i, time.toFloat())
                canvas?.drawRoundRect(left, height / 2f - boundHeight, left + boundWidth, height / 2f + boundHeight, 1.5f, 1.5f, wavePaint)
            }
        }
        // Schedules the next frame at once, so the view keeps redrawing for as long as onDraw
        // runs.
        postInvalidate()
    }

    private fun sumBoundHeight(index: Int, time: Float): Float {
        // command selects the 300 ms segment and procession is the position inside it. Example: a
        // time of 750 gives command 2 and procession 150.
        val command = time.toInt() / 300
        val procession = time.toInt() % 300
        when {
            // Loud input uses three segments, and each index modulo 4 follows its own ramp. Every
            // height adds boundHeight / 2, a 2dp base. Example: in segment 0 at procession 150,
            // index 1 gets 3dp plus 2dp, which is 5dp.
            mVolume > 20 -> {
                return when(command) {
                    0 -> {
                        when (index % 4) {
                            0 -> height2Dp
                            1 -> height6Dp * (300 - procession) / 300
                            2 -> height2Dp
                            3 -> height6Dp * (procession) / 300
                            else -> 0f
                        } + boundHeight / 2
                    }
                    1 -> {
                        when (index % 4) {
                            0 -> height4Dp * (procession) / 300 + height2Dp
                            1 -> height2Dp * (procession) / 300
                            2 -> height2Dp * (300 - procession) / 300
                            3 -> height4Dp * (300 - procession) / 300 + height2Dp
                            else -> 0f
                        } + boundHeight / 2
                    }
                    else -> {
                        when (index % 4) {
                            0 -> height4Dp * (300 - procession) / 300 + height2Dp
                            1 -> height4Dp * (procession) / 300 + height2Dp
                            2 -> height2Dp * (procession) / 300
                            3 -> height2Dp * (300 - procession) / 300
                            else -> 0f
                        } + boundHeight / 2
                    }
                }
            }
            // Quiet or silent input only reaches segments 0 and 1. Indices 0 and 2 grow and shrink
            // in opposite phase, while 1 and 3 stay 1dp above the base.
            command == 0 -> {
                return when (index % 4) {
                    0 -> height2Dp * procession / 300
                    1 -> height1Dp
                    2 -> height2Dp * (300 - procession) / 300
                    3 -> height1Dp
                    else -> 0f
                } + boundHeight / 2
            }
            else -> {
                return when (index % 4) {
                    0 -> height2Dp * (300 - procession) / 300
                    1 -> height1Dp
                    2 -> height2Dp * procession / 300
                    3 -> height1Dp
                    else -> 0f
                } + boundHeight / 2
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawRect(canvas)
        drawVoice(canvas)
    }

    /**
     * Only stores the flag; the change shows on the next frame of the redraw loop.
     */
    fun setIsCancel(isCancel: Boolean) {
        this.isCancel = isCancel
    }

    /**
     * A volume above 20 selects the loud animation, 1..20 the quiet one, and any other value
     * freezes the bars.
     */
    fun setVoice(volume: Int) {
        mVolume = volume
    }
}
