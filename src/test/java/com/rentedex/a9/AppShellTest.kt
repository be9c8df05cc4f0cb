package com.rentedex.a9

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rentedex.a9.login.LoginActivity
import com.rentedex.a9.login.LoginStartFragment
import com.rentedex.a9.main.MainActivity
import com.rentedex.a9.server.ServerAddFragment
import com.rentedex.a9common.A9BaseActivity
import com.rentedex.a9common.FragmentWeb
import com.rentedex.comi.http.TokenManager
import com.rentedex.im.ImSession
import com.rentedex.im.conversation.IMConnect
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.globalConfig
import com.rentedex.lib_db.serverConfig
import com.rentedex.lib_db.userConfig
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_gesturepwd.GestureEditDialog
import com.rentedex.lib_http.currentToken
import io.realm.Realm
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import stubs.server.CompanyServer

/** The app shell's jobs from its launcher: first start, the login screen and its server setting, the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppShellTest {
    private var port = 0
    private val serverUrl get() = "http://127.0.0.1:$port"

    @Before
    fun setUp() {
        port = CompanyServer.start(0)
        // Each test is a first start of a fresh application: what the last one's process kept goes, its storage first
        // (its threads may still read the session: their reads now open this test's files).
        Realm.init(RuntimeEnvironment.getApplication())
        globalConfig = null
        serverConfig = null
        userConfig = null
        ImSession.trackActivities(null)
        currentServer = null
        currentUser = null
        currentToken = "null"
    }

    @After
    fun tearDown() {
        // The signed-in app's IM client works on its own thread: ended, and what it queued lands while the screens are up.
        IMConnect.disConnect()
        var drained = false
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(t: List<Conversation>?) { drained = true }
            override fun onError(errorCode: RongIMClient.ErrorCode?) { drained = true }
        })
        assertTrue(waitFor { drained })
        CompanyServer.stop()
    }

    private fun waitFor(condition: () -> Boolean) = ImSession.waitFor(condition)

    /** The activity that [from] starts next, built and shown. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        assertTrue(waitFor { shadowOf(from).peekNextStartedActivity() != null })
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private inline fun <reified T : Fragment> page(login: LoginActivity): T? =
        login.supportFragmentManager.fragments.lastOrNull { it is T && it.isResumed } as T?

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** First start: the splash's privacy notice agreed, the login screen, and on it the server set to the local one. */
    private fun loginScreen(): LoginActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree).performClick()
        val login = next(splash, LoginActivity::class.java)
        assertTrue(waitFor { page<LoginStartFragment>(login) != null })
        page<LoginStartFragment>(login)!!.bindView.tvSetServer.performClick()
        assertTrue(waitFor { page<ServerAddFragment>(login) != null })
        page<ServerAddFragment>(login)!!.bindView.apply {
            ipEt.setText(serverUrl)
            save.performClick()
        }
        assertTrue(waitFor { page<LoginStartFragment>(login) != null && page<ServerAddFragment>(login) == null })
        return login
    }

    /** Types the account and password on the login screen and taps its button. */
    private fun signIn(login: LoginActivity, password: String) {
        page<LoginStartFragment>(login)!!.bindView.apply {
            accountEt.setText("alice")
            passEt.setText(password)
            protocalCheck.isChecked = true
            assertTrue(next.isEnabled)
            next.performClick()
        }
    }

    /** Signs alice in from the first start; the offer of a gesture lock is skipped, as a user may. */
    private fun mainScreen(): MainActivity {
        val login = loginScreen()
        signIn(login, "alice123")
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is GestureEditDialog })
        ShadowDialog.getLatestDialog().findViewById<View>(com.rentedex.lib_gesturepwd.R.id.passBy).performClick()
        val main = next(login, MainActivity::class.java)
        assertTrue(waitFor { main.tabLayout.childCount > 0 && texts(main.tabLayout).isNotEmpty() })
        return main
    }

    @Test
    fun firstStartSignsInAndShowsTheMainScreensTabs() {
        val main = mainScreen()
        assertEquals(listOf("消息", "待办", "工作台", "通讯录", "我的"), texts(main.tabLayout).filter { it.toIntOrNull() == null })
        // the message tab's title bar carries the user's head
        val head = main.findViewById<ViewGroup>(com.rentedex.lib_titlebar.R.id.me_head)
        assertTrue(waitFor { head.visibility == View.VISIBLE && head.getChildAt(0) is ImageView })
        assertEquals(serverUrl, currentServer!!.serverUrl)
        assertEquals("alice", currentUser!!.loginName)
        assertEquals("Alice Wang", currentUser!!.name)
        assertFalse(currentToken.isNullOrBlank())
    }

    @Test
    fun messageTabShowsTheUnreadCountOfWhatArrives() {
        CompanyServer.setImServiceExpired(false)
        val main = mainScreen()
        // the badge first counts the unread work notices the server holds for alice
        fun badge() = texts(main.tabLayout).firstNotNullOfOrNull { it.toIntOrNull() }
        assertTrue(waitFor { IMConnect.isConnected() && badge() != null })
        val before = badge()!!
        ImSession.asBob("/im/send", JSONObject().put("type", "private").put("targetId", currentUser!!.id).put("objectName", "RC:TxtMsg")
            .put("content", JSONObject().put("content", "Are you in?").toString()).put("persisted", true))
        assertTrue(waitFor { badge() == before + 1 })
    }

    @Test
    fun wrongPasswordShowsTheServersErrorAndStaysOnLogin() {
        val login = loginScreen()
        signIn(login, "alice999")
        assertTrue(waitFor { ShadowToast.getLatestToast() != null && "Wrong account or password" in texts(ShadowToast.getLatestToast().view!!) })
        assertTrue(page<LoginStartFragment>(login) != null)
        assertEquals(null, shadowOf(login).peekNextStartedActivity())
        assertEquals(null, currentToken)
    }

    @Test
    fun mainScreensAssistantEntryOpensComiOnTheStoredServer() {
        val main = mainScreen()
        // What the assistant button does (A9BaseActivity's AI view, the AI float window): the main screen's openComi.
        A9BaseActivity.openAiAction!!.invoke()
        val comi = next(main, com.rentedex.collie.MainActivity::class.java)
        assertEquals(serverUrl, UrlConfigManager.baseUrl)
        assertEquals(currentToken, TokenManager.tokenMap["SY_ACCESS_TOKEN"])
        val name = comi.findViewById<TextView>(com.rentedex.collie.R.id.user_name)
        assertTrue(waitFor { name.text.toString() == "Alice Wang" })
    }

    @Test
    fun logoutFromTheMeTabReturnsToLoginAndEndsTheSession() {
        val main = mainScreen()
        val token = currentToken!!
        assertTrue(main.switchToTab("ctp-user-mobile-home"))
        assertTrue(waitFor { (main.fragments["ctp-user-mobile-home"]?.lastOrNull() as? FragmentWeb)?.webView != null })
        val web = (main.fragments["ctp-user-mobile-home"]!!.last() as FragmentWeb).webView!!
        // The page's logout: NavigationPlugin.toLogin through the bridge.
        web.bridge.exec(JSONObject().put("id", "1").put("plugin", "NavigationPlugin").put("action", "toLogin").put("params", "{}").toString())
        val login = next(main, LoginActivity::class.java)
        assertTrue(waitFor { page<LoginStartFragment>(login) != null })
        assertTrue(waitFor { currentToken == null })
        // The server ended the session: the old token is refused.
        val config = URL(currentServer!!.serviceUrl + "/m5/auth/config").openConnection() as HttpURLConnection
        config.setRequestProperty("Cookie", "SY_ACCESS_TOKEN=$token")
        assertEquals(401, config.responseCode)
    }
}
