/*
 * Shows a ConfirmSpannableDialogFragment with a spannable message and recreates the activity. The
 * fragment restored under its tag must still show the same message text.
 */
package com.rentedex.comi.common.fragment

import android.os.Looper
import android.text.SpannableString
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
class ConfirmSpannableDialogFragmentTest {

    @Test
    fun shownDialogKeepsItsMessageWhenTheActivityIsRecreated() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // Only the message's plain text is compared below; its spans are not checked.
        ConfirmSpannableDialogFragment("Delete", SpannableString("Delete this chat?"), false, "", "")
            .show(controller.get().supportFragmentManager, "confirm")
        shadowOf(Looper.getMainLooper()).idle()

        // The restored fragment is a new instance made by the fragment manager, not the one built
        // here.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val restored = controller.get().supportFragmentManager.findFragmentByTag("confirm") as ConfirmSpannableDialogFragment
        assertEquals("Delete this chat?", restored.requireDialog().findViewById<TextView>(R.id.dialog_message).text.toString())
    }
}
