/*
 * Robolectric tests of SystemWebView's bridge with no page loaded. setUp builds a HostActivity,
 * adds a bare EventFragment, creates the web view and calls initBridge with that fragment. exec
 * feeds the bridge the JSON a page's call would carry, idles the main looper and returns the
 * script that ShadowWebView last recorded, which holds the reply. syncExec answers in place, and
 * the chrome client's location and camera prompts are answered through ModalDialog buttons.
 */
package com.rentedex.jsbridge

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.PermissionRequest
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.jsbridge.plugin.core.CoreBridge
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A page's calls through window.ZYBridge: exec reaches the named plugin and the reply goes back to the page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PlatformBridgeTest {

    class HostActivity : EventActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, since AppCompat needs an AppCompat theme in
            // place when the activity is created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    private lateinit var web: SystemWebView

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = EventFragment()
        // commitNow attaches the fragment at once, before initBridge is given it.
        activity.supportFragmentManager.beginTransaction().add(fragment, "web").commitNow()
        web = SystemWebView(activity, Robolectric.buildAttributeSet().build())
        web.initBridge(fragment)
    }

    /** Runs a page's exec call and returns the script the bridge evaluated in the page. */
    private fun exec(plugin: String, action: String, params: JSONObject = JSONObject()): String {
        // Callback id 7 is what the reply script names, and params travels as a JSON string nested
        // in the outer JSON.
        web.bridge.exec(JSONObject().put("id", "7").put("plugin", plugin).put("action", action).put("params", params.toString()).toString())
        // Idling runs replies the bridge posted to the main thread before the script is read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(web).lastEvaluatedJavascript
    }

    @Test
    fun execReachesPluginAndRepliesToPage() {
        var received: JSONObject? = null
        web.onJsEvent("ping") { data, callback ->
            received = data
            // With n = 41 the handler answers pong = 42.
            callback.success(mapOf("pong" to data.optInt("n") + 1))
        }
        // data is passed as a JSON string, which the handler receives parsed.
        val script = exec("CoreBridge", "event", JSONObject().put("eventName", "ping").put("data", "{\"n\":41}"))
        assertEquals(41, received?.optInt("n"))
        assertTrue(script, script.startsWith("javascript:window.ZYJSBridgeNativeToJS && window.ZYJSBridgeNativeToJS('7','"))
        // The reply sits inside a single-quoted JS string, so its quotes appear backslashed; code
        // is the string "200".
        assertTrue(script, script.contains("\\\"code\\\":\\\"200\\\"") && script.contains("\\\"pong\\\":42"))
    }

    @Test
    fun unknownPluginOrActionGivesFuncNotExecuteError() {
        // Both an unknown plugin and a known plugin's unknown action must give code -1002.
        for ((plugin, action) in listOf("NoSuchPlugin" to "run", "CoreBridge" to "noSuchAction")) {
            val script = exec(plugin, action)
            assertTrue("$plugin.$action: $script", script.contains("\\\"code\\\":\\\"-1002\\\""))
        }
    }

    @Test
    fun canUseAnswersForRegisteredActionsUnlessExcluded() {
        // syncExec returns its answer as a string directly, with no script evaluated.
        fun canUse(plugin: String, action: String, sync: Boolean = false) = web.bridge.syncExec(
            JSONObject().put("plugin", "CoreBridge").put("action", "canUse")
                .put("params", JSONObject().put("plugin", plugin).put("action", action).put("sync", sync).toString()).toString()
        )
        assertEquals("true", canUse("CoreBridge", "refresh"))
        // canUse on itself is reported usable only when the query asks for sync.
        assertEquals("true", canUse("CoreBridge", "canUse", sync = true))
        assertEquals("false", canUse("CoreBridge", "canUse"))
        assertEquals("false", canUse("NoSuchPlugin", "refresh"))
        // excludeCanUses is read through the class, not the web view, so it is cleared in finally
        // to keep it from affecting later tests.
        CoreBridge.excludeCanUses.add("CoreBridge.refresh")
        try {
            assertEquals("false", canUse("CoreBridge", "refresh"))
        } finally {
            CoreBridge.excludeCanUses.clear()
        }
    }

    @Test
    fun callbackAnswersOnceUnlessKeptOpen() {
        var replies = 0
        web.onJsEvent("twice") { _, callback ->
            callback.success("first", finished = true)
            callback.success("second")
            callback.success("third")
            replies = 3
        }
        val script = exec("CoreBridge", "event", JSONObject().put("eventName", "twice"))
        assertEquals(3, replies)
        // the first reply keeps the context open, the second closes it, the third never reaches the page
        assertTrue(script, script.contains("second"))
    }

    @Test
    fun locationAndCameraReachAPageOnlyAsTheUserAnswers() {
        var location: Boolean? = null
        // The callback records allow, and nothing is decided until the dialog's positive button is
        // pressed.
        web.webChromeClient!!.onGeolocationPermissionsShowPrompt("https://h5.example.test") { _, allow, _ -> location = allow }
        assertNull(location)
        (ShadowDialog.getLatestDialog() as ModalDialog).bindView.positive.performClick()
        assertEquals(true, location)

        var camera: Boolean? = null
        // A minimal camera request whose grant and deny record the outcome.
        web.webChromeClient!!.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://h5.example.test")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) { camera = true }
            override fun deny() { camera = false }
        })
        assertNull(camera)
        (ShadowDialog.getLatestDialog() as ModalDialog).bindView.cancel.performClick()
        // The cancel button denies the request.
        assertEquals(false, camera)
    }
}
