package com.rentedex.a9.box

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.rentedex.common.android.BaseApplication

/**
 * A floating button over other apps (SuspensionWindowLayout in a system overlay window), made by its service and
 * shown, hidden or asked for its state through the managers.
 */
open class FloatWindow(private val isBox: Boolean, private val click: () -> Unit) {
    private var layout: SuspensionWindowLayout? = null
    private val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.START or Gravity.TOP }

    private val windowManager
        get() = BaseApplication.instance.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /** Adds the button to the screen (the service's start). */
    fun init(context: Context) {
        if (layout != null) return
        layout = SuspensionWindowLayout(context, isBox).also { view ->
            view.clickAction = click
            view.action = { x, y ->
                params.x = x
                params.y = y
                windowManager.updateViewLayout(view, params)
            }
            windowManager.addView(view, params)
        }
    }

    /** Removes the button (the service's end). */
    fun destroy() {
        layout?.let { windowManager.removeView(it) }
        layout = null
    }

    fun showWindow() {
        layout?.visibility = View.VISIBLE
    }

    fun hideWindow() {
        layout?.visibility = View.GONE
    }

    fun isShowing(): Boolean = layout?.visibility == View.VISIBLE
}
