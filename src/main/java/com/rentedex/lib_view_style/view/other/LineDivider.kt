/*
 * Reserves height pixels under each item and draws a border_medium bar there, inset by
 * paddingStart and paddingEnd, with the two swapped in right-to-left layouts. first and end drop
 * the bar for the first or last attached child. When either inset is set, the gaps beside the bar
 * are filled with the item's solid background colour so the bar looks inset into the row.
 */
package com.rentedex.lib_view_style.view.other

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.isRTL
import com.rentedex.lib_view_style.R

class LineDivider(
    context: Context,
    val height: Int = 0.5f.dpToPx(), // 分割线的高度
    val paddingStart: Int = 0, // 分割线的起始位置边距（左边距或右边距取决于主题）
    val paddingEnd: Int = 0, // 分割线的结束位置边距（右边距或左边距取决于主题）
    val first: Boolean = true, // 是否绘制分割线到第一个项
    val end: Boolean = true // 是否绘制分割线到最后一个项
) : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {

    private val dividerPaint = Paint().apply { color = context.getColorSafety(R.color.border_medium) }

    /**
     * Colour is set per item from that item's background.
     */
    private val bgPaint = Paint()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Bottom-only space of height for every item, including those whose bar is not drawn.
        outRect.set(0, 0, 0, height) // 设置分割线的高度
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With width 1080, paddingStart 48 and paddingEnd 0, the bar spans 48..1080 left-to-right
        // and 0..1032 right-to-left.
        val startX =  if (isRTL()) paddingEnd else paddingStart // 考虑到左右边距和主题的情况
        val endX = parent.measuredWidth - if (isRTL()) paddingStart else paddingEnd

        val firstIndex = if(first) 0 else 1
        // Indices count attached children, not adapter positions, so first and end apply to the
        // first and last laid-out child.
        val lastIndex = if(end) parent.childCount else parent.childCount - 1
        for (i in firstIndex until lastIndex) {
            val view = parent.get(i)
            // Items with a top margin get no bar.
            if(((parent[i].layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) > 0 ) continue
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            val itemTop = view.bottom + params.bottomMargin // 考虑到底部边距的情况
            val itemBottom = itemTop + height

            // 绘制分割线
            c.drawRect(startX.toFloat(), itemTop.toFloat(), endX.toFloat(), itemBottom.toFloat(), dividerPaint)

            // The gap fill applies only to ColorDrawable backgrounds; other backgrounds leave the
            // gaps untouched.
            if(paddingStart > 0 || paddingEnd > 0){
                (view.background as? ColorDrawable)?.let {
                    bgPaint.color = it.color
                    c.drawRect(0f, itemTop.toFloat(), startX.toFloat(), itemBottom.toFloat(), bgPaint)
                    c.drawRect(endX.toFloat(), itemTop.toFloat(), view.measuredWidth.toFloat() + parent.paddingStart, itemBottom.toFloat(), bgPaint)
                }
            }
        }
    }
}
