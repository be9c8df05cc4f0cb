/*
 * Holds one calendar cell: its date, colour, click area and today, selected and clickable flags.
 * It is serializable, with custom hooks that save the non-serializable click rectangle.
 */
package com.rentedex.lib_view_style.view

import android.graphics.RectF

import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

data class Day(
    val day: Int,
    val month: Int,
    val year: Int,
    var color: Int,
    @Transient var clickRect: RectF,
    var isToday: Boolean = false,
    var isSelect: Boolean = false,
    var clickable: Boolean = false
) : Serializable {
    // RectF is not Serializable, so clickRect is written and read as its four sides.
    private fun writeObject(out: ObjectOutputStream) {
        // The order matters: readObject must read the default fields first and then the array.
        out.defaultWriteObject()
        out.writeObject(floatArrayOf(clickRect.left, clickRect.top, clickRect.right, clickRect.bottom))
    }

    private fun readObject(input: ObjectInputStream) {
        // clickRect is transient, so it has no value until it is rebuilt from the array on the
        // next line.
        input.defaultReadObject()
        (input.readObject() as FloatArray).let { clickRect = RectF(it[0], it[1], it[2], it[3]) }
    }
}
