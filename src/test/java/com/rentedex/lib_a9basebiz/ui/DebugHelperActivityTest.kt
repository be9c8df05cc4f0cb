/*
 * Opens the debug helper screen and checks its title and its build information. At least one of
 * the rows in its content list must start with the system-version label. The test then taps the
 * log entry and expects two changes: the global debugTag turns on, and LogManager writes to file
 * at VERBOSE level.
 */
package com.rentedex.lib_a9basebiz.ui

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.debugTag
import com.rentedex.common.log.LogManager
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_titlebar.TitledLinearLayout
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DebugHelperActivityTest {

    @Test
    fun showsTheBuildAndTurnsOnFullLogging() {
        Realm.init(RuntimeEnvironment.getApplication())
        // debugTag is global state, so it is reset first. That way the click below is the only
        // thing that can turn it on.
        debugTag = false
        val activity = Robolectric.buildActivity(DebugHelperActivity::class.java).setup().get()
        val content = activity.findViewById<LinearLayout>(R.id.ll_content)
        // The content list sits directly inside a TitledLinearLayout, and the screen's title is
        // read from that layout's titleTv.
        val screen = content.parent as TitledLinearLayout
        assertEquals("调试帮助", screen.titleTv.text.toString())
        // Every child of the content list is cast to TextView. A child of any other view type
        // would make this check throw rather than fail.
        assertTrue((0 until content.childCount).any { (content.getChildAt(it) as TextView).text.startsWith("system-version：") })
        activity.findViewById<View>(R.id.log).performClick()
        assertTrue(debugTag)
        assertEquals(Log.VERBOSE, LogManager.writeToFileLevel)
    }
}
