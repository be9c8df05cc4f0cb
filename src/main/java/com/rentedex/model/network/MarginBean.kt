/*
 * Carries four integer margins, in top, right, bottom, left order.
 */
package com.rentedex.model.network

data class MarginBean(
    val top: Int,
    val right: Int,
    val bottom: Int,
    val left: Int
)
