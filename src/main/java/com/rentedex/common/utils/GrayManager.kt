/*
 * Renders windows or views in grayscale by giving them a hardware layer whose paint carries a
 * zero-saturation color matrix. One shared instance holds the paint. allGray applies it to a
 * window only when the stored gray setting is on and the top activity is not a splash or login
 * screen.
 */
package com.rentedex.common.utils

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import android.view.Window
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.topActivity
import kotlin.LazyThreadSafetyMode

class GrayManager {
    private val grayPaint: Paint

    companion object {
        private fun createInstance(): GrayManager {
            return GrayManager()
        }

        /**
         * 获取单例
         */
        val instance: GrayManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        // The form Kotlin callers use.
        @JvmName("instanceValue")
        fun getInstance() = instance
    }

    init {
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        grayPaint = Paint().apply {
            colorFilter = ColorMatrixColorFilter(cm)
        }
    }

    /**
     * 全部灰色
     */
    fun allGray(window: Window?) {
        val currentActivity = topActivity
        var isSplash = 0
        val activityName = currentActivity?.javaClass?.name ?: ""
        // This is a substring match on the class name, so any activity whose name contains either
        // text is skipped.
        if (activityName.indexOf("SplashActivity") != -1 || activityName.indexOf("LoginActivity") != -1) {
            isSplash = 1
        }
        if (null != grayPaint) {
            // Read from the FileConfig preferences under the key isgrey each time allGray runs;
            // the empty default keeps gray off.
            val grayConfig by GrayPreference(
                BaseApplication.getAppContext(),
                "isgrey", ""
            )
            val isGrey: Boolean = if (grayConfig.isNotBlank()) {
                // The stored JSON is turned into a map; a null result, a missing key or a
                // non-Boolean value all give false.
                grayConfig.toObj(HashMap::class.java, false)?.get("isGrey") as? Boolean ?: false
            } else {
                false
            }
            if (isGrey && isSplash == 0 && null != window) {
                window.decorView?.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint)
            }
        }
    }

    /**
     * 设置灰色
     */
    fun setLayerGrayType(view: View?) {
        view?.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint)
    }
}
