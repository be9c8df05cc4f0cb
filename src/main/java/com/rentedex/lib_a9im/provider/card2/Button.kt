/*
 * Turns a "button" element into a single-line, centered Text on a rounded stroke background. The
 * background's tint comes from "type" (primary, warning, danger, otherwise a border color), its
 * padding scales with "size", and "disable" sets the enabled state.
 */
package com.rentedex.lib_a9im.provider.card2

import android.content.Context
import android.graphics.PorterDuff
import android.view.Gravity
import androidx.core.content.res.ResourcesCompat
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.padding
import com.rentedex.lib_a9im.R
import org.json.JSONObject

class Button(context: Context, element: JSONObject) : Text(context, element) {

    init {
        setSingleLine()
        // getDrawable may return null, hence the safe calls. SRC_ATOP paints the color only where
        // the drawable has pixels, so the shape is kept.
        val background = ResourcesCompat.getDrawable(resources, R.drawable.stroke_round_max, null)
        when (element.optString("type")) {
            "primary" ->
                background?.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)

            "warning" ->
                background?.setColorFilter(warningColor, PorterDuff.Mode.SRC_ATOP)

            "danger" ->
                background?.setColorFilter(dangerColor, PorterDuff.Mode.SRC_ATOP)

            else ->
                background?.setColorFilter(BaseApplication.instance.applicationContext.getColorSafety(R.color.border_strong), PorterDuff.Mode.SRC_ATOP)
        }
        setBackground(background)
        val size = element.optString("size").let {
            when (it) {
                "super_large" -> 20
                "large" -> 18
                "middle" -> 16
                "small" -> 12
                else -> 14
            }
        }
        // The first padding value grows with size, using integer division: the default 14 gives
        // 14/2+5 = 12 dp and super_large 20 gives 15 dp. The second value is fixed at 5 dp.
        padding(dpToPx(size / 2 + 5), dpToPx(5))
        // Only an explicit true disables the button; a missing "disable" leaves it enabled.
        if (element.optBoolean("disable"))
            isEnabled = false
        gravity = Gravity.CENTER
    }

}
