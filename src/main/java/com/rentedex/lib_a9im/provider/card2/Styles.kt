/*
 * Holds one LineText item's content, string range, colour, size and kind.
 */
package com.rentedex.lib_a9im.provider.card2

class Styles(
    val content: String,
    val start: Int,
    val end: Int,
    val color: Int,
    val size: Float,
    val type: String
)
