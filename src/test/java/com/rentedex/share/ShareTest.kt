/*
 * Robolectric tests of sharing into the app, run against a CompanyServer started fresh for each
 * test. setUp clears the global config and user, stores a server pointing at the port that start
 * returns, and drops that URL's cookies; tearDown disconnects IM and clears the static hooks on
 * ShareHelper and ShareReceiveActivity. await turns FlowAble calls into blocking ones, and waitFor
 * runs the main looper until a condition holds. Incoming intents take this path:
 * ShareReceiveActivity starts the splash screen, MainInstance.onCreated stands in for the main
 * screen, and then the share sheet, a colleague picker, IM or a plugin action follows.
 */
package com.rentedex.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import cn.sharesdk.R
import com.google.gson.reflect.TypeToken
import com.rentedex.a9.A9Requests
import com.rentedex.a9.toMainActivity
import com.rentedex.a9common.MainInstance
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson
import com.rentedex.im.ImSession
import com.rentedex.im.conversation.IMConnect
import com.rentedex.im.forward.ForwardActivity
import com.rentedex.im.msg.FileMsg
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.globalConfig
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.HttpRequest
import com.rentedex.share.ui.ShareActivity
import com.rentedex.share.ui.ShareReceiveActivity
import io.realm.Realm
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.CompanyServer

/** Sharing: what another app shares into A9 goes to a colleague or to oneself through IM; links, keys and the collection come from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ShareTest {
    /**
     * A bare screen that starts the session; activities started from it are read back through its
     * shadow.
     */
    class Host : EventActivity()

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Realm.init(context)
        globalConfig = null
        // (currentServer stays until cover() resets it: read while null over the new, empty store, it would store the
        // built-in fallback server as current, and a thread the last test left may read it just then)
        currentUser = null
        /**
         * The port that start returns goes into the service URL, so each test talks to the server
         * it has just started.
         */
        ServerInfo().apply { serviceUrl = "http://127.0.0.1:${CompanyServer.start(0)}/service" }.cover()
        /**
         * Cookies are stored per server URL; clearing them keeps a session from an earlier test
         * out of this one.
         */
        HttpRequest.clearCookie(currentServer!!.serviceUrl)
    }

    @After
    fun tearDown() {
        // Everything reset here is static and would otherwise reach the next test; the IM
        // connection that startSession opens is shut first.
        IMConnect.disConnect()
        ShareHelper.setShareToImInterface(null)
        ShareReceiveActivity.pluginInvoker = null
        ShareReceiveActivity.fileUris = null
        CompanyServer.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Blocks the test thread until the flow delivers a value or an error, whichever comes first,
     * and counts the latch down in either case. It fails with "no answer" after 20 s and rethrows
     * any error on the test thread.
     */
    private fun <T> FlowAble<T>.await(): T {
        val done = CountDownLatch(1)
        var value: Any? = null
        var error: Exception? = null
        `catch` { error = it; done.countDown() }.observe { value = it; done.countDown() }
        assertTrue("no answer", done.await(20, TimeUnit.SECONDS))
        error?.let { throw it }
        // The value is kept as Any? inside the callbacks, so the return needs an unchecked cast.
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /**
     * Signs alice in at the token endpoint of the started server and blocks until it answers;
     * shareSettingsComeFromTheServer and collectUploadsLocalFilesAndKeepsLinks call this first.
     */
    private fun login() = HttpRequest.request(
        object : TypeToken<HashMap<String, Any>>() {}, HttpRequest.MASK_POST, "/ctp-user/auth/token",
        params = mapOf("loginName" to "alice", "password" to "alice123").toJson(), isSaveCache = false
    ).await()

    /** Runs the main looper until the condition holds (20 s at most). */
    private fun waitFor(condition: () -> Boolean) {
        // At most 400 rounds of 50 ms, 20 s in all. The condition is checked before any sleep, so
        // one that already holds returns at once. Idling after each sleep lets main-looper
        // callbacks change the condition, and the assert checks it one last time.
        repeat(400) { if (condition()) return; Thread.sleep(50); idle() }
        assertTrue("timed out", condition())
    }

    private fun signIn(imExpired: Boolean) {
        // The flag is set before login, so the login that follows sees the IM service as expired
        // or not.
        CompanyServer.setImServiceExpired(imExpired)
        A9Requests.m5Login(currentServer!!, "alice", passWord = "alice123", loginName = "alice").await()
    }

    /**
     * Alice signs in as the login screen does and the app starts her session from a screen, as after login
     * (toMainActivity: AppInitHelper.init connects IM and hands ShareHelper the app's own way into IM).
     */
    private fun startSession(imExpired: Boolean = false): Host {
        // signIn must come first, because toMainActivity starts the session for the user who is
        // signed in; the wait covers IM connecting in the background.
        signIn(imExpired)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        ImSession.trackActivities(host)
        host.toMainActivity(3)
        waitFor { IMConnect.isConnected() }
        return host
    }

    /** Another app hands A9 a share while A9 is not running: A9 starts, its main screen comes up and opens the share sheet. */
    private fun receive(intent: Intent): ShareActivity {
        val receiver = Robolectric.buildActivity(ShareReceiveActivity::class.java, intent).setup().get()
        // With the app not running, the receiver's first step is to start the splash screen.
        assertEquals("com.rentedex.intent.action.splashActivity", shadowOf(receiver).nextStartedActivity.action)
        // Waits at most 200 × 10 ms while a file is still being copied. Unlike waitFor it asserts
        // nothing, so a copy that is still running lets the test go on.
        repeat(200) { if (ShareReceiveActivity.fileCopying.get()) Thread.sleep(10) }
        // The share sheet is started only after this call: the next activity read from the
        // receiver is expected to be ShareActivity.
        MainInstance.onCreated()
        val sheet = shadowOf(receiver).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, sheet.component?.className)
        return Robolectric.buildActivity(ShareActivity::class.java, sheet).setup().get().also { idle() }
    }

    /** Taps the share sheet's menu row with that label. */
    private fun ShareActivity.tap(label: Int) {
        // Without a measure and layout the menu RecyclerView binds no rows, childCount is 0, and
        // single would fail.
        window.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
        }
        (0 until rvMenu.childCount).map { rvMenu.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.text)?.text == getString(label) }.performClick()
        idle()
    }

    @Test
    fun fileSharedFromAnotherAppIsSentToAColleague() {
        val host = startSession()
        val report = File(context.filesDir, "report.pdf").apply { writeText("quarterly report") }
        val sheet = receive(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(report)))
        assertEquals(listOf("report.pdf"), sheet.listFile.map { it.text })

        sheet.tap(R.string.send_to_colleague)
        // the colleague picker opens with the file as the message to forward
        val picker = shadowOf(host).nextStartedActivity
        assertEquals(ForwardActivity::class.java.name, picker.component?.className)
        assertEquals(listOf("file://" + report.absolutePath), ForwardActivity.getMsgAction!!().map { (it.content as FileMsg).localPath })
        assertTrue(sheet.isFinishing)
    }

    @Test
    fun linkSharedFromAnotherAppIsSentToOneself() {
        startSession()
        val sheet = receive(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1:9/plan"))
        sheet.tap(R.string.file_assist)
        // the server keeps it in Alice's conversation with herself
        fun history() = HttpRequest.request(
            object : TypeToken<List<Map<String, Any>>>() {}, HttpRequest.MASK_POST, "/im/history",
            params = mapOf("type" to "private", "targetId" to currentUser!!.id).toJson(), isSaveCache = false
        ).await()
        // Each check is a blocking request to the server, repeated every 50 ms until a message
        // shows up.
        waitFor { history().isNotEmpty() }
        // a link card, or the text when the link is not yet resolved
        val sent = JSONObject(history().single()["content"].toString())
        // optString gives "" for a missing key, so the plain text content is used when no link
        // card was made.
        assertEquals("http://127.0.0.1:9/plan", sent.optString("contentLink").ifEmpty { sent.optString("content") })
    }

    @Test
    fun sharesTheAppCannotTakeAreRefused() {
        // Ten file uris; the files themselves are never written.
        val tooMany = (1..10).mapTo(ArrayList()) { Uri.fromFile(File(context.filesDir, "p$it.png")) }
        var invoked = false
        // The invoker only records calls, so any plugin action started by these intents makes the
        // final assert fail.
        ShareReceiveActivity.pluginInvoker = { _, _, _ -> invoked = true }
        for (intent in listOf(
            Intent(Intent.ACTION_SEND),
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, tooMany),
            // an action link made for another company's server
            Intent(Intent.ACTION_VIEW, Uri.parse("m5://open?origin=http://other.example.test&action=SharePlugin.share&params=x")),
        )) {
            val receiver = Robolectric.buildActivity(ShareReceiveActivity::class.java, intent).setup().get()
            MainInstance.onCreated()
            idle()
            assertTrue(intent.toString(), receiver.isFinishing)
            // generateSequence drains every activity the receiver started until it returns null;
            // none of them may be the share sheet.
            assertTrue(intent.toString(), generateSequence { shadowOf(receiver).nextStartedActivity }.none { it.component?.className == ShareActivity::class.java.name })
        }
        assertEquals(false, invoked)
    }

    @Test
    fun actionLinkOfThisServerRunsTheNamedPluginAction() {
        var invoked: Triple<String, String, String>? = null
        ShareReceiveActivity.pluginInvoker = { module, function, params -> invoked = Triple(module, function, params) }
        // The origin is the current server's serverUrl, so this link counts as made for this
        // server; the builder encodes the JSON params.
        val link = Uri.parse("m5://open").buildUpon().appendQueryParameter("origin", currentServer!!.serverUrl)
            .appendQueryParameter("action", "SharePlugin.shareLink").appendQueryParameter("params", "{\"url\":\"https://a.test\"}").build()
        val receiver = Robolectric.buildActivity(ShareReceiveActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        // The action waits for the main screen: nothing runs until onCreated.
        assertNull(invoked)
        MainInstance.onCreated()
        // The action "SharePlugin.shareLink" is split at the dot into module and function, and the
        // params reach the invoker unchanged.
        assertEquals(Triple("SharePlugin", "shareLink", "{\"url\":\"https://a.test\"}"), invoked)
        assertTrue(receiver.isFinishing)
    }

    @Test
    fun shareSettingsComeFromTheServer() {
        login()
        assertTrue(ShareHelper.wxMpOriginId.await().startsWith("gh_"))
        assertEquals(listOf("im", "me"), ShareHelper.getPermissionedKeyByAppId("app-approval").await())
        // an app the server does not know gets no keys
        assertEquals(emptyList<String>(), ShareHelper.getPermissionedKeyByAppId("no-such-app").await())
    }

    @Test
    fun pageButtonsAreOfferedOnlyWhereThisDeviceCanShare() {
        val host = startSession(imExpired = true)
        val buttons = listOf("im", "me", "wechat", "qq", "other").mapTo(ArrayList()) { ShareHelper.ShareBtn().apply { key = it } }
        // Maps each pending item to its id, so the lists below compare button keys.
        fun offered() = ShareHelper.getPendingShareItems(host, buttons, true) {}.await().map { it.id }
        // WeChat and QQ are not installed here; IM is connected, but its service has expired
        assertEquals(listOf("other"), offered())
        // Signing in again without the expiry flag makes IM usable while the connection stays up.
        signIn(imExpired = false)
        assertEquals(listOf("im", "me", "other"), offered())
        // Once IM is disconnected, im and me are withdrawn again.
        IMConnect.disConnect()
        waitFor { !IMConnect.isConnected() }
        assertEquals(listOf("other"), offered())
    }

    /** Drawn natively, so an icon that is no image decodes to nothing, as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun linkWhoseIconIsNoImageIsSharedWithoutAThumbnail() {
        // The server answers its one queued request with HTML, so the icon URL yields bytes that
        // are no image.
        val site = MockWebServer().apply { enqueue(MockResponse().setBody("<html>Not found</html>")); start() }
        var shared = false
        val link = ShareActivity.Item(0, 0, "plan", link = "https://docs.example.test/plan", iconLink = site.url("/icon.png").toString()) {}
        // The test passes only if the callback still fires when the thumbnail fails to decode;
        // waitFor fails after 20 s otherwise.
        ShareUtils.shareLinkToWxMicroProgram(link, true) { shared = true }
        waitFor { shared }
        site.shutdown()
    }

    @Test
    fun collectUploadsLocalFilesAndKeepsLinks() {
        login()
        val notes = File(context.filesDir, "notes.txt").apply { writeText("minutes") }
        // Wraps the callback API: either callback records the outcome and counts the latch down.
        fun collect(files: List<Any?>, urls: List<String>): Pair<Boolean, String?> {
            val done = CountDownLatch(1)
            var outcome: Pair<Boolean, String?>? = null
            ShareHelper.collect(files, urls, object : CollectResult {
                override fun onError(msg: String) { outcome = false to msg; done.countDown() }
                override fun onSuccess(msg: String?) { outcome = true to msg; done.countDown() }
            })
            // Idles the main looper for up to 200 × 10 ms while no answer has come; outcome!!
            // throws if none arrives in that time.
            repeat(200) { if (done.count > 0) { Thread.sleep(10); idle() } }
            return outcome!!
        }
        assertEquals(true, collect(listOf(Uri.fromFile(notes)), listOf("https://docs.example.test/plan")).first)
        // With no files and no links it fails at once with this message.
        assertEquals(false to "Nothing to collect", collect(emptyList(), emptyList()))
    }
}
