/*
 * Configures a TextView from a JSON element: localized text, a size keyword, a colour, optional
 * bold, a background colour, a corner radius and a line limit. The companion exposes the theme
 * colours that LineText and Progress also use to resolve colour keywords.
 */
package com.rentedex.lib_a9im.provider.card2

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.rentedex.a9common.utils.setTypeBold
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.setRound
import com.rentedex.common.android.setTextSp
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.parseColor
import com.rentedex.common.utils.zeroAsNull
import com.rentedex.lib_a9im.R
import org.json.JSONObject

open class Text: TextView {
    constructor(context: Context, element: JSONObject) : super(context){
        val content = i18n(element.optString("text"))
        text = content
        // This uses the same size table as LineText but applies it in sp: small is 12, middle 16,
        // large 18 and super_large 20, and anything else is 14.
        val size = when(element.optString("size")) {
            "super_large" -> 20f
            "large" -> 18f
            "middle" -> 16f
            "small" -> 12f
            else -> 14f
        }
        setTextSp(this, size)
        // A known type keyword sets the colour. Otherwise a non-zero colour parsed from "color" is
        // used, and failing that, the normal colour.
        when(element.optString("type")) {
            "success" -> successColor
            "danger" -> dangerColor
            "normal" -> normalColor
            "secondary" -> secondaryColor
            "primary" -> primaryColor
            "warning" -> warningColor
            "disable" -> disableColor
            else -> null
        }?.let {
            setTextColor(it)
        } ?: run {
            parseColor(element.optString("color")).zeroAsNull()?.toInt()?.let {
                setTextColor(it)
            } ?: run {
                setTextColor(normalColor)
            }
        }

        val bold = element.optBoolean("bold")
        if (bold) {
            setTypeBold(bold)
        }

        // Zero values count as absent, so a zero bgColor or bgRadius leaves the default background
        // and corners.
        parseColor(element.optString("bgColor")).zeroAsNull()?.toInt()?.let {
            setBackgroundColor(it)
        }

        element.optInt("bgRadius").zeroAsNull()?.toInt()?.let {
            setRound(this,it)
        }

        // maxLines is set only when it is non-zero. Ellipsizing at the end is set either way and
        // shortens text that runs past the limit.
        element.optInt("maxLines").zeroAsNull()?.let {
            maxLines = it
        }
        ellipsize = TextUtils.TruncateAt.END
    }

    companion object {

        /**
         * Each getter resolves its colour resource through the application context on every access
         * and does not cache it.
         */
        val normalColor: Int
            get() = getColorSafety(
                BaseApplication.getAppContext(),
                R.color.main_fc
            )

        val primaryColor: Int
            get() = getColorSafety(
                BaseApplication.getAppContext(),
                R.color.primary_color
            )

        val warningColor: Int
            get() = getColorSafety(
                BaseApplication.getAppContext(),
                R.color.warning_color
            )

        val secondaryColor: Int
            get() = getColorSafety(
                BaseApplication.getAppContext(),
                R.color.secondary_color
            )

        val disableColor: Int
            get() = getColorSafety(
                BaseApplication.getAppContext(),
                R.color.disable_color
            )

        val successColor: Int
            get() = getColorSafety(
                BaseApplication.getAppContext(),
                R.color.success_color
            )

        val dangerColor: Int
            get() = getColorSafety(
                BaseApplication.getAppContext(),
                R.color.danger_color
            )
    }
}
