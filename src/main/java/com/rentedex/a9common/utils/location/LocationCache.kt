/*
 * Holds the last location result together with the time it was stored.
 */
package com.rentedex.a9common.utils.location

data class LocationCache(
    var location: CMPLocationResult?,
    var timestamp: Long
)
