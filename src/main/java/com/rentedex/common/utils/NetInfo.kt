/*
 * Network snapshot: a type string such as the TYPE_ constants, a mutable connected flag, and init.
 */
package com.rentedex.common.utils

data class NetInfo(
    val type: String,
    var connect: Boolean,
    val init: Boolean = false
) {
    companion object {
        const val TYPE_NONE = "none"
        const val TYPE_WIFI = "wifi"
        const val TYPE_CELLULAR = "cellular"
    }
}
