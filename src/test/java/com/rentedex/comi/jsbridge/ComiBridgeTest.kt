/*
 * Drives the JavaScript bridge of SystemWebView inside a Robolectric activity, with no page
 * loaded. Tests take the objects registered as JavaScript interfaces ("ZYBridge", "comi") from the
 * shadow WebView and call them as a page would. They then idle the main looper and read the last
 * script the view evaluated to see the native answer. BridgeHostActivity records the onMessage
 * notifications the view sends, so tests can check events reported to the host.
 */
package com.rentedex.comi.jsbridge

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.PermissionRequest
import androidx.appcompat.app.AlertDialog
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.android.BaseApplicationCommon
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.WebAppInterface

/**
 * Minimal host screen for the bridge. Every onMessage call is recorded and answered with false.
 */
class BridgeHostActivity : BaseActivity() {
    val messages = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so AppCompat finds an AppCompat theme when it builds the
        // window.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    override fun onMessage(message: String?, data: Any?): Boolean {
        // A null message is stored as an empty string.
        messages += message.orEmpty()
        return false
    }
}

@RunWith(RobolectricTestRunner::class)
class ComiBridgeTest {
    init {
        // Kotlin runs init blocks and property initializers in source order, so this is set before
        // the activity and web view below are built.
        BaseApplicationCommon.instance = RuntimeEnvironment.getApplication()
    }

    private val activity = Robolectric.buildActivity(BridgeHostActivity::class.java).setup().get()
    /**
     * initBridge registers the "ZYBridge" and "comi" interfaces that the tests fetch from the
     * shadow.
     */
    private val web = SystemWebView(activity).also { it.initBridge(activity) }

    /** What a page does: a call through the "ZYBridge" interface, then the main thread runs. */
    private fun pageCall(id: String, plugin: String, action: String, params: JSONObject) {
        val bridge = shadowOf(web).getJavascriptInterface("ZYBridge") as PlatformBridge
        // params is itself a JSON string inside the envelope, so it is serialized twice, as a page
        // would send it.
        bridge.exec(JSONObject().put("id", id).put("plugin", plugin).put("action", action).put("params", params.toString()).toString())
        // Runs the work the call posted to the main thread, including the script reply, before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val lastScript get() = shadowOf(web).lastEvaluatedJavascript

    @Test
    fun pageReplyToANativeEventReachesItsHandlerThroughCoreBridgeAndIsAnswered() {
        var reply: Any? = null
        // The callback is kept until the page answers; the event itself goes out as a javascript:
        // call to ZYEventBridge with the data string escaped.
        web.jsEvent("fetchParamsFromWeb", "{\"scene\":\"call\"}") { reply = it }
        assertEquals(
            "javascript:window.ZYEventBridge && window.ZYEventBridge(\"fetchParamsFromWeb\",\"{\\\"scene\\\":\\\"call\\\"}\");",
            lastScript
        )

        // The page answers under the event name with "_m5jsreplay" appended. The reply's data
        // string is parsed and handed to the stored callback, as the sessionId check shows.
        pageCall("7", "CoreBridge", "event", JSONObject().put("eventName", "fetchParamsFromWeb_m5jsreplay").put("data", "{\"sessionId\":\"s1\"}"))

        assertEquals("s1", (reply as JSONObject).getString("sessionId"))
        // The call id "7" is echoed to ZYJSBridgeNativeToJS, and code "200" appears inside the
        // escaped JSON argument.
        assertTrue(lastScript, lastScript.startsWith("javascript:window.ZYJSBridgeNativeToJS && window.ZYJSBridgeNativeToJS('7','"))
        assertTrue(lastScript, lastScript.contains("\\\"code\\\":\\\"200\\\""))
    }

    @Test
    fun pageTakesOverTheBackKeyUntilTheNextPageStarts() {
        pageCall("1", "CoreBridge", "overrideBack", JSONObject().put("override", true))
        assertTrue(web.overrideBack)

        // A new page start clears the back-key override and is reported to the host's onMessage.
        web.webViewClient.onPageStarted(web, "http://127.0.0.1/comi/pages/index/index.html", null)

        assertFalse(web.overrideBack)
        assertTrue("onPageStarted" in activity.messages)
    }

    @Test
    fun pageCloseWebViewEventClosesTheShowingActivity() {
        (shadowOf(web).getJavascriptInterface("comi") as WebAppInterface).onCustomEventReceived("closeWebView")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownPluginOrActionIsAnsweredWithError1002AndCanUseSaysFalse() {
        pageCall("9", "NoSuchPlugin", "anything", JSONObject())
        // An unknown plugin is answered with -1002 and the localized func_not_execute text.
        assertTrue(lastScript, lastScript.contains("-1002"))
        assertTrue(lastScript, lastScript.contains(activity.getString(com.rentedex.comi.jsbridge.R.string.func_not_execute)))

        pageCall("10", "CoreBridge", "noSuchAction", JSONObject())
        // An unknown action on a known plugin gets the same -1002 answer, tagged with its own call
        // id.
        assertTrue(lastScript, lastScript.contains("'10'") && lastScript.contains("-1002"))

        val bridge = shadowOf(web).getJavascriptInterface("ZYBridge") as PlatformBridge
        // syncExec returns its answer directly as a string, with no looper step.
        fun canUse(action: String) = bridge.syncExec(
            JSONObject().put("plugin", "CoreBridge").put("action", "canUse")
                .put("params", JSONObject().put("plugin", "CoreBridge").put("action", action).toString()).toString()
        )
        assertEquals("true", canUse("back"))
        assertEquals("false", canUse("noSuchAction"))
    }

    @Test
    fun pageGetsTheCameraOnlyOnceTheUserAllows() {
        var granted: Array<String>? = null
        web.webChromeClient!!.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("http://127.0.0.1/comi/pages/index/index.html")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) { granted = resources }
            override fun deny() {}
        })
        // Nothing is granted while the dialog is still waiting for the user.
        assertNull(granted)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the positive button's work reach grant before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)
    }
}
