/*
 * Provides static entry points that forward text or string resources to BlackToast. The resource
 * variants read BlackToast.mContext, so BlackToast.init must have run or they throw. showToast
 * logs and then posts to the main looper, while the long and delay variants call straight through.
 */
package com.rentedex.comi.common.view

import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlin.jvm.JvmStatic

object ToastUtil {
    @JvmStatic
    fun showToast(message: String) {
        Log.e("Toast-Util", message)
        Handler(Looper.getMainLooper()).post {
            BlackToast.show(message)
        }
    }

    @JvmStatic
    fun showLongToast(message: String) {
        BlackToast.showLong(message)
    }

    @JvmStatic
    fun showDelay(message: String) {
        BlackToast.showDelay(message)
    }

    @JvmStatic
    fun showToast(stringRes: Int) {
        val string = BlackToast.mContext!!.getString(stringRes)
        Log.e("Toast-Util", string)
        Handler(Looper.getMainLooper()).post {
            showToast(BlackToast.mContext!!.getString(stringRes))
        }
    }

    @JvmStatic
    fun showLongToast(stringRes: Int) {
        val string = BlackToast.mContext!!.getString(stringRes)
        showLongToast(string)
    }

    @JvmStatic
    fun showDelay(stringRes: Int) {
        val string = BlackToast.mContext!!.getString(stringRes)
        BlackToast.showDelay(string)
    }

    /**
     * Unlike showToast, this neither logs nor posts to the main looper.
     */
    fun showSafeToast(message: String) {
        BlackToast.show(message)
    }

    @JvmStatic
    fun dismiss() {
        BlackToast.dismiss()
    }
}
