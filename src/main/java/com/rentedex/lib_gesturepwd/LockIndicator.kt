/*
 * Draws nine circles on a square grid sized by the view's shorter side. A circle is filled when
 * its digit appears in the string given to setPath.
 */
package com.rentedex.lib_gesturepwd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.rentedex.common.android.getColorSafety

/**
 * 手势设置页顶部的 3x3 小九宫格，填满路径中出现的点。
 */
class LockIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var path = ""
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = resources.displayMetrics.density }

    fun setPath(path: String) {
        this.path = path
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = minOf(width, height) / 3f
        val radius = cell / 4
        for (i in 0..8) {
            val cx = cell * (i % 3) + cell / 2
            val cy = cell * (i / 3) + cell / 2
            // Cell i stands for digit '1' + i. For example, i = 4 is '5', centred 1.5 cells in
            // from both edges. The order of digits and any repeats in path do not matter.
            val checked = path.contains(('1' + i))
            paint.style = if (checked) Paint.Style.FILL else Paint.Style.STROKE
            paint.color = context.getColorSafety(if (checked) R.color.gesture_line else R.color.gray_66)
            canvas.drawCircle(cx, cy, radius, paint)
        }
    }
}
