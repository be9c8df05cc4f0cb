/*
 * Calls each plugin action through the web container's bridge, as a page would, and checks the
 * reply or the side effect it leaves. setUp gives every test a fresh WebViewActivity and its
 * FragmentWeb. exec sends the call, drains the main looper and parses the reply out of the script
 * evaluated in the WebView. Tests install static hooks on ChatPlugin, MeetingPlugin and
 * FragmentWeb to catch hand-overs, and tearDown clears them. Screens that plugins open are read
 * back with nextStartedActivity, and dialogs with ShadowDialog.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.content.ClipboardManager
import android.content.Context
import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.MediaStore
import android.view.View
import android.widget.RadioGroup
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer
import android.os.Looper
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.WebViewActivity
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventFragment
import com.rentedex.common.utils.Disposable
import com.rentedex.common.view.CommonSelectDialog
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.share.ui.ShareUI
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

/** Each plugin's actions are reached from a page's window.ZYBridge.exec call in the web container and answer the page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BridgePluginsTest {

    /**
     * Built anew in setUp for each test.
     */
    private lateinit var activity: WebViewActivity
    private lateinit var fragment: FragmentWeb

    @Before
    fun setUp() {
        Realm.init(RuntimeEnvironment.getApplication())
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Every test starts on the same page, so each plugin call comes from a page inside the
        // container.
        val intent = Intent().putExtra("pageInfo", StackPageInfo("https://h5.example.test/app/index.html"))
        activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        idle()
        fragment = activity.fragment as FragmentWeb
    }

    @After
    fun tearDown() {
        // These hooks are static, so a value left by one test would reach the next; clearing them
        // after each test prevents that.
        ChatPlugin.startMyGroupList = null
        MeetingPlugin.showJoinMeeting = null
        FragmentWeb.thirdPartyShareShowAction = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The page's call; returns the reply the page got ({code, data | message}), or null when none came. */
    private fun exec(plugin: String, action: String, params: Any = JSONObject()): JSONObject? {
        val web = fragment.webView!!
        // Gives the shadow WebView a history entry before each call.
        shadowOf(web).pushEntryToHistory("")
        web.bridge.exec(JSONObject().put("id", "1").put("plugin", plugin).put("action", action).put("params", params.toString()).toString())
        idle()
        // The reply script passes the call id and the reply as single-quoted string arguments; no
        // script, or one for another id, yields null.
        val script = shadowOf(web).lastEvaluatedJavascript ?: return null
        if (!script.contains("('1','")) return null
        // The reply text lies between "('1','" and the last "','", still escaped as a JavaScript
        // string.
        val raw = script.substringAfter("('1','").substringBeforeLast("','")
        // Wrapping the text as a JSON array element lets JSONArray undo the escapes after \' is
        // turned back into '; for example, {\"code\":\"200\"} becomes ["{\"code\":\"200\"}"],
        // whose element parses to {"code":"200"}.
        return JSONObject(JSONArray("[\"" + raw.replace("\\'", "'") + "\"]").getString(0))
    }

    /**
     * A null reply fails too, because optString is never reached and the expected "200" is
     * compared with null.
     */
    private fun JSONObject?.ok() = assertEquals(toString(), "200", this?.optString("code"))

    @Test
    fun coreBridgeBackClosesTheLastPage() {
        exec("CoreBridge", "back")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dataPluginKeepsWhatThePageSets() {
        // A value the page sets is both answered back by get and stored in DataManager under the
        // same key.
        exec("DataPlugin", "set", JSONObject().put("key", "draft").put("value", "hello")).ok()
        val got = exec("DataPlugin", "get", JSONObject().put("key", "draft"))
        got.ok()
        assertEquals("hello", got!!.optString("data"))
        assertEquals("hello", DataManager.getString("draft"))
    }

    @Test
    fun aiPluginStoresTheStateAndRecognisesSpeech() {
        exec("AIPlugin", "setAIState", JSONObject().put("state", false)).ok()
        assertFalse(exec("AIPlugin", "getAIState")!!.getJSONObject("data").getBoolean("state"))
        // isSupportAI answers false here.
        assertFalse(exec("AIPlugin", "isSupportAI")!!.getJSONObject("data").getBoolean("value"))
        // The phrase handed to MyRecognizer.speak is what startSpeechRecognition is expected to
        // report as its text, marked complete.
        MyRecognizer.speak("open my expenses")
        val heard = exec("AIPlugin", "startSpeechRecognition")!!.getJSONObject("data")
        assertEquals("open my expenses", heard.getString("text"))
        assertTrue(heard.getBoolean("complete"))
    }

    @Test
    fun themePluginSetsAndReadsTheTheme() {
        exec("ThemePlugin", "setTheme", JSONObject().put("theme", "dark")).ok()
        assertEquals("dark", exec("ThemePlugin", "getTheme")!!.getJSONObject("data").getString("theme"))
        // isSupportThemeSetting answers 1 when theme setting is supported.
        assertEquals(1, exec("ThemePlugin", "isSupportThemeSetting")!!.getJSONObject("data").getInt("value"))
    }

    @Test
    fun devicePluginCopiesAndDescribesTheDevice() {
        exec("DevicePlugin", "setClipboard", JSONObject().put("value", "copied text")).ok()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // setClipboard writes the system clipboard, and getClipboard reads the same text back from
        // it.
        assertEquals("copied text", clipboard.primaryClip?.getItemAt(0)?.text.toString())
        assertEquals("copied text", exec("DevicePlugin", "getClipboard")!!.optString("data"))
        val info = exec("DevicePlugin", "getDeviceInfo")!!.getJSONObject("data")
        assertEquals("Android", info.getString("deviceOs"))
        assertEquals(45, info.getInt("titleBarHeight"))
    }

    @Test
    fun nativeTitlePluginSetsTheTitleBar() {
        exec("NativeTitlePlugin", "setTitle", JSONObject().put("title", "Expenses")).ok()
        // the title is applied after a 100 ms debounce on a background timer
        Thread.sleep(300)
        // After the sleep, draining the looper runs the title update that the timer posted.
        idle()
        // The title lands in the title bar's text view, not in the page.
        assertEquals("Expenses", fragment.titledLL.titleTv.text.toString())
    }

    @Test
    fun chatAndMeetingPluginsHandOverToTheAppHooks() {
        // ChatPlugin needs the IM settings stored under ucSetting before it hands over to its
        // hook.
        DataManager.set("ucSetting", JSONObject().put("token", "im-token").put("appKey", "local-im-app").toString())
        var opened: EventFragment? = null
        // The hook receives the fragment that made the call, which the identity check below
        // compares.
        ChatPlugin.startMyGroupList = { opened = it }
        // No reply is checked here; only the hand-over matters.
        exec("ChatPlugin", "openGroupChatList")
        assertTrue(opened === fragment)
        var joined = false
        MeetingPlugin.showJoinMeeting = { joined = true }
        exec("MeetingPlugin", "showJoinMeeting").ok()
        assertTrue(joined)
    }

    @Test
    fun sharePluginShowsTheShareIcon() {
        var shown: Boolean? = null
        // The hook receives the canShare flag from the page.
        FragmentWeb.thirdPartyShareShowAction = { shown = it }
        exec("SharePlugin", "showShareIcon", JSONObject().put("canShare", true)).ok()
        assertEquals(true, shown)
    }

    @Test
    fun sharePluginOffersALinkOnlyWhereThisDeviceCanShareIt() {
        // The call is answered with 200 before the share sheet exists.
        exec("SharePlugin", "shareLink", JSONObject().put("title", "Expenses").put("url", "https://h5.example.test/app/expenses")).ok()
        // the sheet is queued through a background timer before it shows on the main thread
        repeat(100) { if (ShadowDialog.getLatestDialog() !is ShareUI) { Thread.sleep(50); idle() } }
        // neither WeChat nor IM here: the system's share sheet only
        assertEquals(listOf("other"), (ShadowDialog.getLatestDialog() as ShareUI).info.pendingShareItems.map { it.id })
    }

    @Test
    fun sharePluginsSelectDialogAnswersThePickedOption() {
        // Each option has a name that is shown and data that is sent back to the page once picked.
        exec("SharePlugin", "showPermissionDialog", JSONObject().put("content", "Who may see it?")
            .put("options", JSONArray().put(JSONObject().put("name", "Only me").put("data", "self"))))
        val dialog = ShadowDialog.getLatestDialog() as CommonSelectDialog
        // one option, none checked yet: confirming waits for a pick
        dialog.findViewById<View>(com.rentedex.common.R.id.dialog_select_sure).performClick()
        assertTrue(dialog.isShowing)
        // Clicking the first radio button checks the only option, so the next confirm goes
        // through.
        dialog.findViewById<RadioGroup>(com.rentedex.common.R.id.dialog_select_options_rg).getChildAt(0).performClick()
        dialog.findViewById<View>(com.rentedex.common.R.id.dialog_select_sure).performClick()
        idle()
        // The picked option's data, "self", is in the reply the page got.
        assertTrue(shadowOf(fragment.webView!!).lastEvaluatedJavascript, shadowOf(fragment.webView!!).lastEvaluatedJavascript.contains("self"))
    }

    @Test
    fun videoAndPhonePluginsOpenTheirScreens() {
        // The video player screen is identified by its class name.
        exec("VideoPlugin", "play", JSONObject().put("path", "file:///sdcard/a.mp4")).ok()
        assertEquals("com.rentedex.lib_a9basebiz.ui.A9VideoPlayerActivity", shadowOf(activity).nextStartedActivity.component?.className)
        // The phone number goes straight into a tel: URI; this call's reply is not checked.
        exec("PhonePlugin", "callPhone", JSONObject().put("phonenumber", "13800000001"))
        assertEquals("tel:13800000001", shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun captureScreenAndMediaPluginsOpenTheirScreens() {
        // Granting these permissions up front lets each plugin open its screen at once, without
        // first asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        exec("CaptureLocationPlugin", "takePicture", JSONObject().put("userName", "Alice"))
        assertEquals("com.rentedex.lib_videorecord.VideoRecordActivity", shadowOf(activity).nextStartedActivity.component?.className)
        // maxRecordSeconds is passed on as the long extra videoMaxLength.
        exec("VideoPlugin", "record", JSONObject().put("maxRecordSeconds", 15))
        assertEquals(15L, shadowOf(activity).nextStartedActivity.getLongExtra("videoMaxLength", 0))
        // MediaPlugin uses the system camera intent rather than the app's own recorder.
        exec("MediaPlugin", "takePicture")
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivity.action)
        exec("ScreenDisplayPlugin", "open").ok()
        assertEquals("com.rentedex.lib_screendisplay.DeviceSearchActivity", shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun locationPluginAnswersTheDevicesFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // An enabled GPS provider with a last known fix gives the plugin a location to answer
        // without waiting for an update.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.23; longitude = 121.47; time = 1000 })
        val reply = exec("AMapLocationPlugin", "getLocation", JSONObject().put("mode", "2"))
        // A reply without data fails with the whole reply as the message.
        val fix = reply!!.optJSONObject("data") ?: throw AssertionError(reply.toString())
        assertEquals(31.23, fix.getDouble("latitude"), 1e-6)
        assertEquals(121.47, fix.getDouble("longitude"), 1e-6)
    }

    @Test
    fun statePluginsAnswerThePage() {
        // Only that touchId is a boolean is checked: getBoolean throws otherwise, and its value is
        // not asserted.
        exec("BiometricPlugin", "supportTypes")!!.getJSONObject("data").getBoolean("touchId")
        exec("GestureLockPlugin", "getGestureStates").ok()
        // with no gesture password set, verification fails at once instead of leaving the page waiting
        assertEquals("-2", exec("GestureLockPlugin", "verifyGestureLock")?.optString("code"))
        // The language list comes back empty here.
        assertEquals(0, exec("LanguagePlugin", "getList")!!.getJSONArray("data").length())
        // Seeking with nothing playing is answered with the message "not playing".
        assertEquals("not playing", exec("AudioPlugin", "seekTo", JSONObject().put("seek", 10))!!.optString("message"))
        // No location permission was granted in this test, so markLocation must first ask for fine
        // location.
        exec("MarkLocationPlugin", "markLocation", JSONObject().put("showMap", "1"))
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // Robolectric's device has no print service
        assertTrue(exec("PrintPlugin", "isCanPrint", JSONObject().put("path", "file:///sdcard/none.pdf"))!!.optString("message").contains("not support print"))
    }

    @Test
    fun scanPluginEncodesTextAsQrImage() {
        // The data to encode is JSON text that includes a null, and the QR image comes back as a
        // string.
        val image = exec("ScanPlugin", "encode", JSONObject().put("data", "{\"id\":7,\"x\":null}"))!!.getJSONObject("data").getString("image")
        assertTrue(image.length > 100)
    }

    @Test
    fun userPluginAnswersTheStoredLoginUser() {
        // getLoginUserInfo answers from the loginUser record stored here.
        DataManager.set("loginUser", JSONObject().put("userId", "usr1000001").put("userName", "Alice Wang").toString(), false)
        assertEquals("Alice Wang", exec("UserPlugin", "getLoginUserInfo")!!.getJSONObject("data").getString("userName"))
        var sandbox: JSONObject? = null
        // The hook receives the call's params; it is reset at the end of this test, not in
        // tearDown.
        UserPlugin.sandBoxLoginAction = { sandbox = it }
        exec("UserPlugin", "sandBoxLogin", JSONObject().put("host", "https://box.example.test").put("appName", "crm")).ok()
        assertEquals("crm", sandbox?.optString("appName"))
        UserPlugin.sandBoxLoginAction = null
    }

    @Test
    fun requestCancelStopsOnlyTheNamedRequests() {
        // A Disposable that only records whether dispose was called.
        class Job : Disposable {
            var disposed = false
            override fun dispose() { disposed = true }
            override fun isDisposed() = disposed
        }
        val a = Job()
        val b = Job()
        val unnamed = Job()
        // Three jobs, one with an empty id, so the test can show that unnamed jobs are not
        // matched.
        RequestPlugin.jobs.addAll(listOf(RequestPlugin.RequestJob("a", a), RequestPlugin.RequestJob("b", b), RequestPlugin.RequestJob("", unnamed)))
        try {
            // Only jobs whose id appears in requestIds are disposed: "a" is, "b" and the unnamed
            // job are not.
            exec("RequestPlugin", "cancel", JSONObject().put("requestIds", JSONArray().put("a"))).ok()
            assertTrue(a.disposed)
            assertFalse(b.disposed || unnamed.disposed)
        } finally {
            // jobs is a static list shared by all tests, so it is emptied even when an assert
            // fails.
            RequestPlugin.jobs.clear()
        }
    }

    @Test
    fun missingParametersAnswerWithThePluginsError() {
        // A missing required parameter is answered with code -1001 and a message that names the
        // parameter.
        val noPhone = exec("PhonePlugin", "callPhone")!!
        assertEquals("-1001", noPhone.optString("code"))
        assertTrue(noPhone.optString("message"), noPhone.optString("message").contains("phonenumber"))
        // An empty params string gives -1003, while params that are not JSON give -1001.
        assertEquals("-1003", exec("AttachmentPlugin", "readAttachment", "")!!.optString("code"))
        assertEquals("-1001", exec("ScanPlugin", "scan", "not json")!!.optString("code"))
        assertEquals("params error,no userId!", exec("ChatPlugin", "startChat")!!.optString("message"))
        assertEquals("host is required", exec("UserPlugin", "sandBoxLogin")!!.optString("message"))
        // The filename alone is not enough; without a url the download is refused with -1001.
        val noUrl = exec("DownLoadPlugin", "download", JSONObject().put("filename", "a.pdf"))
        assertNotNull(noUrl)
        assertEquals("-1001", noUrl!!.optString("code"))
    }
}
