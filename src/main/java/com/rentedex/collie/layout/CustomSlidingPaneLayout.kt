/*
 * Extends SlidingPaneLayout with a lock that stops it from taking touches, a top-left zone whose
 * touches it never intercepts, and reflection-based open and close that slide to fixed offsets.
 * After inflation, reflection also makes the second child the sliding pane.
 */
package com.rentedex.collie.layout

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.rentedex.collie.util.DPUtil
import com.rentedex.collie.util.SystemUtil

class CustomSlidingPaneLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SlidingPaneLayout(context, attrs, defStyleAttr) {

    private var initialX = 0f
    private var initialY = 0f
    private var isHorizontalScroll = false
    var isLocked = false

    /**
     * Returning false leaves the gesture to the children, so while locked or when the touch lands
     * in the button zone the pane cannot start a drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val result: Boolean
        if (isLocked || isHitButton(ev.x, ev.y)) {
            Log.i("CustomSlidingPaneLayout", "CustomSlidingPaneLayout onInterceptTouchEvent$isLocked")
            result = false
        } else {
            Log.i("CustomSlidingPaneLayout", "CustomSlidingPaneLayout onInterceptTouchEvent$isLocked")
            result = super.onInterceptTouchEvent(ev)
        }
        return result
    }

    /**
     * The zone is strictly between x 0 and 40 dp, and between the status bar's bottom and 60 dp
     * below it, each dp value passed through DPUtil.dip2px.
     */
    fun isHitButton(x: Float, y: Float): Boolean {
        return x > 0 && x < DPUtil.dip2px(40f) && y > SystemUtil.statusBarHeight &&
            y < SystemUtil.statusBarHeight + DPUtil.dip2px(60f)
    }

    /**
     * When locked, the event is not consumed and the superclass handling is skipped.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val result: Boolean
        if (isLocked) {
            Log.i("CustomSlidingPaneLayout", "CustomSlidingPaneLayout onTouchEvent$isLocked")
            result = false
        } else {
            Log.i("CustomSlidingPaneLayout", "CustomSlidingPaneLayout onTouchEvent$isLocked")
            result = super.onTouchEvent(ev)
        }
        return result
    }

    /**
     * Calls the superclass's private smoothSlideTo with offset 0.85 and second argument 0, so
     * opening stops short of fully open; any reflection failure is printed and reported as false.
     */
    override fun openPane(): Boolean {
        var result = false
        try {
            val smoothSlideToMethod = SlidingPaneLayout::class.java.getDeclaredMethod(
                "smoothSlideTo", Float::class.javaPrimitiveType, Int::class.java
            )
            smoothSlideToMethod.isAccessible = true
            result = smoothSlideToMethod.invoke(this, 0.85f, 0) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Same reflective call with offset 0.0; failures return false.
     */
    override fun closePane(): Boolean {
        var result = false
        try {
            val smoothSlideToMethod = SlidingPaneLayout::class.java.getDeclaredMethod(
                "smoothSlideTo", Float::class.javaPrimitiveType, Int::class.java
            )
            smoothSlideToMethod.isAccessible = true
            result = smoothSlideToMethod.invoke(this, 0.0f, 0) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Runs only with two or more children; the second becomes the sliding view.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (childCount >= 2) {
            getChildAt(0)
            val secondChild = getChildAt(1)
            setMainView(secondChild)
        }
    }

    private fun setMainView(view: View) {
        try {
            // 利用反射找到 SlidingPaneLayout 的 mSlideableView 字段
            val slideableViewField = SlidingPaneLayout::class.java.getDeclaredField("mSlideableView")
            slideableViewField.setAccessible(true) // 设置可访问

            // 设置新的滑动视图
            slideableViewField.set(this, view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
