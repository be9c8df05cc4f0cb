/*
 * Draws a horizontal percentage bar with rounded ends inside a full-width, 24dp tall view,
 * optionally followed by the percentage text on its right. onDraw builds the label first because
 * its length decides how much width is reserved for it. It then draws the gray track, the colored
 * fill and the text. The percent is held as a string and parsed on each draw, and unparseable text
 * is treated as 0.
 */
package com.rentedex.lib_a9im.provider.card2.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.lib_a9im.R

class LineProgress constructor(
    context: Context,
    private var progress: String,
    ringWidthDp: Int,
    progressColor: Int, val showText: Boolean
) :
    View(context) {


    private val ringWidth = dp(ringWidthDp)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = BaseApplication.getAppContext().getColorSafety(R.color.gray_ef)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = progressColor
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = BaseApplication.getAppContext().getColorSafety(R.color.main_fc)
        textSize = dp(14).toFloat()
        textAlign = Paint.Align.LEFT
    }
    private val rectBg = RectF()
    private val rectProgress = RectF()

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, dp(24)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val progressText = if (progress.contains(".")) {
            String.format("%.2f", progress.toFloatOrNull() ?: 0f)
        } else {
            progress
        } + "%"

        // Width kept free for the label, estimated from its character count: "40%" has 3
        // characters and reserves dp(34). Nothing is reserved when the text is hidden.
        val textWidth =
            if (showText) dp(18 + (progressText.length - 1) * 8).toFloat() else 0f

        // The track runs from half a ring width in from the left up to the reserved label area,
        // and is centered vertically in the 24dp height. The circles drawn at both ends make the
        // caps round.
        rectBg.left = ringWidth / 2 + 0f
        rectBg.right = measuredWidth - (if (showText) textWidth else 0f) - ringWidth / 2
        rectBg.top = (dp(24) - ringWidth) / 2f
        rectBg.bottom = rectBg.top + ringWidth
        canvas.drawRect(rectBg, bgPaint)
        canvas.drawCircle((ringWidth / 2).toFloat(), rectBg.top + ringWidth / 2, (ringWidth / 2).toFloat(), bgPaint)
        canvas.drawCircle(
            rectBg.right, rectBg.top + ringWidth / 2, (ringWidth / 2).toFloat(),
            bgPaint
        )

        // 进度
        if ((progress.toFloatOrNull() ?: 0f) > 0.9f) {
            rectProgress.left = rectBg.left
            // The fill's right edge is scaled from x = 0, not from the track's left edge: with a
            // track right of 200px and "50", it ends at 100px. Values of 0.9 or less draw no fill.
            rectProgress.right = rectBg.right * (progress.toFloatOrNull() ?: 0f) / 100
            rectProgress.top = rectBg.top
            rectProgress.bottom = rectBg.bottom
            canvas.drawRect(rectProgress, progressPaint)
            canvas.drawCircle(
                (ringWidth / 2).toFloat(),
                rectProgress.top + ringWidth / 2,
                (ringWidth / 2).toFloat(),
                progressPaint
            )
            canvas.drawCircle(
                rectProgress.right,
                rectProgress.top + ringWidth / 2,
                (ringWidth / 2).toFloat(),
                progressPaint
            )
        }

        // 文字
        if (showText) {
            // x,y为坐标 !!!,是左下角的坐标,（不是文字的中点） 非常不好理解
            // x： 文字####第一个字的左边### 到### 原点的距离
            // y: 数字，字母等在线底部
            val textX = rectBg.right + ringWidth / 2 + dp(5)
            // Starts at the bar's vertical center. Adding half the measured text height, less 1dp,
            // moves the baseline down so the glyphs sit centered on the bar.
            var textY = rectBg.bottom - (rectBg.bottom - rectBg.top) / 2f
            val bounds = Rect()
            // 这一句是 “测量” 文字像素
            textPaint.getTextBounds(progressText, 0, progressText.length, bounds)
            // 更改y坐标
            textY = textY + (bounds.bottom - bounds.top) / 2 - dp(1)

            canvas.drawText(progressText, textX, textY, textPaint)
        }
    }

    /**
     * An integer never contains a dot, so the label shows the number as is, without decimals.
     */
    fun setProgress(progress: Int) {
        this.progress = progress.toString()
        invalidate()
    }
}
