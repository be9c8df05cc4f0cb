/*
 * Ignores clicks that arrive within interval milliseconds of the last accepted one. For example,
 * with 400, clicks at 0, 300 and 450 run the action at 0 and 450.
 */
package com.rentedex.common.android

import android.view.View

class ThrottleFirstListener<T : View>(val interval: Long = 400, val action: (v: T) -> Unit) :
    View.OnClickListener {
    var lastClick = 0L
    override fun onClick(v: View) {
        if (System.currentTimeMillis() - lastClick < interval) return
        lastClick = System.currentTimeMillis()
        action(v as T)
    }
}
