/*
 * Drives the gesture-password dialogs under Robolectric by sending synthetic touches to their
 * grid. Setting a pattern takes two matching draws. Verifying counts down the remaining attempts
 * and calls onFailed on the fifth wrong draw. The draw helper lays the dialog out if needed, maps
 * each digit to a cell centre and idles the main looper so posted work runs. After a rejected
 * draw, each test waits out a delay before drawing again, and setUp calls
 * GestureVerifyDialog.reset() so class-level state starts afresh for every test.
 */
package com.rentedex.lib_gesturepwd

import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.rentedex.common.android.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class GestureLockTest {
    private lateinit var activity: ComponentActivity

    @Before
    fun setUp() {
        GestureVerifyDialog.reset()
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    /** Draws the pattern through the points numbered 1-9 on the dialog's gesture grid. */
    private fun Dialog.draw(pattern: String) {
        val container = findViewById<ViewGroup>(R.id.gesture_container)
        // The container's first child takes the touches and its second holds the nine cells in
        // order, so digit c maps to child index c - '1'; for "1236" that is children 0, 1, 2 and
        // 5.
        val line = container.getChildAt(0)
        val grid = container.getChildAt(1) as ViewGroup
        // A dialog just shown may not be laid out yet and every cell would sit at zero, so the
        // container is measured and laid out unconstrained to give the cells real bounds.
        if (grid.width == 0) {
            container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            container.layout(0, 0, container.measuredWidth, container.measuredHeight)
        }
        // One timestamp serves every event: the line view gets DOWN on the first cell, MOVE on
        // each later one and UP at the last cell's centre.
        val t = SystemClock.uptimeMillis()
        pattern.forEachIndexed { i, c ->
            val cell = grid.getChildAt(c - '1')
            val x = (cell.left + cell.right) / 2f
            val y = (cell.top + cell.bottom) / 2f
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            line.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
            if (i == pattern.length - 1) line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
        }
        // Runs whatever the dialog posted on the main looper in reply, such as tip changes or the
        // success and failure callbacks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Dialog.tip() = findViewById<TextView>(R.id.text_tip).text.toString()

    /**
     * Moves the main looper clock on by 1300 ms; tests call it after a rejected draw so the dialog
     * accepts the next one.
     */
    private fun afterWrongPatternDelay() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))

    @Test
    fun setPatternThenVerifyCountsAndRejectsWrongOne() {
        var saved: String? = null
        val edit = GestureEditDialog(activity, success = { d, pwd -> saved = pwd; d.dismiss() })
        edit.show()
        edit.draw("1236")
        // After a first valid draw the tip asks for the same pattern again, and only the second
        // matching draw reaches success.
        assertEquals(activity.getString(R.string.set_getsture_pattern_repeat), edit.tip())
        edit.draw("1236")
        assertEquals("1236", saved)

        var unlocked = false
        val verify = GestureVerifyDialog(activity, saved!!, {}, "user") { unlocked = true }
        verify.show()
        verify.draw("1235")
        assertFalse(unlocked)
        // One wrong draw leaves 4 attempts, so verification allows five tries in all, as the
        // fifth-wrong test below confirms.
        assertEquals("Wrong pattern, 4 attempts left", verify.tip())
        afterWrongPatternDelay()
        verify.draw("1236")
        assertTrue(unlocked)
    }

    @Test
    fun setRejectsShortPatternAndDifferentConfirmation() {
        var saved: String? = null
        val edit = GestureEditDialog(activity, success = { _, pwd -> saved = pwd })
        edit.show()
        edit.draw("123")
        // Three points are too short: the tip stays at the first prompt and nothing is kept, so
        // 14789 becomes the first draw.
        assertEquals(activity.getString(R.string.set_gesture_tip), edit.tip())
        edit.draw("14789")
        edit.draw("14785")
        // A confirmation that differs shows the failure tip and saves nothing, yet the first draw
        // is kept: after the delay one more 14789 completes the set.
        assertEquals(activity.getString(R.string.set_gesture_fial_tip), edit.tip())
        assertNull(saved)
        afterWrongPatternDelay()
        edit.draw("14789")
        assertEquals("14789", saved)
    }

    @Test
    fun fifthWrongPatternFailsVerification() {
        var failed = false
        var unlocked = false
        val verify = GestureVerifyDialog(activity, "2589", {}, "user", onFailed = { failed = true }) { unlocked = true }
        verify.show()
        // Four wrong draws count the tip down from 4 to 1 without onFailed; the fifth calls it,
        // and the unlock callback never runs.
        repeat(4) {
            verify.draw("2587")
            assertFalse(failed)
            afterWrongPatternDelay()
        }
        assertEquals("Wrong pattern, 1 attempts left", verify.tip())
        verify.draw("2587")
        assertTrue(failed)
        assertFalse(unlocked)
    }
}
