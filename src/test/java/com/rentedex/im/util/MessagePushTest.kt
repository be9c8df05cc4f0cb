/*
 * Robolectric tests of alice's phone and its message socket against the company stub server.
 * Before each test ImSession signs alice in and waits for A9MessageManager to report its socket
 * connected, and the session is stopped after each test. A second client is driven with plain
 * OkHttp. post sends JSON with a cookie and returns the Set-Cookie headers, desktopSession takes
 * the SY_ACCESS_TOKEN cookie from a PC sign-in, and desktopSocket opens a socket with that cookie.
 * The app side is read through view trees, and every check polls with ImSession.waitFor until the
 * screen, a dialog, a toast or the frames show the expected state.
 */
package com.rentedex.im.util

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.rentedex.a9.App
import com.rentedex.a9.initThings
import com.rentedex.a9.login.LoginActivity
import com.rentedex.a9.main.MainActivity
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.WebViewActivity
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.im.ImSession
import com.rentedex.im.all
import com.rentedex.im.conversation.IMConnect
import com.rentedex.im.texts
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.conversation.MessageActivity
import com.rentedex.lib_a9im.utile.OnlineDevUtil
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.HttpRequest
import java.time.Instant
import java.util.EnumMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowToast
import stubs.server.CompanyServer

/** The message socket of alice's signed-in phone: her other devices, signing one out, live app messages and a page's socket events. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MessagePushTest {
    /**
     * A getter, so each use reads the application Robolectric set up for the current test rather
     * than one captured when the object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One client serves both the HTTP posts and the desktop's WebSocket.
     */
    private val http = OkHttpClient()

    @Before
    fun signInAndConnect() {
        ImSession.start("alice", "alice123")
        // A false result from waitFor fails the setup with the message "socket", so no test body
        // runs before the app's socket is up.
        assertTrue("socket", ImSession.waitFor { A9MessageManager.connected.get() })
    }

    /**
     * Pairs with signInAndConnect, and JUnit runs it whether the test passed or failed.
     */
    @After
    fun tearDown() = ImSession.stop()

    /** A POST to the company server with that cookie; the reply's cookies. */
    private fun post(path: String, body: String, cookie: String = ""): List<String> = http.newCall(
        Request.Builder().url(currentServer!!.serviceUrl + path).post(body.toRequestBody("application/json".toMediaType())).header("Cookie", cookie).build()
    ).execute().use { it.headers("Set-Cookie") }

    /** alice signs in on the desktop client: its session cookie. */
    private fun desktopSession() = post("/ctp-user/auth/token", """{"loginName":"alice","password":"alice123","clientType":"PC"}""")
        .first { it.startsWith("SY_ACCESS_TOKEN=") }.substringBefore(';')

    /** The desktop client's message socket, at the port the login config gave the app: the frames it receives. */
    private fun desktopSocket(cookie: String): List<String> {
        // Frames are appended on OkHttp's listener thread while the test thread reads them, and
        // CopyOnWriteArrayList lets those reads iterate without a ConcurrentModificationException.
        val frames = CopyOnWriteArrayList<String>()
        // terminal=PC is what identifies this connection as a desktop, and the host is the
        // loopback address while the port comes from DataManager's stored wsPort.
        val url = "ws://127.0.0.1:${DataManager.getInt("wsPort")}/service/ctp-message-websocket/ws?terminal=PC"
        // The cookie ties this socket to alice's desktop session. Only onMessage is overridden, so
        // binary frames, failures and closes are ignored.
        http.newWebSocket(Request.Builder().url(url).header("Cookie", cookie).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                // Every text frame is kept as received, and tests parse it later.
                frames.add(text)
            }
        })
        // Returns only after at least one text frame has arrived (labelled ONLINE_INFO in the
        // failure message), so callers start from an open, registered socket.
        assertTrue("ONLINE_INFO", ImSession.waitFor { frames.isNotEmpty() })
        // The live list is returned, so frames that arrive later, such as a kick, keep appearing
        // in it.
        return frames
    }

    /** The app's start as after the privacy notice was agreed, and its main screen. */
    private fun mainScreen(): MainActivity {
        // commit writes synchronously, so the flag is stored before initThings and the activity
        // run.
        app.getSharedPreferences("def", Context.MODE_PRIVATE).edit().putBoolean("protocolAgreed", true).commit()
        // The app-wide setup is run by hand, after the flag and before the activity is built.
        app.initThings()
        // setup drives the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * All text in a view tree as strings, used both to wait for content and as the failure
     * message.
     */
    private fun View.texts() = all<TextView>().map { it.text.toString() }

    /**
     * Finds the first TextView whose text matches exactly, then walks up the parents to the first
     * view with a click listener, since the label itself is often not the clickable view. The walk
     * ends at the root, whose parent is not a View, and first throws if the text or a clickable
     * ancestor is missing.
     */
    private fun View.tapText(text: String) =
        generateSequence(all<TextView>().first { it.text.toString() == text } as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    @Test
    fun desktopSocketShowsInTheMessageTabAndLogOutThereKicksIt() {
        // The message tab is open before the desktop connects, so the hint must arrive as a live
        // update rather than on load.
        val tab = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        // frames collects what the desktop receives, including the later kick.
        val frames = desktopSocket(desktopSession())
        // The expected hint is built by OnlineDevUtil itself for PC alone, so the check does not
        // depend on the string's wording.
        val hint = OnlineDevUtil.getLoginHint(EnumMap(mapOf(OnlineDevUtil.PLATFORM.PC to true)))
        assertTrue(tab.texts().toString(), ImSession.waitFor { hint in tab.texts() })
        tab.window.decorView.tapText(hint)
        assertTrue(ImSession.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        // Captured now so the confirmation that follows can be told apart from this sheet.
        val sheet = ShadowDialog.getLatestDialog()
        // The device name shown in the sheet, reused in the confirm label and the toast.
        val desktop = tab.getString(R.string.uc_client)
        assertTrue(ImSession.waitFor { desktop in sheet.window!!.decorView.texts() })
        // The exit button opens a confirmation instead of signing out at once; the next line waits
        // for a different dialog to become latest.
        sheet.window!!.decorView.findViewById<View>(R.id.exit).performClick()
        assertTrue(ImSession.waitFor { ShadowDialog.getLatestDialog() !== sheet })
        // exit_client formatted with the device name is the confirming option's label.
        ShadowDialog.getLatestDialog().window!!.decorView.tapText(tab.getString(R.string.exit_client, desktop))
        // The sign-out is seen from the desktop's side as any frame whose operate field is
        // kick-offline. getString throws on a frame without operate.
        assertTrue(frames.toString(), ImSession.waitFor { frames.any { JSONObject(it).getString("operate") == "kick-offline" } })
        // the sheet closes with no device left, and the toast names the device signed out
        val toast = { ShadowToast.getLatestToast()?.view?.all<TextView>()?.map { it.text.toString() } }
        // toast is a lambda so each poll reads the newest toast, and orEmpty covers the time
        // before any toast with a view exists.
        assertTrue(toast().toString(), ImSession.waitFor { "Signed out on that device: $desktop" in toast().orEmpty() })
    }

    @Test
    fun phoneKickedFromTheDesktopLandsOnLogin() {
        val main = mainScreen()
        // The kick is sent only once HttpRequest.handleTokenInvalid has been set by the app's
        // start.
        assertTrue(ImSession.waitFor { HttpRequest.handleTokenInvalid != null })
        // a kick in the first 5 s of a connection is ignored
        ImSession.idle(5000)
        // The kick goes from a desktop session to the MOBILE terminal, and msg is the text the
        // phone must show.
        post("/ctp-message/ctp-message-manage/kickOffline", """{"terminal":"MOBILE","msg":"Signed out on the desktop"}""", desktopSession())
        // Both conditions are checked in one poll: a dialog is showing, and it carries the
        // server's msg text.
        assertTrue(ImSession.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && "Signed out on the desktop" in ShadowDialog.getLatestDialog().window!!.decorView.texts() })
        // got_it comes from the a9 app's resources, not from the IM library's R imported above.
        ShadowDialog.getLatestDialog().window!!.decorView.tapText(main.getString(com.rentedex.a9.R.string.got_it))
        // Comparing class names means the dismissed kick must lead to LoginActivity being started
        // next.
        assertEquals(LoginActivity::class.java.name, ImSession.nextScreen().javaClass.name)
    }

    @Test
    fun appMessageForAliceShowsInTheOpenMessageTab() {
        val tab = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        // the tab has loaded: the To-do app's row shows its latest message
        assertTrue(tab.texts().toString(), ImSession.waitFor { tab.texts().any { "Sign the East region contract" in it } })
        CompanyServer.addAppMessage(
            JSONObject().put("messageId", "amsg-live-1").put("messageSourceCode", "app-todo").put("receiverIds", JSONArray().put(currentUser!!.id))
                .put("messageTime", Instant.now().toEpochMilli()).put("messageTypeCode", "todo").put("title", "Sign the visitor form")
                .put("templateId", "TEXT").put("contentJson", JSONObject().put("content", "At the front desk")).toString()
        )
        // Nothing reloads the tab here, so the new title can only arrive by the push to the
        // already open tab.
        assertTrue(tab.texts().toString(), ImSession.waitFor { tab.texts().any { "Sign the visitor form" in it } })
    }

    /** The main screen's message tab: each app message's row, its unread count and the tab's badge. */
    @Test
    fun appMessagesEachCountOnceInTheMessageTab() {
        val main = mainScreen()
        // A row is the R.id.container view whose name TextView matches, or null while the list has
        // not bound that app.
        fun row(name: String) = main.window.decorView.all<View>().firstOrNull { it.id == R.id.container && it.findViewById<TextView>(R.id.msg_tv_name)?.text == name }
        // A hidden unread count counts as zero, and a shown one must parse as an Int or toInt
        // throws.
        fun unread(name: String) = row(name)!!.findViewById<TextView>(R.id.msg_tv_unreadcount).run { if (isShown) text.toString().toInt() else 0 }
        // The badge is the first shown TextView in the tab bar whose text is a number; tab labels
        // are skipped because they do not parse.
        fun badge() = main.tabLayout.all<TextView>().filter { it.isShown }.firstNotNullOfOrNull { it.text.toString().toIntOrNull() }
        assertTrue(ImSession.waitFor { row("To-do")?.texts()?.any { "Sign the East region contract" in it } == true && badge() != null })
        // Baselines before the pushes: the test checks differences, so the unread totals seeded on
        // the server do not matter.
        val todo = unread("To-do")
        val approvals = unread("Approvals")
        // Non-null here because the wait above required a badge.
        val total = badge()!!
        // the start's refreshes are over; the messages come while the list refreshes (pulled down)
        ImSession.idle(3000)
        IMConnect.refresh().observe()
        // Builds the same message shape as the single-message test, with the content equal to the
        // title; the receiver is a parameter so one message can go to another user.
        fun add(id: String, source: String, to: String, title: String) = CompanyServer.addAppMessage(
            JSONObject().put("messageId", id).put("messageSourceCode", source).put("receiverIds", JSONArray().put(to)).put("messageTime", Instant.now().toEpochMilli())
                .put("messageTypeCode", "todo").put("title", title).put("templateId", "TEXT").put("contentJson", JSONObject().put("content", title)).toString()
        )
        add("amsg-live-todo", "app-todo", currentUser!!.id, "Sign the visitor form")
        add("amsg-live-approval", "app-approval", currentUser!!.id, "Approve the trip to Xi'an")
        // Addressed to another user's id, so it must change no row and no count, which the exact
        // equalities below enforce.
        add("amsg-live-bob", "app-todo", "usr1000002", "Bob's own task")
        // Requires both titles to show and exactly one more unread per app and two more on the
        // badge. For example, with To-do 3, Approvals 1 and badge 4 it needs 4, 2 and 6; a message
        // counted twice, or Bob's counted, breaks an equality.
        fun counted() = row("To-do")!!.texts().any { "Sign the visitor form" in it } && row("Approvals")!!.texts().any { "Approve the trip to Xi'an" in it } &&
            unread("To-do") == todo + 1 && unread("Approvals") == approvals + 1 && badge() == total + 2
        // The failure message shows both rows' texts and the badge.
        fun seen() = "To-do ${row("To-do")!!.texts()}, Approvals ${row("Approvals")!!.texts()}, badge ${badge()}"
        assertTrue(seen(), ImSession.waitFor { counted() })
        // and stay so once the list's refreshes have settled
        ImSession.idle(3000)
        // Checked once more without waiting, so a late refresh that counts the pushed messages
        // again fails here.
        assertTrue(seen(), counted())
    }

    @Test
    fun pageListeningForAnOperateGetsItsData() {
        // Robolectric's WebView does not run the page, so the test drives the bridge directly with
        // a page address passed as pageInfo.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("pageInfo", StackPageInfo("https://h5.example.test/app/index.html")))
            .setup().get()
        // webView!! fails the test if the FragmentWeb has not created its web view.
        val web = (page.fragment as FragmentWeb).webView!!
        // Acts as the page calling exec with callback id 1 to listen for SET_TYPE socket events;
        // params is a JSON string nested inside the outer JSON.
        web.bridge.exec(JSONObject().put("id", "1").put("plugin", "WebSocketPlugin").put("action", "onWebSocketEvent")
            .put("params", JSONObject().put("messageType", "SET_TYPE").toString()).toString())
        // the desktop client mutes alice's phone
        post("/ctp-message/ctp-message-manage/set", """{"setType":"MOBILE_MUTE","setValue":"true"}""", desktopSession())
        // ShadowWebView keeps the last script evaluated in the web view, and the wait ends once
        // one mentions MOBILE_MUTE.
        assertTrue(ImSession.waitFor { shadowOf(web).lastEvaluatedJavascript.orEmpty().contains("MOBILE_MUTE") })
        // the page reads the setting from its reply {code, data: {data: [{setType, setValue}]}}
        val raw = shadowOf(web).lastEvaluatedJavascript.substringAfter("('1','").substringBeforeLast("','")
        // raw is a JSON text escaped for a single-quoted JS literal. Undoing \' and then wrapping
        // raw as a one-element JSON array lets JSONArray decode the remaining backslash escapes,
        // which yields the reply JSON.
        val setting = JSONObject(JSONArray("[\"" + raw.replace("\\'", "'") + "\"]").getString(0)).getJSONObject("data").getJSONArray("data").getJSONObject(0)
        assertEquals("MOBILE_MUTE", setting.getString("setType"))
        assertEquals("true", setting.getString("setValue"))
    }

    @Test
    fun desktopHintStaysUntilTheLastDesktopSignsOutAndASecondPhoneAddsNone() {
        val tab = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        // EnumMap is built from the enum class because the EnumMap(Map) constructor throws on an
        // empty plain map, and hint() is called with no platforms.
        fun hint(vararg on: OnlineDevUtil.PLATFORM) = OnlineDevUtil.getLoginHint(EnumMap<OnlineDevUtil.PLATFORM, Boolean>(OnlineDevUtil.PLATFORM::class.java).apply { on.forEach { put(it, true) } })
        // Signs alice in with any clientType and returns that session's token cookie, as
        // desktopSession does for PC.
        fun session(terminal: String) = post("/ctp-user/auth/token", """{"loginName":"alice","password":"alice123","clientType":"$terminal"}""")
            .first { it.startsWith("SY_ACCESS_TOKEN=") }.substringBefore(';')
        // Revoking with a session's cookie signs out that one session.
        fun signOut(cookie: String) = post("/ctp-user/auth/token/revoke", "{}", cookie)
        // Two PC sessions and no sockets opened; the hint must still name PC only once.
        val first = desktopSession()
        val second = desktopSession()
        assertTrue(tab.texts().toString(), ImSession.waitFor { hint(OnlineDevUtil.PLATFORM.PC) in tab.texts() })
        // One PC session remains after this, so the hint must keep PC.
        signOut(first)
        // A phone sign-in, and the expected hint below contains no mobile entry.
        session("MOBILE")
        // a web sign-in after those: its hint still names the second desktop
        val web = session("WEB")
        // The hint for exactly WEB and PC is compared whole, so a mobile entry or a lost PC fails
        // it.
        assertTrue(tab.texts().toString(), ImSession.waitFor { hint(OnlineDevUtil.PLATFORM.WEB, OnlineDevUtil.PLATFORM.PC) in tab.texts() })
        signOut(web)
        signOut(second)
        // With every session revoked, neither the PC-only hint nor the empty-map hint may show;
        // texts are compared exactly, not by substring.
        assertTrue(tab.texts().toString(), ImSession.waitFor { tab.texts().none { it == hint(OnlineDevUtil.PLATFORM.PC) || it == hint() } })
    }
}
