/*
 * Follows caller ID from its switch on the Mine screen to the floating card shown during a ringing
 * call. Ticking the checkbox requests four phone and contact permissions and opens the overlay
 * settings page; the test then grants both, as a user would. A ringing broadcast to
 * IncomingCallReceiver starts FloatCallService. The test builds the service from that start intent
 * and finds the card among the views added to its window manager. An idle broadcast then yields a
 * second start command that hides the card.
 */
package com.rentedex.collie

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.rentedex.collie.broadcast_receiver.IncomingCallReceiver
import com.rentedex.collie.service.FloatCallService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class CallerIdTest {
    private val app = ComiSession.app

    init {
        ComiSession.start()
    }

    @After
    fun tearDown() = ComiSession.stop()

    @Test
    fun callerIdSwitchedOnInMineShowsTheColleaguesCardUntilTheCallEnds() {
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        mine.findViewById<View>(R.id.caller_id_cb).performClick()
        val needs = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        assertEquals(needs.toList(), shadowOf(mine).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(mine).nextStartedActivity.action)
        // what the user allows on the system's pages
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(*needs)
        // Both broadcasts carry the same incoming number; only the state changes.
        fun phoneState(state: String) = Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000002")

        IncomingCallReceiver().onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING))
        val show = shadowOf(app).nextStartedService
        assertEquals(FloatCallService::class.java.name, show.component!!.className)
        // Robolectric records started services instead of running them, so the service is built
        // from the captured intent and given start id 1.
        val service = Robolectric.buildService(FloatCallService::class.java, show).create().startCommand(0, 1).get()
        // single fails if no added view, or more than one, holds R.id.tv_user_name, so the card
        // must be added exactly once.
        val card = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java)).views.single { it.findViewById<View>(R.id.tv_user_name) != null }
        // The card is not expected to be visible at once, so waitFor retries the check until it
        // passes or gives up.
        assertTrue(ComiSession.waitFor { card.visibility == View.VISIBLE })
        assertEquals("Bob Li  Mobile Team / Android Developer", card.findViewById<TextView>(R.id.tv_user_name).text.toString())

        IncomingCallReceiver().onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_IDLE))
        // The idle broadcast only records a start intent; handing it to the running service as
        // start id 2 must set the card to GONE.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        assertEquals(View.GONE, card.visibility)
    }
}
