package com.rentedex.common.utils

import android.graphics.Bitmap
import android.graphics.Matrix

object RotateBitmap {
    /**
     * A copy of [bitmap] turned clockwise by [degree]; 0 returns the bitmap itself.
     */
    fun rotateImage(bitmap: Bitmap, degree: Int): Bitmap {
        if (degree % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
