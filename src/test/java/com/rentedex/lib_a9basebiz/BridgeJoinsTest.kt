/*
 * Runs the full app under Robolectric against a local company server and checks three hand-offs
 * between its parts. setUp starts the server on a free port and calls ImSession.firstStart, and
 * tearDown stops the session. signedIn drives the launcher's login and skips the gesture lock, and
 * two of the tests start from it. The first test revokes the token on the server, then checks that
 * the silently issued new token reaches Comi. The second sends a picture's opening through the web
 * bridge, and the third replays an action link on a cold start.
 */
package com.rentedex.lib_a9basebiz

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.rentedex.a9.A9Requests
import com.rentedex.a9.App
import com.rentedex.a9.SplashActivity
import com.rentedex.a9.StartPageHelper
import com.rentedex.a9.main.MainActivity
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.WebViewActivity
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.BaseApplication
import com.rentedex.comi.http.TokenManager
import com.rentedex.im.ImSession
import com.rentedex.im.ImSession.waitFor
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_gesturepwd.GestureEditDialog
import com.rentedex.lib_http.currentToken
import com.rentedex.share.ui.ShareReceiveActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import stubs.server.CompanyServer

/** What the app hands on between its parts: the session to Comi after a silent re-login, a file's opening to the page, an action link to the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class BridgeJoinsTest {
    /**
     * A getter, so each use reads the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The port the local server bound in setUp; every server URL in the tests is built from it.
     */
    private var port = 0

    @Before
    fun setUp() {
        // Passing 0 lets the server take any free port and return it, so tests never collide on a
        // fixed one.
        port = CompanyServer.start(0)
        ImSession.firstStart()
    }

    @After
    fun tearDown() = ImSession.stop()

    /** Alice signs in from the launcher on the local server, skipping the gesture lock; the main screen. */
    private fun signedIn(): MainActivity {
        // Pointing the login screen at the local server by URL keeps sign-in and every later
        // request on CompanyServer.
        ImSession.signIn(ImSession.loginScreen("http://127.0.0.1:$port"), "alice123")
        // The result of waitFor is asserted, so a missing gesture dialog fails here rather than at
        // the click below.
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is GestureEditDialog })
        // Clicking passBy skips setting a gesture password, which lets sign-in go on to the main
        // screen.
        ShadowDialog.getLatestDialog().findViewById<View>(com.rentedex.lib_gesturepwd.R.id.passBy).performClick()
        return ImSession.nextScreen() as MainActivity
    }

    @Test
    fun assistantOpenedAfterASilentReLoginKeepsAliceSignedIn() {
        val main = signedIn()
        // Kept so the test can later show that the app is holding a different token.
        val revoked = currentToken!!
        // her session ends on the server; the next request is refused and the app signs her in again
        val revoke = URL(currentServer!!.serviceUrl + "/ctp-user/auth/token/revoke").openConnection() as HttpURLConnection
        revoke.requestMethod = "POST"
        // The revoke endpoint reads the token to drop from the SY_ACCESS_TOKEN cookie; a 200 means
        // the server no longer accepts it.
        revoke.setRequestProperty("Cookie", "SY_ACCESS_TOKEN=$revoked")
        assertEquals(200, revoke.responseCode)
        // Any authenticated request works here: the bottom-nav request is refused with the revoked
        // token, and awaiting it gives the silent re-login time to finish before the tokens are
        // compared.
        ImSession.await(A9Requests.getBottomNav())
        assertNotEquals(revoked, currentToken)

        main.openComi()
        val comi = ImSession.nextScreen()
        // Comi keeps its session in TokenManager.tokenMap; equality shows the new token was handed
        // on, not the revoked one.
        assertEquals(currentToken, TokenManager.tokenMap["SY_ACCESS_TOKEN"])
        val name = comi.findViewById<TextView>(com.rentedex.collie.R.id.user_name)
        // The name only appears after Comi's own request succeeds, so seeing it proves the
        // handed-on session is accepted by the server.
        assertTrue(waitFor { name.text.toString() == "Alice Wang" })
        // A Comi screen that found itself signed out would be finishing.
        assertFalse(comi.isFinishing)
    }

    @Test
    @Config(application = BaseApplication::class)
    fun attachmentThatOpensAPictureAnswersThePage() {
        // This test runs under the plain BaseApplication set by its own Config, so it needs only
        // the web container, not the signed-in App.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("pageInfo", StackPageInfo("https://h5.example.test/app/index.html")))
            .setup().get()
        val web = (page.fragment as FragmentWeb).webView!!
        // Only the file's path and name matter to the test; its content is 64 zero bytes.
        val picture = File(page.cacheDir, "site-plan.png").apply { writeBytes(ByteArray(64)) }
        // The message has the same shape a page's exec call sends: id to match the reply, plugin
        // and action to route it, and params as a JSON string.
        web.bridge.exec(JSONObject().put("id", "1").put("plugin", "AttachmentPlugin").put("action", "readAttachment")
            .put("params", JSONObject().put("url", "file://" + picture.path).put("filename", picture.name).toString()).toString())
        // The reply reaches the page as evaluated JavaScript with its JSON escaped inside a string
        // literal, hence the backslashes around code and 200.
        assertTrue(waitFor { shadowOf(web).lastEvaluatedJavascript.orEmpty().contains("\\\"code\\\":\\\"200\\\"") })
        // The picture is opened by the gallery's action, not by a class name.
        assertEquals("com.rentedex.touchgallery", shadowOf(page).nextStartedActivity.action)
    }

    @Test
    fun actionLinkOnAColdStartRunsItsPluginAction() {
        // Signing in first leaves the stored server and user that the cold start later relies on.
        signedIn()
        // the next start, in a new process, comes from the link: no screens yet
        while (shadowOf(app).nextStartedActivity != null) continue
        // With the sign-in screens drained and no tracked activity, the app sees the state of a
        // fresh process.
        ImSession.trackActivities(null)
        StartPageHelper.setTag(true)
        // The link carries the server as origin, the action as Plugin.action and its params as
        // JSON; DataPlugin.set is chosen because the stored key can be read back afterwards.
        val link = Uri.parse("m5://open").buildUpon().appendQueryParameter("origin", "http://127.0.0.1:$port").appendQueryParameter("action", "DataPlugin.set")
            .appendQueryParameter("params", JSONObject().put("key", "fromLink").put("value", "opened").toString()).build()
        // The receiver handles the VIEW intent first; the intent it starts next is fed into
        // SplashActivity to continue the cold start.
        val receiver = Robolectric.buildActivity(ShareReceiveActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        // ImSession tracks the receiver so that nextScreen can follow what comes after it.
        ImSession.trackActivities(receiver)
        Robolectric.buildActivity(SplashActivity::class.java, shadowOf(receiver).nextStartedActivity).setup()
        assertTrue(ImSession.nextScreen() is MainActivity)
        // The action runs only once the main screen is up, so the stored value is polled rather
        // than read at once.
        assertTrue(waitFor { DataManager.getString("fromLink") == "opened" })
        // The receiver finishes itself once it has handed the link on.
        assertTrue(receiver.isFinishing)
    }
}
