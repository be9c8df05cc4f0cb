/*
 * Draws a thin horizontal divider below RecyclerView items as an item decoration. getItemOffsets
 * reserves `height` pixels under every item, and onDraw paints into that gap for each visible
 * child except the last. The gap is left unpainted when the following child has a positive top
 * margin. Items whose view type is listed in `viewType` get an alternate color, and when padding
 * is set, the inset ends are filled with the item's ColorDrawable background.
 */
package com.rentedex.common.view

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
import com.rentedex.common.R
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.isRTL

class VerticalLineDivider(
    context: Context,
    val height: Int = dpToPx(0.5f),//分割线高度
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    //这些viewType的item下面使用另一种分割线颜色
    val viewType: ArrayList<Int> = arrayListOf()
) :
    DividerItemDecoration(context, RecyclerView.VERTICAL) {
    private val dividerPaint: Paint = Paint().apply {
        color = context.getColorSafety(R.color.divider_color)
    }
    private val bgPaint: Paint = Paint()
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The offset set by super is discarded by the next line, so only the bottom gap of
        // `height` pixels remains.
        super.getItemOffsets(outRect, view, parent, state)
        //不对Rect动手脚，则分割线不出现
        outRect.set(0, 0, 0, this.height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val mPaddingLeft = if (isRTL()) paddingEnd else paddingStart
        val mPaddingRight = if (isRTL()) paddingStart else paddingEnd
        val left: Int = mPaddingLeft
        // With width 1080, parent paddingStart 0 and right padding 32, the line ends at x=1048.
        val right: Int = parent.measuredWidth + parent.paddingStart - mPaddingRight

        //分割线位置的计算
        for (i in 0 until parent.childCount - 1) {

            // The loop stops one child early because each divider is decided by looking at the
            // next child.
            val child: View = parent.get(i)
            val nextChild: View = parent.get(i + 1)
            val params =
                (nextChild.layoutParams as? ViewGroup.MarginLayoutParams)
            // Null or non-margin layout params count as a zero margin, so a divider is drawn.
            if ((params?.topMargin ?: 0) <= 0) {
                //如果是屏蔽分割线
                val layoutId  = if (viewType.isNotEmpty()&& viewType.contains(parent.adapter?.getItemViewType(parent.getChildAdapterPosition(child)))) {
                    R.color.liner_fill_otherfold_start
                } else {
                    R.color.divider_color
                }
                // The single shared paint is recolored on every pass, so each divider sets its
                // color before drawing.
                dividerPaint.color = child.context.getColorSafety(layoutId)
                val layoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
                // With child bottom 200, bottom margin 0 and height 2, the divider spans y=200 to
                // 202.
                val top: Int = child.bottom + layoutParams.bottomMargin
                val bottom: Int = top + height
                c.drawRect(
                    left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(),
                    dividerPaint
                )
                // The strips left and right of the inset line are painted only when the child's
                // background is a ColorDrawable; other backgrounds leave them unpainted.
                if (mPaddingLeft>0||mPaddingRight>0){
                    (child.background as? ColorDrawable)?.color?.let {
                        bgPaint.color =it
                        c.drawRect(
                            0f, top.toFloat(), left.toFloat(), bottom.toFloat(),
                            bgPaint
                        )
                        c.drawRect(right.toFloat(), top.toFloat(), child.measuredWidth.toFloat() + parent.paddingStart, bottom.toFloat(),
                            bgPaint)
                    }

                }

            }


        }


    }

}
