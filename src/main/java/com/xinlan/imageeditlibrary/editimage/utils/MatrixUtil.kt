package com.xinlan.imageeditlibrary.editimage.utils

import android.graphics.Matrix

object MatrixUtil {
    /**
     * The inverse of mtx, as a new Matrix; a matrix that has none gives the identity.
     */
    fun getInverseMatrix(mtx: Matrix): Matrix {
        val values = FloatArray(9)
        mtx.getValues(values)
        return Matrix().apply { setValues(Matrix3(values).inverseMatrix().values) }
    }
}
