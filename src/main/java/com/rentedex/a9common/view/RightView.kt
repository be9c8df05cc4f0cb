/*
 * Draws a white check mark as two round-capped strokes inside a fixed box set up in init.
 * half_line is half the stroke width and insets the end points so the round caps stay inside the
 * box.
 */
package com.rentedex.a9common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.rentedex.common.android.dpToPx

class RightView: View {

    private lateinit var mPaint: Paint
    private var dp_13 = 0

    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var half_line = 0

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        mPaint = Paint()
        mPaint.color = Color.WHITE
        mPaint.strokeWidth = dpToPx(5).toFloat()
        mPaint.strokeCap = Paint.Cap.ROUND

        mWidth = dpToPx(38)
        mHeight = dpToPx(27)

        dp_13 = dpToPx(13)

        half_line = dpToPx(2.5f)
    }

    override fun onDraw(canvas: Canvas) {
        //对号1

        canvas.drawLine(half_line.toFloat(), dp_13.toFloat(), (dp_13 + half_line).toFloat(), mHeight.toFloat() - half_line, mPaint)

        // The long stroke runs from the bottom corner of the mark up to the top-right.
        canvas.drawLine((dp_13 + half_line).toFloat(), mHeight.toFloat() - half_line, mWidth.toFloat() - half_line, half_line.toFloat(), mPaint)
    }

    /**
     * Defers to View, so the view's size comes from its layout params, not from mWidth or mHeight.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
