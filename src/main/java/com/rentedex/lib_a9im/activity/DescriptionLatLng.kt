/*
 * Pairs an AMap map coordinate with a text description of that place.
 */
package com.rentedex.lib_a9im.activity

import com.amap.api.maps.model.LatLng

data class DescriptionLatLng(
    val latLng: LatLng,
    val desc: String
)
