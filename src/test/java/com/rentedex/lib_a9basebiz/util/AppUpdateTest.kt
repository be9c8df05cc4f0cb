/*
 * Feeds release JSON to AppUpdateManager.checkShell and checks both its answer and the dialogs
 * Robolectric records. Before each test, a WebViewActivity is built and tracked by ImSession,
 * because the check needs a screen to show its dialog on. check() then polls the main looper until
 * two things hold or five seconds pass: the answer has arrived and, for a true answer, an
 * UpdateDialog has appeared.
 */
package com.rentedex.lib_a9basebiz.util

import android.content.Intent
import android.os.Looper
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.WebViewActivity
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.BaseApplication
import com.rentedex.im.ImSession
import com.rentedex.lib_a9basebiz.ui.UpdateDialog
import io.realm.Realm
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The app update check: the server's release info decides whether the update dialog offers the new version. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AppUpdateTest {

    @Before
    fun setUp() {
        // Realm is initialised first. PadBaseActivity's static lastOpenTime map is then emptied by
        // reflection before any screen is built, so open times recorded by earlier tests do not
        // remain.
        Realm.init(RuntimeEnvironment.getApplication())
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val intent = Intent().putExtra("pageInfo", StackPageInfo("https://h5.example.test/app/index.html"))
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // the app (App.initThings) tracks its screens from the start; each test starts a fresh application
        ImSession.trackActivities(activity)
    }

    /**
     * Returns what checkShell reports, or null if nothing arrives within five seconds. A true
     * answer keeps the loop running until the latest dialog is an UpdateDialog, so the caller can
     * inspect the dialog right away.
     */
    private fun check(release: JSONObject): Boolean? {
        var offered: Boolean? = null
        AppUpdateManager.checkShell(release.toString(), isCancelable = false).observe { offered = it }
        // the check waits for a screen to show its dialog on, polling every 500 ms
        val end = System.currentTimeMillis() + 5_000
        // Example: if true arrives after 600 ms but the dialog shows after 1 200 ms, the loop
        // keeps sleeping 50 ms and idling the looper until the dialog is there. It therefore
        // returns after about 1 200 ms.
        while (System.currentTimeMillis() < end && (offered == null || offered == true && ShadowDialog.getLatestDialog() !is UpdateDialog)) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return offered
    }

    @Test
    fun forcedReleaseOpensTheUpdateDialog() {
        // A release with updateType 1, checked with isCancelable = false, must be offered. The
        // dialog's title and content are then expected to come from latestVersion and description.
        val release = JSONObject().put("updateType", 1).put("latestVersion", "2.6.0").put("description", "Faster start")
            .put("id", "a9-260").put("downloadUrl", "http://127.0.0.1:9/a9.apk")
        assertEquals(true, check(release))
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
        assertTrue(dialog.isShowing)
        assertEquals("New version V2.6.0", dialog.bindView.title.text.toString())
        assertEquals("Faster start", dialog.bindView.content.text.toString())
    }

    @Test
    fun ordinaryReleaseOffersNothingOnACancelableCheck() {
        var offered: Boolean? = null
        // No isCancelable argument is passed here, so checkShell's default applies. With
        // updateType 0, the answer must be false and no UpdateDialog may appear.
        AppUpdateManager.checkShell(JSONObject().put("updateType", 0).put("latestVersion", "2.6.0").toString()).observe { offered = it }
        val end = System.currentTimeMillis() + 5_000
        // Unlike check(), this loop stops on any answer, because no dialog is awaited.
        while (offered == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(false, offered)
        assertFalse(ShadowDialog.getLatestDialog() is UpdateDialog)
    }
}
