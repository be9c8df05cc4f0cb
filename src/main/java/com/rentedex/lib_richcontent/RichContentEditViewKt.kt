package com.rentedex.lib_richcontent

import android.text.Spanned
import com.rentedex.common.log.logD

/**
 * Logs the text, then every span over its full length with start, end and class name, between
 * marker lines.
 */
internal fun Spanned.logSpans() {
    val builder = StringBuilder().apply {
        append(this@logSpans)
        append("------------spans >------------\n")
        getSpans(0, this@logSpans.length, Any::class.java).forEach {
            append("start:${getSpanStart(it)},end:${getSpanEnd(it)}---${it::class.java.name}\n")
        }
        append("------------< spans------------\n")
    }
    logD {
        builder.toString()
    }
}
