package com.rentedex.a9common.entity

import com.rentedex.common.utils.ColorType
import com.rentedex.common.utils.parseColor
import java.io.Serializable

data class ColorParse(
        var id: Int,
        var colorKey: String,
        var a : String? = null,
        var color: String? = null,
) : Serializable{

    // Colors without a leading "#" use the default parsing; "#" colors are combined with the alpha value
    fun getColor(): Int {
        // A null or blank color returns -1 without calling parseColor, so callers must treat -1 as
        // "no color".
        return  if(color.isNullOrBlank())
                    -1
                else if(!color.isNullOrBlank() && !color!!.startsWith("#"))
                    parseColor( color)
                else
                    parseColor(color,a,ColorType.TYPE_RGBA)

    }
}
