/*
 * Paints TextView text with a horizontal color gradient by setting a LinearGradient shader on the
 * text paint before the normal draw.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.toColorInt

/**
 * 渐变文字
 */
class GradientTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        val viewWidth = width
        // Skipped while the width is 0, as before layout. Stops at 0, 0.3 and 0.6 of the width
        // with CLAMP, so at 300px the text is solid to 90px, blends until 180px, then keeps the
        // last color up to 300px.
        if (viewWidth > 0) {
            val gradient = LinearGradient(
                0f, 0f, viewWidth.toFloat(), 0f,
                intArrayOf(
                    "#000000".toColorInt(),
                    "#000000".toColorInt(),
                    "#0048FF".toColorInt()
                ),
                floatArrayOf(0.0f, 0.30f, 0.60f),
                Shader.TileMode.CLAMP
            )
            paint.shader = gradient
        }
        super.onDraw(canvas)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }
}
