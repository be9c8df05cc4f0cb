/*
 * Drives each Comi bridge plugin the way a web page would. ComiSession.pageCall hands a JSON call
 * to a SystemWebView's ZYBridge interface, idles the main looper, and returns the last script the
 * web view evaluated, which is the plugin's answer. Most tests use the input-bar web screen, built
 * per test instance after ComiSession.start has pointed the SDK at the local server and signed in.
 * Others build a plain web screen or a drawer host. Assertions check the returned script, started
 * activities, shown dialogs or shared SDK state such as the logout event.
 */
package com.rentedex.collie

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.rentedex.collie.ui.main.InputWebActivity
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.viewmodel.LogoutLiveData
import com.rentedex.comi.common.viewmodel.bean.MessageEvent
import com.rentedex.comi.http.TokenManager
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.jsbridge.SystemWebView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A page with the side drawer's layout, as the drawer plugin's host. */
class SideDrawerHostActivity : BaseActivity() {
    /**
     * Set in onCreate, so it can only be used once the activity has been set up.
     */
    lateinit var web: SystemWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_side_drawer)
        // The web view is bridged to this activity but not added to the content view; the drawer
        // it acts on comes from activity_side_drawer.
        web = SystemWebView(this).also { it.initBridge(this) }
    }
}

/** Each Comi bridge plugin, called by a page in the input-bar web screen. */
@RunWith(RobolectricTestRunner::class)
class ComiPluginsTest {
    /**
     * Kotlin runs initializers in declaration order, so this must precede the activity property:
     * the server and sign-in exist before the screen loads its URL.
     */
    init {
        ComiSession.start()
    }

    /**
     * The url extra is built from the base URL that start has just set.
     */
    private val activity = Robolectric.buildActivity(
        InputWebActivity::class.java,
        Intent(ComiSession.app, InputWebActivity::class.java).putExtra("url", UrlConfigManager.getFullUrl("main", ComiSession.app))
    ).setup().get()
    private val web = activity.getMBinding().webWebview

    @After
    fun tearDown() = ComiSession.stop()

    /**
     * Defaults to the input-bar screen's web view; view lets a test aim at another screen's.
     */
    private fun pageCall(plugin: String, action: String, params: JSONObject = JSONObject(), view: SystemWebView = web) =
        ComiSession.pageCall(view, plugin, action, params)

    @Test
    fun coreEventReplyStartsTheVoiceCallWithThePagesSession() {
        // The call button is pressed first; the page's event reply then supplies the session data
        // the call starts with.
        activity.findViewById<View>(R.id.ll_call).performClick()
        // data is a JSON string inside params, not a nested object; its sessionId s1 must reach
        // the started call.
        pageCall("CoreBridge", "event", JSONObject().put("eventName", "fetchParamsFromWeb_m5jsreplay")
            .put("data", "{\"assistantId\":\"ast1000001\",\"chatSessionId\":\"c1\",\"assistantCode\":\"comi\",\"sessionId\":\"s1\"}"))

        // Fails if nothing was started for a result.
        val call = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VoiceCallActivity::class.java.name, call.intent.component!!.className)
        assertEquals(10002, call.requestCode)
        assertEquals("s1", call.intent.getStringExtra("sessionId"))
    }

    @Test
    fun inputPluginHandsTheTypedQuestionToThePage() {
        // Must come before recordInput, which reads InputPlugin.inputCallback with !! and throws
        // if the page has not registered.
        pageCall("InputPlugin", "registerInput")
        val sent = ComiSession.recordInput(activity)
        // The keyboard button switches the bar to text entry before the text is typed and sent.
        activity.findViewById<View>(R.id.iv_keyboard).performClick()
        activity.findViewById<EditText>(R.id.edit_text).setText("Who is Bob Li?")
        activity.findViewById<View>(R.id.iv_send).performClick()

        // single fails unless exactly one message was handed on; typed text is flagged as not from
        // audio recognition.
        val message = JSONObject(sent.single())
        assertEquals("send", message.getString("type"))
        assertEquals("Who is Bob Li?", message.getString("value"))
        assertEquals(false, message.getBoolean("isFromAudioRecognize"))
    }

    @Test
    fun dialogPluginAnswersTheButtonTheUserPressed() {
        // defaultDialog selects the layout whose title and content views are read below.
        pageCall("DialogPlugin", "showDialog", JSONObject().put("dialogName", "defaultDialog").put("title", "Leave?").put("message", "Unsaved"))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Leave?", dialog.findViewById<TextView>(R.id.dialog_title).text.toString())
        assertEquals("Unsaved", dialog.findViewById<TextView>(R.id.common_dialog_content).text.toString())
        dialog.findViewById<View>(R.id.sure_btn).performClick()
        // Idling runs the plugin's reply before the web view's last script is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(web).lastEvaluatedJavascript, shadowOf(web).lastEvaluatedJavascript.contains("sure"))
    }

    @Test
    fun loginPluginGivesTheSessionCookieAndLogsOut() {
        val script = pageCall("LoginPlugin", "getToken")
        // The answer must carry the signed-in token followed by a semicolon, as in a cookie
        // string.
        assertTrue(script, script.contains("cookie") && script.contains(TokenManager.tokenMap["SY_ACCESS_TOKEN"] + ";"))

        // Posts LOGOUT on the shared LogoutLiveData; ComiSession.start clears it before the next
        // test.
        pageCall("LoginPlugin", "logout")
        assertEquals(MessageEvent.Type.LOGOUT, LogoutLiveData.logoutLiveData.value!!.type)
    }

    @Test
    fun servicePluginKeepsContainerDataForAnotherPage() {
        // store keeps data under the key, and fetch returns it in its answer script.
        pageCall("ServicePlugin", "syncContainerData", JSONObject().put("key", "chat").put("action", "store").put("data", "draft 1"))
        val script = pageCall("ServicePlugin", "syncContainerData", JSONObject().put("key", "chat").put("action", "fetch"))
        assertTrue(script, script.contains("draft 1"))
    }

    @Test
    fun plainWebScreenWithAnUnknownColourGivesThePageItsTodoTasksEachTime() {
        // The colour extra is given in rgb() form, and the screen must still set up.
        val plain = Robolectric.buildActivity(PurityWebActivity::class.java, Intent(ComiSession.app, PurityWebActivity::class.java)
            .putExtra("url", UrlConfigManager.getFullUrl("main", ComiSession.app)).putExtra("webviewBgRgb", "rgb(67,121,255)")).setup().get()
        val page = plain.findViewById<SystemWebView>(R.id.web_webview)
        // Called twice; the second answer must still carry tasks.
        pageCall("ServicePlugin", "getTodoTasks", view = page)
        val script = pageCall("ServicePlugin", "getTodoTasks", view = page)
        assertTrue(script, script.contains("tasks"))
    }

    @Test
    fun speechPluginReadsTheAnswerAloudAndReportsTheEnd() {
        // Saves the speechConfig entry before the plugin is initialised.
        ComiSession.loadSpeechConfig()
        pageCall("SpeechPlugin", "initSpeech")
        val text = "Bob Li is the Android Developer."
        pageCall("SpeechPlugin", "speechContent", JSONObject().put("content", text))
        // The page learns the reading has ended through a script carrying utteranceId.
        assertTrue(ComiSession.waitFor { shadowOf(web).lastEvaluatedJavascript.orEmpty().contains("utteranceId") })
        // The engine got the words alone, not their JSON quotes: its audio (16 kHz silence, 3200 bytes a character) is as long as the text.
        assertTrue(ComiSession.waitFor { ComiSession.app.cacheDir.listFiles()!!.any { it.name.endsWith(".wav") && it.length() == 44L + 3200 * text.length } })
    }

    @Test
    fun systemUiPluginTellsTheDeviceTypeAndKeepsPageParams() {
        assertTrue(pageCall("SystemUiPlugin", "getDeviceType").contains("Android"))

        pageCall("SystemUiPlugin", "initWebPageParams", JSONObject().put("assistantId", "ast1000001"))
        // Each page param is kept in the activity's cache and read back by key.
        assertEquals("ast1000001", activity.getCache("assistantId"))
    }

    @Test
    fun sideDrawerPluginOpensTheDrawer() {
        // The plugin acts on the activity its web view is bridged to, here the drawer host.
        val host = Robolectric.buildActivity(SideDrawerHostActivity::class.java).setup().get()
        pageCall("SideDrawerPlugin", "openDrawer", view = host.web)
        val drawer = host.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer slides in as frames are drawn; Robolectric draws none, so each step scrolls it on.
        assertTrue(ComiSession.waitFor { drawer.computeScroll(); drawer.isDrawerOpen(host.findViewById<View>(R.id.nav_view)) })
    }
}
