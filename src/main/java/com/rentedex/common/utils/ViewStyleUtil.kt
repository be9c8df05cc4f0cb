/*
 * Builds a GradientDrawable with fill, shape, corner radius and stroke taken from nullable
 * arguments.
 */
package com.rentedex.common.utils

import android.graphics.drawable.GradientDrawable

object ViewStyleUtil {

  const val BT_RADIUS = 1000f

  fun createShape(
    color: Int? = null,
    cornerRadius: Float? = null,
    strokeWidth: Int? = null,
    strokeColor: Int? = null,
    gradientDrawableType: Int = -1 // -1 表示使用 GradientDrawable.RECTANGLE
  ): GradientDrawable {
    // A null color or stroke color becomes -1 before use.
    val fillColor = color ?: -1
    val strokeColorLocal = strokeColor ?: -1
    return GradientDrawable().apply {
      setColor(fillColor)

      // Any type other than -1 is passed straight to shape.
      when (gradientDrawableType) {
        -1 -> shape = GradientDrawable.RECTANGLE
        else -> shape = gradientDrawableType
      }

      cornerRadius?.apply {
        setCornerRadius(this)
      }

      // The stroke is set only when a width is given.
      strokeWidth?.apply {
        setStroke(this, strokeColorLocal)
      }
    }
  }
}
