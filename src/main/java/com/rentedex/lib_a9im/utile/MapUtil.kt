/*
 * Computes the great-circle distance between two AMap LatLng points with the haversine formula,
 * using an equatorial radius of 6378137 m. It formats that distance as whole meters below 1000, or
 * as kilometers with one truncated decimal.
 */
package com.rentedex.lib_a9im.utile

import com.amap.api.maps.model.LatLng
import kotlin.math.pow

object MapUtil {
    fun measureDistance(fromPoint: LatLng, toPoint: LatLng): Long {
        val fromPointLongitude = fromPoint.longitude
        val fromPointlatitude = fromPoint.latitude
        val toPointLongitude = toPoint.longitude
        val toPointlatitude = toPoint.latitude

        val EARTH_RADIUS = 6378137.0 //赤道半径

        val radiansLa1 = 3.141592653589793 * fromPointlatitude / 180.0
        val radiansLa2 = 3.141592653589793 * toPointlatitude / 180.0
        val la = Math.abs(radiansLa1 - radiansLa2)
        val lb =
            3.141592653589793 * fromPointLongitude / 180.0 - 3.141592653589793 * toPointLongitude / 180.0

        val r = Math.sin(la / 2).pow(2.0) + (Math.cos(radiansLa1) * Math.cos(radiansLa2)) * Math.sin(
            lb / 2
        ).pow(2.0)
        val distanceCalc = 2 * Math.asin(Math.sqrt(r)) * EARTH_RADIUS
        // Math.round yields a Long, so dividing by 10000 is integer division and truncates to
        // whole meters: 1234.5678 m becomes 12345678 / 10000 = 1234.
        return Math.round(distanceCalc * 10000) / 10000
    }


    fun measureDistanceStr(fromPoint: LatLng?, toPoint: LatLng?): String {
        var str = ""
        // If either point is null, the result is an empty string.
        if (fromPoint != null && toPoint != null){
            val distance = measureDistance(fromPoint, toPoint)
            // The remainder picks the decimal: 2000 gives "2km"; 1050 leaves 50, which has two
            // digits, so it gives "1.0km"; 1250 gives "1.2km"; 850 gives "850m".
            if (distance >= 1000){
                if ((distance % 1000) == 0L) {
                    str = "${distance / 1000}km"
                } else if ((distance % 1000).toString().length < 3){
                    str = "${distance / 1000}.0km"
                } else {
                    str = "${distance / 1000}.${(distance % 1000)/100}km"
                }
            } else {
                str = "${distance}m"
            }
        }
        return str
    }
}
