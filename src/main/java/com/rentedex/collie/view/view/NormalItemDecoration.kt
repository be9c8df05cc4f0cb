package com.rentedex.collie.view.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A coloured divider between RecyclerView rows. Bounds are the left, top, right and bottom insets of a row; the top
 * inset is drawn above the first row only when firstHeadMargin is set, the bottom one below the last row only when
 * lastBottom is set.
 */
class NormalItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint()
    private val bounds = Rect()
    private var firstHeadMargin = false
    private var lastBottom = false

    fun setColor(color: Int) {
        paint.color = color
    }

    fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        bounds.set(left, top, right, bottom)
    }

    fun setFirstHeadMargin(firstHeadMargin: Boolean) {
        this.firstHeadMargin = firstHeadMargin
    }

    fun setLastBottom(lastBottom: Boolean) {
        this.lastBottom = lastBottom
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = position == state.itemCount - 1
        outRect.set(bounds.left, if (position == 0 && firstHeadMargin) bounds.top else 0, bounds.right,
            if (!last || lastBottom) bounds.bottom else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == 0 && firstHeadMargin) {
                c.drawRect(child.left.toFloat(), (child.top - bounds.top).toFloat(), child.right.toFloat(), child.top.toFloat(), paint)
            }
            if (position != state.itemCount - 1 || lastBottom) {
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + bounds.bottom).toFloat(), paint)
            }
        }
    }
}
