/*
 * Checks the swipe-to-close pane that SlidePaneController.initSwipeBackFinish wraps around an
 * activity's content. Swipes are fed through the pane's dispatchTouchEvent. settle then advances
 * the clock and calls computeScroll by hand so the slide finishes. The close callback sets closed,
 * so only a swipe that starts at the left edge and goes far enough ends with closed true.
 * setTouchAble(false) makes the pane report the limited callback instead of sliding.
 */
package com.rentedex.lib_swipeclose

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.rentedex.common.android.BaseApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SlidePaneControllerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
    // Clickable like a real page, so it takes the touches the pane does not intercept.
    private val content = FrameLayout(activity).apply { isClickable = true }.also { activity.setContentView(it) }
    private var closed = false
    /**
     * The cast throws during construction if the controller returns any other layout type.
     */
    private val pane = SlidePaneController.initSwipeBackFinish(activity) { closed = true } as LimitedSlidingPaneLayout

    init {
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Events are 10 ms apart at y=200. The last x is repeated, so the release adds no movement.
     */
    private fun swipe(vararg xs: Float) {
        val t = SystemClock.uptimeMillis()
        xs.forEachIndexed { i, x ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                xs.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            pane.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, x, 200f, 0))
        }
    }

    /** Lets the pane settle where the drag released it, as frames would. */
    private fun settle() = repeat(100) {
        // Each round advances the clock 16 ms and then lets computeScroll move the pane one step,
        // so 100 rounds give 1.6 s of frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        pane.computeScroll()
    }

    @Test
    fun swipingFromTheEdgeClosesThePage() {
        assertSame(content, pane.getChildAt(1))
        val w = pane.width.toFloat()
        // Starts 5 px from the left edge and releases at 80% of the pane's width.
        swipe(5f, w * 0.2f, w * 0.5f, w * 0.8f, w * 0.8f)
        settle()
        assertTrue(closed)
    }

    @Test
    fun aSwipeFromTheMiddleDoesNotClose() {
        val w = pane.width.toFloat()
        // The same drag begun at half width is not taken by the pane, so the clickable content
        // receives it.
        swipe(w * 0.5f, w * 0.6f, w * 0.8f, w * 0.9f, w * 0.9f)
        settle()
        assertFalse(closed)
    }

    @Test
    fun withSlidingOffAnEdgeSwipeOfTwoFifthsReportsTheLimitedCallback() {
        var limited = false
        pane.setTouchAble(false)
        pane.setLimitedCallBack { limited = true }
        val w = pane.width.toFloat()
        // A swipe to 30% of the width does not fire the callback and one to 50% does, so the
        // threshold lies between them.
        swipe(5f, w * 0.3f, w * 0.3f)
        assertFalse(limited)
        swipe(5f, w * 0.5f, w * 0.5f)
        assertTrue(limited)
        settle()
        assertFalse(closed)
        // With touch off the pane does not slide, so the content stays visible and the page is not
        // closed.
        assertSame(View.VISIBLE, content.visibility)
    }
}
