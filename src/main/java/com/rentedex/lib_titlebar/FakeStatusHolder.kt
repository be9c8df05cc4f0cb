/*
 * Paints a view with a given color and sets the activity window's status bar text style from that
 * color.
 */
package com.rentedex.lib_titlebar

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.rentedex.common.utils.setStatusBarTextStyleByColor

//纯代码实现伪状态栏 用来伪造状态栏
class FakeStatusHolder constructor(val view: View, color: Int) {

    var color = 0

    var statusStyleColor = 0

    fun setStatusColor(color: Int) {
        this.color = color
        view.setBackgroundColor(color)
        setStatusTextStyleByColor(color)
    }

    init {
        setStatusColor(color)
        // This runs after setStatusColor, so statusStyleColor ends as white even though the window
        // style was set from color.
        statusStyleColor = Color.WHITE
    }

    //设置状态栏文字样式
    fun setStatusTextStyleByColor(color: Int) {
        statusStyleColor = color
        (view.context as? Activity)?.window?.apply {
            setStatusBarTextStyleByColor(color)
        }
    }
}
