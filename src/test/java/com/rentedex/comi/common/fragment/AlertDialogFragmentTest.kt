/*
 * Shows an AlertDialogFragment on a plain activity and recreates it. The fragment found under the
 * ConfirmDialog tag must still show the same message and confirm-button text.
 */
package com.rentedex.comi.common.fragment

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.rentedex.comi.lib_common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlertDialogFragmentTest {

    @Test
    fun shownAlertKeepsItsTextsWhenTheActivityIsRecreated() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        AlertDialogFragment(controller.get().supportFragmentManager, "Open in browser?", "The file opens outside the app", false, "No", "Open")
            .showDialog { }
        // Runs the pending fragment transaction so the dialog exists before recreation.
        shadowOf(Looper.getMainLooper()).idle()

        // The fragment manager builds a new instance from saved state, so the texts must survive
        // without the constructor arguments.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val restored = controller.get().supportFragmentManager.findFragmentByTag("ConfirmDialog") as AlertDialogFragment
        assertEquals("The file opens outside the app", restored.requireDialog().findViewById<TextView>(R.id.dialog_message).text.toString())
        assertEquals("Open", restored.requireDialog().findViewById<TextView>(R.id.sure_btn).text.toString())
    }
}
