/*
 * Holds four integer inset values, one for each screen edge.
 */
package com.rentedex.common.android

data class SafeArea(val left: Int, val right: Int, val top: Int, val bottom: Int)
