/*
 * Describes one page change: fragment class, arguments, direction and overlay mode.
 */
package com.rentedex.common.android

import android.os.Bundle

data class StackInfo(
    val clz: Class<*>,
    val arguments: Bundle?,
    val open: Boolean = false,
    val behindVisible: Boolean = false
)
