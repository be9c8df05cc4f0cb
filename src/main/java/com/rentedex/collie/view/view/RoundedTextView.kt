/*
 * A text view that paints its own rounded-rectangle fill and an optional stroked border beneath
 * its text. Corner radius, colors and border width come either from XML attributes through init,
 * or from the code constructors, which set the fields and then rebuild the paints with initPaints.
 * onDraw paints the fill first, then the border, then lets the superclass draw the text on top.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.rentedex.collie.R

class RoundedTextView : AppCompatTextView {
    private var cornerRadius = 0f
    private var backgroundColor = 0
    private var borderColor = 0
    private var borderWidth = 0f
    private var borderPaint: Paint? = null
    private var backgroundPaint: Paint? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    constructor(
        context: Context,
        cornerRadius: Float,
        backgroundColor: Int
    ) : this(context, cornerRadius, backgroundColor, 0, 0f)

    /**
     * Delegates to this(context), which runs init with null attrs and builds paints from zeroed
     * values; the fields are set afterwards, so initPaints must run last or the paints keep color
     * 0 and width 0.
     */
    constructor(
        context: Context,
        cornerRadius: Float,
        backgroundColor: Int,
        borderColor: Int,
        borderWidth: Float
    ) : this(context) {
        this.cornerRadius = cornerRadius
        this.backgroundColor = backgroundColor
        this.borderColor = borderColor
        this.borderWidth = borderWidth
        initPaints()
    }

    /**
     * Resets all four values to zero first, so attributes missing from XML give a transparent
     * fill, no border and square corners.
     */
    private fun init(attrs: AttributeSet?) {
        // 获取自定义属性
        cornerRadius = 0f
        backgroundColor = 0
        borderColor = 0
        borderWidth = 0f
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.RoundedTextView, 0, 0
            )
            cornerRadius = typedArray.getDimension(R.styleable.RoundedTextView_cornerRadius, 0f)
            backgroundColor = typedArray.getColor(R.styleable.RoundedTextView_backgroundColor, 0)
            borderColor = typedArray.getColor(R.styleable.RoundedTextView_borderColor, 0)
            borderWidth = typedArray.getDimension(R.styleable.RoundedTextView_borderWidth, 0f)
            typedArray.recycle()
        }
        // 设置边框画笔
        borderPaint = Paint().apply {
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            isAntiAlias = true
        }

        // 设置背景画笔
        backgroundPaint = Paint().apply {
            color = backgroundColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    // 手动初始化画笔
    private fun initPaints() {
        borderPaint = Paint().apply {
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            isAntiAlias = true
        }

        backgroundPaint = Paint().apply {
            color = backgroundColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    // 重写onDraw方法以绘制圆角背景
    override fun onDraw(canvas: Canvas) {
        // 绘制背景
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // The paints are non-null here because every constructor path passes through init.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint!!)

        // 绘制边框
        if (borderWidth > 0) {
            val borderRect = RectF(
                borderWidth / 2,
                borderWidth / 2,
                width - borderWidth / 2,
                height - borderWidth / 2
            )
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint!!)
        }

        // 调用父类的onDraw方法继续绘制文本
        super.onDraw(canvas)
    }

    // 设置背景颜色

    fun setBgColor(color: Int){
        backgroundColor = color
        backgroundPaint?.color = color
        invalidate()
    }
}
