/*
 * Checks that ClockDialog shows and reports the state given to upState before show(), not the
 * state passed to its constructor.
 */
package com.rentedex.lib_a9im.conversation

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.rentedex.common.android.BaseApplication
import com.rentedex.lib_a9im.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ClockDialogTest {

    @Test
    fun stateUpdatedBeforeTheDialogShowsIsTheOneItShowsAndReports() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var reported: Boolean? = null
        val dialog = ClockDialog(activity, false, "FIRST_SECTION") { reported = it }
        // The constructor got false and FIRST_SECTION, so the title and the reported flag below
        // can only be true if this later state is the one used.
        dialog.upState(true, "SECOND_SECTION")
        // Called after upState, so the dialog builds its views from the updated state.
        dialog.show()

        assertEquals(activity.getString(R.string.clock_successfully), dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<View>(R.id.tv_view_clocking_results).performClick()
        // reported stays null unless the click reaches the constructor's callback, so true here
        // means the callback got the updated flag.
        assertEquals(true, reported)
    }
}
