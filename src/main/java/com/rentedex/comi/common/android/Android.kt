package com.rentedex.comi.common.android

import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs now on the main thread, else posts there. */
fun runOnUiThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
}

fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** Padding in px: one value for all sides, or left, top, right and bottom. */
fun View.padding(left: Int, top: Int = left, right: Int = left, bottom: Int = top) = setPadding(left, top, right, bottom)

fun isHUAWEI() = Build.MANUFACTURER.equals("HUAWEI", true) || Build.BRAND.equals("HUAWEI", true)

/** Standard builds (the host app's flavor "s") use the unified login portal. */
fun isStandard(): Boolean = runCatching {
    val app = BaseApplicationCommon.instance
    Class.forName("${app.packageName}.BuildConfig").getField("FLAVOR").get(null) == "s"
}.getOrDefault(false)
