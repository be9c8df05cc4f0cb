package com.rentedex.common.utils

/**
 * Channel order of an 8- or 4-digit hex colour string, for parseColor.
 */
object ColorType {
    const val TYPE_ARGB = "argb"
    const val TYPE_RGBA = "rgba"
}
