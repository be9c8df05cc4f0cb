/*
 * Draws five white rounded bars whose heights follow a level passed to setAmplitude. setAmplitude
 * refills every entry of amplitudes and then invalidates. onDraw centres the bars horizontally on
 * a line one third of the way down the view.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.rentedex.collie.util.DPUtil

/**
 * 语音 UI 波浪
 */
class CallWaveView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private val amplitudes = FloatArray(5) // 控制每条线的高度

    /**
     * Below 30, each bar gets a fixed 7dp height. Otherwise the height is db times a random factor
     * in [0.5, 1.5), clamped to 10..200 px; db 60 gives 30 to 90.
     */
    fun setAmplitude(db: Float) {
        for (i in amplitudes.indices) {
            if (db < 30) {
                amplitudes[i] = DPUtil.dip2px(7f).toFloat()
            } else {
                amplitudes[i] = (db * (0.5f + Math.random().toFloat())).coerceIn(10f, 200f)
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height.toFloat() / 3
        val barWidth = width.toFloat() / (amplitudes.size * 5)
        // Centres the group: for width 250, barWidth is 10 and spacing 75, so the bars run from x
        // 80 to 170, centred on 125.
        val spacing = (width - barWidth * amplitudes.size * 2) / 2

        for (i in amplitudes.indices) {
            val height = amplitudes[i]
            val left = spacing + i * barWidth * 2 + barWidth / 2
            val top = centerY - height / 2
            val right = left + barWidth
            val bottom = centerY + height / 2
            canvas.drawRoundRect(left, top, right, bottom, 10f, 10f, paint)
        }
    }
}
