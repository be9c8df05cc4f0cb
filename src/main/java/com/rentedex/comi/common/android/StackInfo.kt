/*
 * Record of one navigation step: the page class, its arguments, whether it was opened, and
 * behindVisible.
 */
package com.rentedex.comi.common.android

import android.os.Bundle

data class StackInfo(
    val clz: Class<*>, val arguments: Bundle?,
    val open: Boolean = false, val behindVisible: Boolean = false
)
