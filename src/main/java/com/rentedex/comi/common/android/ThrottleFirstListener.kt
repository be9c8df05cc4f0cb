/*
 * Runs action at most once per interval ms. Dropped clicks do not move lastClick, so with 400,
 * clicks at 1000, 1300 and 1400 fire twice.
 */
package com.rentedex.comi.common.android

import android.view.View

/**
 * 对View的点击进行了节流。用于控件的节流
 * */
class ThrottleFirstListener<T : View> constructor(val interval: Long = 400, val action: (T) -> Unit) :
    View.OnClickListener {
    var lastClick: Long = 0

    override fun onClick(v: View?) {
        if (System.currentTimeMillis() - lastClick >= interval) {
            lastClick = System.currentTimeMillis()
            action.invoke(v as T)
        }
    }
}
