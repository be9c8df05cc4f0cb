/*
 * Renders a mention as one replacement span. The covered text is split on '$' into a display name
 * and an id, and the name gets a leading '@'. The result is drawn as tinted text, white text, or
 * white text on a rounded tinted pill, depending on drawType. getSize reparses the text and sets
 * the width that draw uses for the pill, so draw relies on getSize having run first for the same
 * range. Hooks here and in AtSpanPlugin can replace the name and pick the draw type from the id.
 */
package com.rentedex.lib_richcontent.plugin.at

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ReplacementSpan
import android.view.View
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.lib_richcontent.R
import com.rentedex.lib_richcontent.plugin.MDContentSpan
import com.rentedex.lib_richcontent.plugin.TouchableSpan

/**
 *  内容格式：@name$id@\u00A0
 */
class AtSpan (
    var id: String = "",
    var drawType: Int? = null,
) : ReplacementSpan(), TouchableSpan, MDContentSpan {

    /**
     * COLOR and WHITE draw only the text, in a color resource; BOX, null and any other value fall
     * to the pill branch in draw.
     */
    companion object {
        const val DRAW_TYPE_BOX = 0
        const val DRAW_TYPE_COLOR = 1
        const val DRAW_TYPE_WHITE = 2

        /**
         * A non-null result from this hook replaces the parsed name, unless blankOrNullStrAsNull
         * maps it to null.
         */
        var nameParser: ((id: String) -> String?)? = null
    }

    /**
     * This is the width last returned by getSize; the pill branch of draw may widen it to the
     * canvas width.
     */
    private var size: Int = 0
    private val radius = dpToPx(4)
    private val padding = dpToPx(2f)
    private val paddingLR = dpToPx(4)
    private val margin = dpToPx(1)
    /**
     * After parseParam this always starts with "@".
     */
    var str = ""

    override fun getMDContent(): String {
        return str.replaceFirst("@", "")
    }

    /**
     * The span must already be attached to text, since its own start and end bound the parsed
     * range.
     */
    fun postParseParams(text: Spanned) {
        parseParam(text.subSequence(text.getSpanStart(this), text.getSpanEnd(this)))
    }

    private fun parseParam(s: CharSequence) {
        if (s.contains("\$")) {
            val list = s.split('$')
            str = if (list.size > 0) list[0] else ""
            id = if (1 < list.size) list[1] else ""
            str = nameParser?.invoke(id)?.blankOrNullStrAsNull() ?: str
            if (drawType == null) {
                drawType = AtSpanPlugin.drawTypeConsider?.invoke(id) ?: drawType
            }
        } else {
            str = s.toString()
        }
        if (!str.startsWith("@")) {
            str = "@$str"
        }
    }

    /**
     * Adds padding on both sides, plus paddingLR for the pill. With 40 px of text, a padding of 2
     * and a paddingLR of 4, the pill is 40 + 12 = 52 px wide. fm is left untouched, so line height
     * does not change.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int {
        parseParam(text!!.subSequence(start, end))
        size = (when (drawType) {
            DRAW_TYPE_COLOR -> paint.measureText(str, 0, str.length) + padding * 2
            DRAW_TYPE_WHITE -> paint.measureText(str, 0, str.length) + padding * 2
            else -> paint.measureText(str, 0, str.length) + (padding + paddingLR) * 2
        }).toInt()
        return size
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        when (drawType) {
            DRAW_TYPE_COLOR -> {
                // The paint is shared with the surrounding text, so its color and size are
                // restored afterwards.
                val color = paint.color
                val textSize = paint.textSize
                paint.color = BaseApplication.instance.applicationContext.getColorSafety(R.color.interactive_action)
                val tp = paint as TextPaint
                // The layout only detects wrapping. If the text wraps, its size is scaled to fit
                // one line: 400 px of text at size 40 on a 300 px canvas becomes size 30.
                val staticLayout = StaticLayout(str, tp, canvas.width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
                if (staticLayout.lineCount > 1) {
                    val measureText = paint.measureText(str)
                    tp.textSize = canvas.width * textSize / measureText
                }
                canvas.drawText(str, 0, str.length, x + padding, y.toFloat(), paint)
                tp.color = color
                tp.textSize = textSize
            }

            DRAW_TYPE_WHITE -> {
                val color = paint.color
                paint.color = BaseApplication.instance.applicationContext.getColorSafety(R.color.text_white)
                canvas.drawText(str, 0, str.length, x + padding, y.toFloat(), paint)
                paint.color = color
            }

            else -> {
                val textSize = paint.textSize
                val tp = paint as TextPaint
                // When shrinking, size becomes the full canvas width, so the pill spans it.
                val staticLayout = StaticLayout(str, tp, canvas.width - (margin * 2 + padding * 2), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
                // 文字超过一行时缩小字号以适配宽度
                tp.textSize = if (staticLayout.lineCount > 1) {
                    val measureText = paint.measureText(str)
                    size = canvas.width
                    (canvas.width - (margin * 2 + padding * 2)) * textSize / measureText
                } else {
                    textSize
                }
                val color = tp.color
                tp.color = BaseApplication.instance.applicationContext.getColorSafety(R.color.interactive_action)
                tp.isAntiAlias = true
                // The bounds come from ascent and descent after any shrink. The radius is half the
                // rect's height, which rounds the ends fully.
                val rectF = RectF(x + margin, y + paint.ascent() + margin - padding, x + size - margin, y + paint.descent() - margin + padding)
                val r = (y + paint.descent() - margin + padding - (y + paint.ascent() + margin - padding)) / 2f
                canvas.drawRoundRect(rectF, r, r, paint)
                tp.color = Color.WHITE
                // This offset matches the extra width that getSize adds for the pill.
                canvas.drawText(str, 0, str.length, x + paddingLR + padding, y.toFloat(), paint)
                tp.color = color
                tp.textSize = textSize
            }
        }
    }

    override fun onClick(v: View) {

    }
}
