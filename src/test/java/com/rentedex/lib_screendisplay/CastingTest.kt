/*
 * Tests screen casting with LelinkServiceManager. announce makes a receiver visible to discovery
 * and withdraw removes it. The LelinkServiceInfo and DeviceSearchActivity.plays record connection
 * and play state. Each test initialises Realm and grants phone-state and storage permissions
 * before building activities. Each test undoes its announce or activity tracking at the end. The
 * second test does this in a finally block, so a failing assertion still clears it.
 */
package com.rentedex.lib_screendisplay

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.hpplay.sdk.source.browse.api.LelinkServiceManager
import com.rentedex.cmp.lib_screendisplay.R
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.ImSession
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Wireless screen casting: the search screen lists a receiver found on the network and a tap starts mirroring to it (casting SDK stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CastingTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun findsAReceiverAndStartsMirroringToIt() {
        val app = BaseApplication.instance
        Realm.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Robolectric records the started intent instead of launching it, so the test reads it
        // back and builds DeviceSearchActivity from it.
        ScreenDisplayUtil.startScreenDisplay(caller)
        val open = shadowOf(caller).nextStartedActivity
        assertEquals(DeviceSearchActivity::class.java.name, open.component?.className)

        val screen = Robolectric.buildActivity(DeviceSearchActivity::class.java, open).setup().get()
        val tv = LelinkServiceInfo("Meeting room TV", "tv.local", 1)
        // The receiver is announced after the screen is set up, so the test checks that a receiver
        // found later is added to the list. idle runs the work posted to the main looper.
        LelinkServiceManager.announce(tv)
        idle()
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        // The decor view is laid out by hand at 480x800 because RecyclerView creates row views
        // only during layout. Without this, getChildAt(0) would be null.
        screen.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
        }
        assertEquals(1, list.adapter?.itemCount)
        val row = list.getChildAt(0)
        assertEquals("Meeting room TV", row.findViewById<TextView>(R.id.name).text.toString())

        // A tap on the row is expected to connect to the receiver and mark play as started for it.
        row.performClick()
        idle()
        assertTrue(tv.isConnect)
        assertEquals(DeviceSearchActivity.PLAY_STATE_START, DeviceSearchActivity.plays[tv])
        // withdraw removes the receiver, so later tests do not see it.
        LelinkServiceManager.withdraw(tv)
    }

    @Test
    fun aSecondSearchScreenOverTheFirstClosesWithoutACrash() {
        val app = BaseApplication.instance
        Realm.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val open = Intent(app, DeviceSearchActivity::class.java)
        // The first search screen is handed to trackActivities. A second screen created over it is
        // expected to be finishing after create, and destroy checks that tearing it down does not
        // throw.
        ImSession.trackActivities(Robolectric.buildActivity(DeviceSearchActivity::class.java, open).setup().get())
        try {
            val second = Robolectric.buildActivity(DeviceSearchActivity::class.java, open).create()
            assertTrue(second.get().isFinishing)
            second.destroy()
        } finally {
            // Passing null clears the tracking, which would otherwise keep this screen for later
            // tests.
            ImSession.trackActivities(null)
        }
    }
}
