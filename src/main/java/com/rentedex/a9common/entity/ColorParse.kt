package com.rentedex.a9common.entity

import com.rentedex.common.utils.ColorType
import com.rentedex.common.utils.parseColor
import java.io.Serializable

data class ColorParse(
        var id: Int,
        var colorKey: String,
        var a : String? = null,
        var colorAlt: String? = null,
) : Serializable{

    /** Takes the theme file's colour text, read back through color. */
    fun setColor(value: String?) {
        colorAlt = value
    }

    // Colors without a leading "#" use the default parsing; "#" colors are combined with the alpha value
    val color: Int get() {
        // A null or blank color returns -1 without calling parseColor, so callers must treat -1 as
        // "no color".
        return  if(colorAlt.isNullOrBlank())
                    -1
                else if(!colorAlt.isNullOrBlank() && !colorAlt!!.startsWith("#"))
                    parseColor( colorAlt)
                else
                    parseColor(colorAlt,a,ColorType.TYPE_RGBA)

    }
}
