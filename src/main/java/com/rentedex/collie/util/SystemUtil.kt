package com.rentedex.collie.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import java.util.UUID

object SystemUtil {
    /** The status bar's height in px. */
    val statusBarHeight: Int
        get() {
            val res = Resources.getSystem()
            val id = res.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) res.getDimensionPixelSize(id) else 0
        }

    /** The status bar's height in dp. */
    fun getSystemStatusBarHeight(): Int = (statusBarHeight / Resources.getSystem().displayMetrics.density).toInt()

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** The device's Android id, or a random id kept in the app's preferences where there is none. */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!id.isNullOrEmpty()) return id
        val prefs = context.getSharedPreferences("comi_device", Context.MODE_PRIVATE)
        return prefs.getString("deviceId", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("deviceId", it).apply() }
    }

    /** Keeps the view above the navigation bar: its bottom margin becomes the bar's height plus extraDp. */
    fun setBottomMarginForNavigation(view: View, extraDp: Int) {
        val res = Resources.getSystem()
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        val bar = if (id > 0) res.getDimensionPixelSize(id) else 0
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.bottomMargin = bar + DPUtil.dip2px(extraDp.toFloat())
        view.layoutParams = lp
    }
}
