/*
 * Shows a list of strings as chip views placed left to right, starting a new row when the next
 * chip would pass the available width. setTags replaces the stored list, and refreshTags throws
 * away and rebuilds every child. Changing isEditable also triggers a rebuild, so the delete icon
 * and the click behavior follow the current mode. onMeasure and onLayout walk the children in the
 * same order with the same wrap rule, using each child's margins. Taps go to onTagClick or
 * onTagDelete depending on isEditable at the moment of the tap.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rentedex.collie.R

/**
 * 自定义标签容器
 *
 * 支持动态添加标签、点击事件、删除模式等功能。
 */
class TagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    // 当前标签列表
    private val tags = mutableListOf<String>()

    // 是否处于可编辑模式
    var isEditable: Boolean = false
        set(value) {
            // Assigned before the rebuild because createTagView reads isEditable to decide whether
            // to add the delete icon.
            field = value
            refreshTags() // 模式切换后刷新标签
        }

    // 标签点击回调（仅在非编辑模式下触发）
    var onTagClick: ((String) -> Unit)? = null

    // 标签删除回调（仅在编辑模式下触发）
    var onTagDelete: ((String) -> Unit)? = null

    /**
     * 设置标签列表并刷新显示
     */
    fun setTags(list: List<String>) {
        // Copies the entries, so later changes to the caller's list do not affect the tags.
        // Duplicate strings are kept, and each one gets its own view.
        tags.clear()
        tags.addAll(list)
        refreshTags()
    }

    /**
     * 根据当前标签列表重新构建视图
     */
    fun refreshTags() {
        // Previous chip views and their click listeners are discarded, and new ones are built from
        // the list.
        removeAllViews()
        tags.forEach { addView(createTagView(it)) }
        requestLayout() // 刷新布局
    }

    /**
     * 创建单个标签视图
     */
    private fun createTagView(text: String): View {
        val container = LinearLayout(context).apply {
            // These paddings are raw pixels, while the margins below go through getDp.
            setPadding(16, 8, 16, 8) // 内边距

            // 设置背景图
            background = ContextCompat.getDrawable(context, R.drawable.bg_tag)

            // 设置外边距
            layoutParams = MarginLayoutParams(
                MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT
            ).apply {
                // No left margin and 8dp on the other sides. onMeasure and onLayout cast every
                // child's params to MarginLayoutParams, so children need this type.
                setMargins(getDp(0), getDp(8), getDp(8), getDp(8))
            }

            gravity = Gravity.CENTER_VERTICAL
        }

        // 添加文本
        val textView = TextView(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(Color.BLACK)
            isSingleLine = true
        }
        container.addView(textView)

        // 若为可编辑模式，则添加删除图标
        if (isEditable) {
            val deleteIcon = ImageView(context).apply {
                setImageResource(R.drawable.search_tag)
                layoutParams = LayoutParams(getDp(14), getDp(14))
                setPadding(8, 8, 8, 8)
                // The clickable icon handles taps on itself, so the container listener does not
                // also fire for the same tap.
                setOnClickListener {
                    onTagDelete?.invoke(text)
                }
            }
            container.addView(deleteIcon)
        }

        // 整个标签可点击
        container.setOnClickListener {
            // Toggling the mode rebuilds the views, so this value matches the mode the chip was
            // built for.
            if (isEditable) {
                onTagDelete?.invoke(text)
            } else {
                onTagClick?.invoke(text)
            }
        }

        return container
    }

    /**
     * 自定义测量逻辑，实现自动换行布局
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec's size is used whatever its mode, and it becomes the measured width. The height
        // is the sum of the row heights.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var height = 0
        var lineWidth = 0
        var lineHeight = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The parent's specs are passed through with no used space, so each chip is measured
            // against the full width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)

            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin

            // 判断是否需要换行
            if (lineWidth + childWidth > widthSize) {
                height += lineHeight
                lineWidth = 0
                lineHeight = childHeight
            } else {
                lineHeight = maxOf(lineHeight, childHeight)
            }
            lineWidth += childWidth
        }

        // Adds the last row, which the loop never closes. With no children the height stays 0.
        height += lineHeight
        setMeasuredDimension(widthSize, height)
    }

    /**
     * 布局计算，按行放置每个标签
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val widthSize = measuredWidth
        var lineWidth = 0
        var lineHeight = 0
        var lineTop = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as MarginLayoutParams

            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            // 判断是否换行
            if (lineWidth + lp.leftMargin + childWidth + lp.rightMargin > widthSize) {
                lineTop += lineHeight
                lineWidth = 0
                lineHeight = lp.topMargin + childHeight + lp.bottomMargin
            }

            // Positions are relative to this view's top-left corner, and the zero left margin puts
            // each row's first chip flush left.
            val childLeft = lineWidth + lp.leftMargin
            val childTop = lineTop + lp.topMargin
            // 放置子 View
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)

            lineWidth += lp.leftMargin + childWidth + lp.rightMargin
            // On a freshly wrapped row this recomputes the value already set in the wrap branch.
            lineHeight = maxOf(lineHeight, childHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    /**
     * dp 转 px 工具方法
     */
    private fun getDp(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()
}
