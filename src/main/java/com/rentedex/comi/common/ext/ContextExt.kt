/*
 * Finds the Activity behind a Context or View by unwrapping ContextWrapper layers, and sets a
 * TextView's text from a string resource.
 */
package com.rentedex.comi.common.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Recursion ends in null at the first context that is neither an Activity nor a wrapper.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

fun View.findActivity(): Activity? {
    return this.context?.findActivity()
}

fun TextView.setTextRes(@StringRes stringId: Int) {
    this.setText(context.getString(stringId))
}
