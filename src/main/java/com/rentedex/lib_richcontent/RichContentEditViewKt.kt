package com.rentedex.lib_richcontent

import android.text.Spanned
import android.view.View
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

/**
 * Runs action once, the next time the view is detached from its window (not at once when it is
 * detached now).
 */
internal fun View.doOnNextDetach(action: (View) -> Unit) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            action(v)
        }
    })
}
