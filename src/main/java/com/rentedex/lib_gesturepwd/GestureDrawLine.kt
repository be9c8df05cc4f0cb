/*
 * Turns a touch path over a list of GesturePoint cells into a string of their numbers. Down and
 * move events append each newly touched point to selected. Up or cancel freezes input and sends
 * the joined numbers to callBack. The view stays frozen until the owner calls clearDrawlineState.
 */
package com.rentedex.lib_gesturepwd

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.rentedex.common.android.getColorSafety

/**
 * 手势轨迹层：记录手指经过的点（每点只取一次），画出连线；抬起时把点的编号串交给回调，
 * 之后不再接受输入，直到 clearDrawlineState 复位。
 */
@SuppressLint("ViewConstructor")
class GestureDrawLine(
    context: Context,
    private val list: List<GesturePoint>,
    private val callBack: GestureCallBack
) : View(context) {

    interface GestureCallBack {
        fun onGestureCodeInput(inputCode: String)
    }

    /**
     * Points in the order they were first touched. A point enters at most once, so the code has no
     * repeated number.
     */
    private val selected = ArrayList<GesturePoint>()
    private var moveX = 0f
    private var moveY = 0f
    private var isDrawEnable = true
    private var isWrong = false
    private var showPath = true
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }

    fun setDrawPath(flag: Boolean) {
        showPath = flag
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isDrawEnable) return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                moveX = event.x
                moveY = event.y
                // Only a point under a sampled touch position is added, and at most one per event.
                // With showPath off, the point is recorded but not highlighted.
                list.firstOrNull { it.contains(event.x, event.y) && it !in selected }?.let {
                    if (showPath) it.pointState = GesturePoint.POINT_STATE_SELECTED
                    selected.add(it)
                }
                invalidate()
            }
            // A lift with nothing selected does nothing and leaves input on. Otherwise, for
            // example, points 1, 5, 9 give "159", and input stays off until reset.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (selected.isNotEmpty()) {
                isDrawEnable = false
                invalidate()
                callBack.onGestureCodeInput(selected.joinToString("") { it.num.toString() })
            }
        }
        // Events are always consumed, including while input is frozen.
        return true
    }

    /**
     * 复位轨迹。delayTime 大于 0 时先把轨迹标成错误，延时后再清除。
     */
    fun clearDrawlineState(delayTime: Long) {
        if (delayTime <= 0) {
            reset()
            return
        }
        // Input stays disabled during the delay, because isDrawEnable is restored only in reset.
        isWrong = true
        if (showPath) selected.forEach { it.pointState = GesturePoint.POINT_STATE_WRONG }
        invalidate()
        postDelayed({ reset() }, delayTime)
    }

    private fun reset() {
        selected.forEach { it.pointState = GesturePoint.POINT_STATE_NORMAL }
        selected.clear()
        isWrong = false
        isDrawEnable = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showPath || selected.isEmpty()) return
        paint.color = context.getColorSafety(if (isWrong) R.color.danger_color else R.color.gesture_line)
        for (i in 1 until selected.size) {
            val a = selected[i - 1]
            val b = selected[i]
            canvas.drawLine(a.centerX.toFloat(), a.centerY.toFloat(), b.centerX.toFloat(), b.centerY.toFloat(), paint)
        }
        // The segment to the finger is drawn only while input is accepted, so after a lift only
        // the fixed path remains.
        if (isDrawEnable) {
            val last = selected.last()
            canvas.drawLine(last.centerX.toFloat(), last.centerY.toFloat(), moveX, moveY, paint)
        }
    }
}
