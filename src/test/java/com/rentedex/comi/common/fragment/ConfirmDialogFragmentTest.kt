/*
 * After the activity is recreated, a second showDialog call must return the dialog the fragment
 * manager restored under the ConfirmDialog tag, not another one.
 */
package com.rentedex.comi.common.fragment

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmDialogFragmentTest {

    @Test
    fun showDialogAfterRecreationHandsBackTheRestoredDialog() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ConfirmDialogFragment.showDialog(controller.get().supportFragmentManager, "", "No network", false, "", "OK")
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val fragmentManager = controller.get().supportFragmentManager
        // Same arguments as the first call; assertSame needs the very instance found by tag.
        val shown = ConfirmDialogFragment.showDialog(fragmentManager, "", "No network", false, "", "OK")
        assertSame(fragmentManager.findFragmentByTag("ConfirmDialog"), shown)
        shown!!.dismiss()
    }
}
