package com.rentedex.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

/**
 * A list row: the first child is the content, the others are menu buttons laid out to its right. A
 * left swipe (or smoothExpand) scrolls the buttons into view; a tap on the content while open, a
 * short swipe back or quickClose() hides them.
 */
class SwipeMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {
    var isSwipeEnable = true
    private var menuWidth = 0
    private var onClose: (() -> Unit)? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var dragging = false
    private var animator: ValueAnimator? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val content = getChildAt(0)
        val height = content?.measuredHeight ?: 0
        menuWidth = 0
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // Menu buttons take the content's height.
            child.measure(MeasureSpec.makeMeasureSpec(child.measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            menuWidth += child.measuredWidth
        }
        setMeasuredDimension(resolveSize(content?.measuredWidth ?: 0, widthMeasureSpec), height + paddingTop + paddingBottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = paddingLeft
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val width = if (i == 0) measuredWidth - paddingLeft - paddingRight else child.measuredWidth
            child.layout(left, paddingTop, left + width, paddingTop + child.measuredHeight)
            left += width
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                dragging = false
                animator?.cancel()
                // While open, a touch on the content closes the menu instead of reaching it.
                if (scrollX > 0 && ev.x < width - scrollX) return true
            }
            MotionEvent.ACTION_MOVE -> if (isSwipeEnable && abs(ev.x - downX) > touchSlop && abs(ev.x - downX) > abs(ev.y - downY)) {
                dragging = true
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (isSwipeEnable) {
                dragging = dragging || abs(ev.x - downX) > touchSlop
                scrollTo((scrollX + (lastX - ev.x).toInt()).coerceIn(0, menuWidth), 0)
                lastX = ev.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                if (dragging && scrollX > menuWidth / 2) smoothExpand() else smoothClose()
            }
        }
        return true
    }

    /**
     * Scrolls the menu open by [width] px, all of it by default.
     */
    @JvmOverloads
    fun smoothExpand(width: Int = menuWidth) = smoothScrollTo(width)

    fun smoothClose() = smoothScrollTo(0)

    fun quickClose() {
        animator?.cancel()
        if (scrollX != 0) {
            scrollTo(0, 0)
            onClose?.invoke()
        }
    }

    /**
     * Called each time the menu has closed.
     */
    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    private fun smoothScrollTo(x: Int) {
        animator?.cancel()
        val wasOpen = scrollX != 0
        animator = ValueAnimator.ofInt(scrollX, x).apply {
            duration = 200
            addUpdateListener {
                scrollTo(it.animatedValue as Int, 0)
                if (x == 0 && wasOpen && it.animatedFraction == 1f) onClose?.invoke()
            }
            start()
        }
    }
}
