package com.rentedex.common.android

import android.view.View

class ThrottleDoubleListener<T : View>(val interval: Long = 500, val action: (v: T) -> Unit) :
    View.OnClickListener {
    private var lastDoubleClickTime = 0L

    // The action fires only when a second click follows the first within the interval.
    override fun onClick(v: View) {
        if (lastDoubleClickTime + interval > System.currentTimeMillis()) {
            // Reset to zero so a third quick click starts a new pair instead of firing again.
            lastDoubleClickTime = 0
            action(v as T)
        } else {
            lastDoubleClickTime = System.currentTimeMillis()
        }
    }
}
