/*
 * A SpannableStringBuilder whose append calls skip null and empty text, so the spanned append
 * never attaches a span to an empty range. Both overrides insert at the end; the spanned one notes
 * the start offset first and then spans the inserted range.
 */
package com.rentedex.common.utils

import android.text.SpannableStringBuilder

/**
 * Descreption: SpannableStringBuilder for smart span string all android version
 *
 * append 时忽略 null 或空文本
 */
class SpannableStringBuilderForAllvers : SpannableStringBuilder {
    constructor() : super("")

    /**
     * Copies the whole text, including its spans.
     */
    constructor(text: CharSequence) : super(text,0,text.length)

    constructor(text: CharSequence, start: Int, end: Int) : super(text, start, end)

    override fun append(text: CharSequence?): SpannableStringBuilder {
        if (text == null || text.isEmpty()) {
            return this
        }
        // The cast holds because replace returns this same builder.
        return replace(length, length, text, 0, text.length) as SpannableStringBuilderForAllvers
    }

    override fun append(text: CharSequence, what: Any, flags: Int):SpannableStringBuilderForAllvers {
        if (text.isEmpty()) {
            return this
        }
        val start = this.length
        append(text)
        this.setSpan(what, start,  this.length, flags)
        return this
    }

    override fun get(index: Int): Char {
        return super.get(index)
    }

    override val length: Int
        get() = super.length
}
