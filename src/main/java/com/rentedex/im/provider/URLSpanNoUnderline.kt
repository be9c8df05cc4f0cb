/*
 * A URLSpan that draws without an underline and, when a color is given, uses that color instead of
 * the one the base span sets.
 */
package com.rentedex.im.provider

import android.text.TextPaint
import android.text.style.URLSpan
import androidx.annotation.ColorInt

class URLSpanNoUnderline(url: String?, @ColorInt color: Int? = null) :
    URLSpan(url) {
    val color: Int?
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        if (color != null) {
            ds.color = color
        }
        ds.isUnderlineText = false
    }

    init {
        this.color = color
    }
}
