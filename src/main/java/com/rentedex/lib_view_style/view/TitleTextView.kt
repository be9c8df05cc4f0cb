/*
 * Draws a text view with a rounded vertical bar set a little before its start padding. The bar
 * colour comes from the lineColor XML attribute, defaulting to white. The bar is drawn after the
 * normal foreground, so it sits on top of the content.
 */
package com.rentedex.lib_view_style.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.rentedex.common.android.dpToPx
import com.rentedex.lib_view_style.R

// Text view that draws a rounded vertical line at its start padding
class TitleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The initializer writes the field directly; only later assignments reach the setter, which
     * keeps linePaint in sync.
     */
    var lineColor: Int = Color.WHITE
        set(value) {
            field = value
            linePaint.color = value
        }

    /**
     * Declared before the init block, so the setter call there finds the paint already created.
     */
    val linePaint = Paint().apply { isAntiAlias = true }

    /**
     * In pixels; also used as the corner radius, so the bar's ends are fully rounded.
     */
    var lineWidth = 2.dpToPx().toFloat()

    var linePadding = 6.dpToPx()

    init {
        context.obtainStyledAttributes(
            attrs,
            intArrayOf(
                R.attr.lineColor
            )
        ).apply {
            try {
                // Index 0 is the only attribute requested. White is used when the attribute is
                // absent.
                this@TitleTextView.lineColor = this.getColor(0, Color.WHITE)
            } finally {
                // Recycling in finally releases the typed array even if reading fails.
                recycle()
            }
        }
    }


    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        drawLine(canvas)
    }

    /**
     * The bar is lineWidth wide and centred linePadding before paddingStart. With paddingStart 20,
     * linePadding 6 and lineWidth 2 pixels, it spans x 13 to 15. Vertically, both ends are trimmed
     * by the font's descent, and the top moves down a further 2 dp.
     */
    fun drawLine(canvas: Canvas?) {
        val textHeight = paint.fontMetrics.bottom - paint.fontMetrics.top

        //画线
        canvas?.drawRoundRect(
            paddingStart - lineWidth / 2 - linePadding,
            paddingTop + 2.dpToPx() + paint.fontMetrics.descent,
            paddingStart + lineWidth / 2 - linePadding,
            textHeight + paddingTop - paint.fontMetrics.descent,
            lineWidth, lineWidth,
            linePaint
        )
    }
}
