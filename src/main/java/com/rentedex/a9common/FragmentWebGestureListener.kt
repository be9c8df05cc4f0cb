/*
 * Gesture listener for a web fragment that acts only on long presses. When the fragment allows
 * long-press refresh, it cancels the web view's current touch sequence and passes the press
 * position to the refresh layout. Every other callback returns false or does nothing.
 */
package com.rentedex.a9common

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration

class FragmentWebGestureListener(private val fragment: FragmentWeb) :
    GestureDetector.OnGestureListener {

    override fun onShowPress(e: MotionEvent) {}
    override fun onDown(e: MotionEvent): Boolean = false

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean = false

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean = false

    override fun onLongPress(e: MotionEvent) {
        if (!fragment.longRefreshEnable) {
            return
        }
        // A synthetic ACTION_CANCEL, timed one long-press timeout after the event, makes the web
        // view drop the gesture it was tracking so it does not also handle the press.
        fragment.webView?.dispatchTouchEvent(
            MotionEvent.obtain(
                e.downTime,
                e.eventTime + ViewConfiguration.getLongPressTimeout().toLong(),
                MotionEvent.ACTION_CANCEL,
                e.x, e.y,
                e.metaState
            )
        )
        // The refresh layout is enabled before it receives the press, so the press can start a
        // refresh.
        fragment.bindView.swiper.isEnabled = true
        fragment.bindView.swiper.onPressDown(e.x.toInt(), e.y.toInt())
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean = false
}
