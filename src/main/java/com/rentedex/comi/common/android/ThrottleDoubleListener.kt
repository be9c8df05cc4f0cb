/*
 * Runs action only on the second of two clicks within interval ms. With 500, clicks at 1000 and
 * 1300 fire; clicks at 1000 and 1600 do not.
 */
package com.rentedex.comi.common.android

import android.view.View

/**
 * 对View的双击进行了节流。用于控件的节流，并且忽略第一次点击事件。
 * */
class ThrottleDoubleListener<T : View> constructor(val interval: Long = 500, val action: (T) -> Unit) :
    View.OnClickListener {

    private var firstClick: Long = 0

    override fun onClick(v: View?) {
        if (firstClick + interval > System.currentTimeMillis()) {
            firstClick = 0
            action.invoke(v as T)
        } else {
            firstClick = System.currentTimeMillis()
        }
    }
}
