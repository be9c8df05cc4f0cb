/*
 * Carries a location result with flags for zooming (off by default) and animating (on by default).
 */
package com.rentedex.lib_a9im.activity

import com.rentedex.a9common.utils.location.CMPLocationResult

data class LocationChange(
        val location: CMPLocationResult,
        val zoom: Boolean = false,
        val anim: Boolean = true
)
