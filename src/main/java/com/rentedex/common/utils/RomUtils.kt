package com.rentedex.common.utils

import android.os.Build

/**
 * Which vendor system the device runs, by its manufacturer and brand; picks the push channel.
 */
object RomUtils {
    private fun isVendor(vararg names: String) = names.any { Build.MANUFACTURER.equals(it, true) || Build.BRAND.equals(it, true) }

    fun isHuaweiRom() = isVendor("HUAWEI", "HONOR")

    fun isMiuiRom() = isVendor("Xiaomi", "Redmi")

    fun isOppoRom() = isVendor("OPPO", "realme", "OnePlus")

    fun isVivoRom() = isVendor("vivo", "iQOO")
}
