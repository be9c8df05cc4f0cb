/*
 * Tests TitledLinearLayout's title bar and the selected state of LeftButtonParams. The right-hand
 * default button is made lazily: rightLL stays empty until rightDefaultTv is first read, and later
 * reads return the same view. reset is expected to restore the title position, back button, right
 * buttons, divider and background after they change. The left-button test checks that setSelected
 * skips restyling when the state has not changed, unless its second argument is false.
 */
package com.rentedex.lib_titlebar

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TitledLinearLayoutTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val bar = TitledLinearLayout(activity).also { activity.setContentView(it) }

    @Test
    fun titleBarShowsTitleAndCreatesRightButtonOnFirstRead() {
        bar.titleTv.text = "Chats"
        assertEquals(0, bar.rightLL.childCount)
        // The first read adds the view to rightLL. The second read must return it without adding
        // another.
        val button = bar.rightDefaultTv!!
        assertSame(button, bar.rightLL.getChildAt(0))
        assertSame(button, bar.rightDefaultTv)
        assertEquals(1, bar.rightLL.childCount)
        assertEquals("Chats", bar.titleTv.text.toString())
        assertEquals(View.VISIBLE, bar.backLL.visibility)
    }

    @Test
    fun startPositionHidesBackAndResetRestoresTheDefaults() {
        // The Start position hides the back button.
        bar.titlePosition = TitledLinearLayout.Start
        assertEquals(View.GONE, bar.backLL.visibility)
        // Read only for its side effect of adding a right image view, which reset must remove.
        bar.rightDefaultIv
        // setForceDark hides the divider, and reset must show it again.
        bar.setForceDark()
        assertEquals(View.GONE, bar.divider.visibility)

        bar.reset()
        assertEquals(TitledLinearLayout.MIDDLE, bar.titlePosition)
        assertEquals(View.VISIBLE, bar.backLL.visibility)
        assertEquals(0, bar.rightLL.childCount)
        assertEquals(View.VISIBLE, bar.divider.visibility)
        // The expected color comes from the same resource and getColorSafety helper as the default
        // background.
        assertEquals(activity.getColorSafety(R.color.bg_l1_default), bar.getDefBgColor())
    }

    @Test
    fun leftButtonSwitchesStyleAndSkipsAReselectOfTheShownState() {
        val params = LeftButtonParams().apply {
            text = "Home"
            activeText = "Home!"
            activeTextColor = "#FF0000"
        }
        val view = LeftButtonParams.getLeftInstance(activity)
        // setSelected styles the view assigned to buttonView.
        params.buttonView = view

        // Selecting shows the active text and the active color parsed from the hex string, where
        // #FF0000 equals Color.RED.
        params.setSelected(true, true)
        assertEquals("Home!", view.tv.text.toString())
        assertEquals(Color.RED, view.tv.currentTextColor)
        assertEquals(true, view.isStateSelected)

        view.tv.text = "changed"
        // After the text is changed by hand, selecting again with true leaves it alone because the
        // state already matches. Passing false restyles anyway.
        params.setSelected(true, true)
        assertEquals("changed", view.tv.text.toString())
        params.setSelected(true, false)
        assertEquals("Home!", view.tv.text.toString())

        // Deselecting restores the plain text and clears the selected flag.
        params.setSelected(false, true)
        assertEquals("Home", view.tv.text.toString())
        assertEquals(false, view.isStateSelected)
    }
}
