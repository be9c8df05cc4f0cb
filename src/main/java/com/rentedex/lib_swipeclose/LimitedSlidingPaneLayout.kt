/*
 * Limits swipe gestures on a sliding pane to a strip along the leading edge, and can report a long
 * edge swipe through a callback while normal sliding is off. dispatchTouchEvent stores where each
 * gesture starts in firstX, onInterceptTouchEvent reads it, and the end of the gesture clears it.
 * With touchAble false, events still reach the superclass, but ACTION_UP checks the swipe and may
 * invoke limitedCallBack.
 */
package com.rentedex.lib_swipeclose

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent

class LimitedSlidingPaneLayout : TranslucentSlidingPaneLayout, SlidePaneInterface {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        // Shared by all instances; when false, no pane intercepts or consumes touches.
        var localTouchAble = true
    }

    private var limitedCallBack: (() -> Unit)? = null
    private var touchMax = 0
    /**
     * -1 means no gesture is tracked; only the first DOWN or MOVE after a reset stores x.
     */
    private var firstX = -1
    private var touchAble = true
    var keyEnable = true

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // With keyEnable false every key event, back included, is reported as handled without
        // being dispatched.
        if (keyEnable) return super.dispatchKeyEvent(event)
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Loaded on first dispatch; zero means the dimension has not been read yet.
        if (0 >= touchMax) {
            touchMax = resources.getDimension(R.dimen.limitedslidingpanelayout_max_slide_width).toInt()
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (0 > firstX)
                    firstX = ev.x.toInt()
            }
            MotionEvent.ACTION_UP -> {
                if (touchAble && localTouchAble) {
                    firstX = -1
                }
            }
            MotionEvent.ACTION_CANCEL -> firstX = -1
        }
        if (!touchAble) {
            val result = super.dispatchTouchEvent(ev)
            val isRtl = isLayoutRtl()
            if (MotionEvent.ACTION_UP == ev.action && !isRtl) {
                if (null != limitedCallBack && 0 < firstX) {
                    // Example: width 1000, touchMax 60, start at 30, lift at 450: the swipe
                    // travels 420, which exceeds 400, so the callback runs.
                    if (firstX < touchMax && ev.x.toInt() > firstX && ev.x.toInt() - firstX > width * 2 / 5) {
                        limitedCallBack?.invoke()
                    }
                }
                firstX = -1
            } else if (MotionEvent.ACTION_UP == ev.action && isRtl) {
                if (null != limitedCallBack && 0 < firstX) {
                    // Mirror check: the swipe must start within touchMax of the right edge and
                    // move left by more than two fifths of the width.
                    if (firstX > width - touchMax && ev.x.toInt() < firstX && firstX - ev.x.toInt() > width * 2 / 5) {
                        limitedCallBack?.invoke()
                    }
                }
                firstX = -1
            }
            shouldAction = false
            return result
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (localTouchAble && touchAble) {
            val isRtl = isLayoutRtl()
            // Outside the edge strip, the superclass gets a copy of the event with action
            // ACTION_DOWN instead of the real one.
            val result = if ((!isRtl && firstX < touchMax) || (isRtl && firstX > width - touchMax)) {
                shouldAction = true
                super.onInterceptTouchEvent(ev)
            } else {
                shouldAction = false
                super.onInterceptTouchEvent(MotionEvent.obtain(ev).apply {
                    action = MotionEvent.ACTION_DOWN
                })
            }
            return result
        } else {
            return false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!localTouchAble) return false
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            firstX = -1
        }
        super.onTouchEvent(ev)
        // Consumes every event while localTouchAble is true, so the rest of the gesture keeps
        // arriving here.
        return true
    }

    override fun setLimitedCallBack(func: () -> Unit) {
        limitedCallBack = func
    }

    override fun setTouchAble(boolean: Boolean) {
        touchAble = boolean
    }
}
