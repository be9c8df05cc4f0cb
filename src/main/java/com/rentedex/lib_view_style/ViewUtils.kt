/*
 * Computes layout sizes in pixels from the top activity's real display size, capping widths on
 * pads. Each getter recomputes on every access except padDetailWidth, which is captured once when
 * the object is first used. With no top activity the display point stays 0, so screen-derived
 * widths drop to zero or below.
 */
package com.rentedex.lib_view_style

import android.content.res.Configuration
import android.graphics.Point
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.isPad

object ViewUtils {
    val contentWidth: Int
        get() {
            val isPad = BaseApplication.getInstance().applicationContext.isPad()
            val width: Int
            if (isPad) {
                val maxWidth = dp(375)
                val activity = getTopActivity()
                val defaultDisplay = activity?.windowManager?.defaultDisplay
                val point = Point()
                defaultDisplay?.getRealSize(point)
                // On a pad the width is the smaller of 375 dp and the screen width.
                width = maxWidth.coerceAtMost(point.x)
            } else {
                val activity = getTopActivity()
                val defaultDisplay = activity?.windowManager?.defaultDisplay
                val point = Point()
                defaultDisplay?.getRealSize(point)
                width = point.x
            }
            return width
        }

    /**
     * Set from contentWidth only once; cardMsgWidth reads it on pads.
     */
    var padDetailWidth = contentWidth

    /**
     * Subtracts 48 dp on each side: a 1080 px phone at 3x density gives 1080 - 288 = 792.
     */
    val cardMsgWidth: Int
        get() = (if (BaseApplication.getInstance().applicationContext
                        .isPad()) padDetailWidth.coerceAtMost(dp(375)) else contentWidth) - dpToPx(48) * 2

    val messageWidth: Int
        get() = contentWidth - dpToPx(64) - dpToPx(36)

    val richImgWidth: Int
        get() {
            if (BaseApplication.getInstance().applicationContext
                            .isPad()) {
                return dp(268)
            } else {
                val activity = getTopActivity()
                val defaultDisplay = activity?.windowManager?.defaultDisplay
                val point = Point()
                defaultDisplay?.getRealSize(point)
                val orientation = getTopActivity()?.resources?.configuration
                // In landscape the real-size y is the shorter side, so the image width comes from
                // the portrait width in both orientations, minus 120 dp.
                val x = if (orientation?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    point.x
                } else {
                    point.y
                }
                return x - dp(120)
            }
        }

    val richImgHeight: Int
        get() = dp(if (BaseApplication.getInstance().applicationContext
                        .isPad()) 200 else 140)

    val contentHeight: Int
        get() = if (BaseApplication.getInstance().applicationContext
                        .isPad()) {
            dp(444)
        } else {
            -1
        }
}
