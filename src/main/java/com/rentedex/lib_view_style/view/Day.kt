package com.rentedex.lib_view_style.view

import android.graphics.RectF

import java.io.Serializable

/**
 * Equality compares every field, including the mutable flags, colour and clickRect.
 */
data class Day(
    val day: Int,
    val month: Int,
    val year: Int,
    var color: Int,
    var clickRect: RectF,
    var isToday: Boolean = false,
    var isSelect: Boolean = false,
    var clickable: Boolean = false
) : Serializable
