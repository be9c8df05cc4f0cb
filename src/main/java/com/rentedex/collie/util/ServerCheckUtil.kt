/*
 * Holds one address check that returns false for every input, null included.
 */
package com.rentedex.collie.util

import kotlin.jvm.JvmStatic

object ServerCheckUtil {
    @JvmStatic
    fun isIpV6(address : String?): Boolean{
        return false
    }

}
