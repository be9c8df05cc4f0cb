/*
 * Robolectric tests of the app shell from launch onward. They cover sign-in against a local
 * company server, the main screen's tabs and badge, and logout. They also cover second-factor
 * login, the gesture lock, theme and language, incoming links, players for downloaded files,
 * foreground tracking, and the login screen across recreation and resume. Each test starts the
 * server and a fresh first start, and the shared session helpers open screens and run the looper.
 * tearDown disconnects the IM client and waits for one query's answer before it stops the server.
 */
package com.rentedex.a9

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.rentedex.a9.dialog.TwoFactorCaptchaDialog
import com.rentedex.a9.login.LoginActivity
import com.rentedex.a9.login.LoginStartFragment
import com.rentedex.a9.main.MainActivity
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.a9common.view.AiImageView
import com.rentedex.comi.http.TokenManager
import com.rentedex.im.ImSession
import com.rentedex.im.ImSession.loginScreen
import com.rentedex.im.ImSession.next
import com.rentedex.im.ImSession.page
import com.rentedex.im.ImSession.signIn
import com.rentedex.im.conversation.IMConnect
import com.rentedex.im.nextScreenIntent
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.lib_a9basebiz.ui.A9AudioPlayerActivity
import com.rentedex.lib_a9basebiz.ui.A9VideoPlayerActivity
import com.rentedex.lib_a9im.activity.ConversationActivity
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_downloadmanager.ShowFileCallBack
import com.rentedex.lib_gesturepwd.GestureEditDialog
import com.rentedex.lib_gesturepwd.GestureVerifyDialog
import com.rentedex.share.ui.ShareReceiveActivity
import com.rentedex.lib_http.currentToken
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import java.io.File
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.CompanyServer

/** The app shell's jobs from its launcher: first start, the login screen and its server setting, the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppShellTest {
    /**
     * Set in setUp from the port the server picked, so serverUrl is valid only after setUp.
     */
    private var port = 0
    private val serverUrl get() = "http://127.0.0.1:$port"

    @Before
    fun setUp() {
        port = CompanyServer.start(0)
        // Each test is a first start of a fresh application.
        ImSession.firstStart()
    }

    @After
    fun tearDown() {
        // The signed-in app's IM client works on its own thread: ended, and what it queued lands while the screens are up.
        IMConnect.disConnect()
        var drained = false
        // Success or error both end the wait, since only the round trip through the client
        // matters.
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(t: List<Conversation>?) { drained = true }
            override fun onError(errorCode: RongIMClient.ErrorCode?) { drained = true }
        })
        assertTrue(waitFor { drained })
        // The server stops only after that answer has come back.
        CompanyServer.stop()
    }

    private fun waitFor(condition: () -> Boolean) = ImSession.waitFor(condition)

    /**
     * Collects the non-blank texts of visible views, depth first. A hidden group hides all its
     * children's texts, and tab labels and badges are read this way.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the pattern through the points numbered 1-9 on a gesture dialog's grid. */
    private fun Dialog.draw(pattern: String) {
        val container = findViewById<ViewGroup>(com.rentedex.lib_gesturepwd.R.id.gesture_container)
        // Child 0 of the container takes the touches and child 1 holds the cells, so a pattern
        // character maps to a cell index: '1' is 0 and '6' is 5.
        val grid = container.getChildAt(1) as ViewGroup
        val t = SystemClock.uptimeMillis()
        pattern.forEachIndexed { i, c ->
            val cell = grid.getChildAt(c - '1')
            // Each point is the centre of the cell's layout bounds; e.g. a cell spanning 0 to 120
            // gives x 60.
            val x = (cell.left + cell.right) / 2f
            val y = (cell.top + cell.bottom) / 2f
            // The first point is a down and the rest are moves, all with one timestamp.
            container.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
            // An up at the last point ends the pattern.
            if (i == pattern.length - 1) container.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
        }
        waitFor { true }
    }

    /** Signs alice in from the first start; the offer of a gesture lock is skipped, as a user may, or a pattern set. */
    private fun mainScreen(gesture: String? = null): MainActivity {
        val login = loginScreen(serverUrl)
        signIn(login, "alice123")
        // Sign-in ends on the dialog that offers a gesture lock, so the test waits for it before
        // going on.
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is GestureEditDialog })
        val offer = ShadowDialog.getLatestDialog()
        if (gesture == null) offer.findViewById<View>(com.rentedex.lib_gesturepwd.R.id.passBy).performClick()
        else repeat(2) { offer.draw(gesture) }
        val main = next(login, MainActivity::class.java)
        // the server's tabs, past the built-in ones the screen starts with
        assertTrue(waitFor { texts(main.tabLayout).contains("Me") })
        return main
    }

    /** The main screen's "Me" tab: a web page with the bridge. */
    private fun webPage(main: MainActivity): FragmentWeb {
        assertTrue(main.switchToTab("ctp-user-mobile-home"))
        // The wait ends once the tab's top fragment is a web page whose web view exists.
        assertTrue(waitFor { (main.fragments["ctp-user-mobile-home"]?.lastOrNull() as? FragmentWeb)?.webView != null })
        return main.fragments["ctp-user-mobile-home"]!!.last() as FragmentWeb
    }

    @Test
    fun firstStartSignsInAndShowsTheMainScreensTabs() {
        val main = mainScreen()
        // the server's navigation: four tabs and "More", which lists the rest
        assertEquals(listOf("Messages", "To-do", "Workbench", "Me", "More"), texts(main.tabLayout).filter { it.toIntOrNull() == null })
        main.switchToTab("app_more")
        val more = main.findViewById<ViewGroup>(R.id.bottom_content)
        assertTrue(waitFor { texts(more).containsAll(listOf("Contacts", "Approvals", "Notices")) })
        // the message tab's title bar carries the user's head
        val head = main.findViewById<ViewGroup>(com.rentedex.lib_titlebar.R.id.me_head)
        assertTrue(waitFor { head.visibility == View.VISIBLE && head.getChildAt(0) is ImageView })
        // The stored server, user and token show the sign-in was kept.
        assertEquals(serverUrl, currentServer!!.serverUrl)
        assertEquals("alice", currentUser!!.loginName)
        assertEquals("Alice Wang", currentUser!!.name)
        assertFalse(currentToken.isNullOrBlank())
    }

    @Test
    fun messageTabShowsTheUnreadCountOfWhatArrives() {
        // Set before sign-in, so the IM service is not treated as expired when the client
        // connects.
        CompanyServer.setImServiceExpired(false)
        val main = mainScreen()
        // the badge first counts the unread work notices the server holds for alice
        fun badge() = texts(main.tabLayout).firstNotNullOfOrNull { it.toIntOrNull() }
        assertTrue(waitFor { IMConnect.isConnected() && badge() != null })
        // The count is taken once connected, so the test checks only an increase of one and not
        // the server's exact number.
        val before = badge()!!
        // Another account sends a persisted private text message to the signed-in user through the
        // server's IM endpoint.
        ImSession.asBob("/im/send", JSONObject().put("type", "private").put("targetId", currentUser!!.id).put("objectName", "RC:TxtMsg")
            .put("content", JSONObject().put("content", "Are you in?").toString()).put("persisted", true))
        assertTrue(waitFor { badge() == before + 1 })
    }

    @Test
    fun wrongPasswordShowsTheServersErrorAndStaysOnLogin() {
        val login = loginScreen(serverUrl)
        signIn(login, "alice999")
        // The toast's view is searched because the message text sits inside it.
        assertTrue(waitFor { ShadowToast.getLatestToast() != null && "Wrong account or password" in texts(ShadowToast.getLatestToast().view!!) })
        assertTrue(page<LoginStartFragment>(login) != null)
        // The failed sign-in must start no activity and store no token.
        assertEquals(null, shadowOf(login).peekNextStartedActivity())
        assertEquals(null, currentToken)
    }

    @Test
    fun mainScreensAssistantEntryOpensComiOnTheStoredServer() {
        val main = mainScreen()
        // The assistant button over the main screen (the server's plugin list and alice's login config turn it on).
        fun find(view: View): AiImageView? = view as? AiImageView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        assertTrue(waitFor { find(main.window.decorView)?.visibility == View.VISIBLE })
        val button = find(main.window.decorView)!!
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point 50 ms apart make a tap.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        val comi = next(main, com.rentedex.collie.MainActivity::class.java)
        // The assistant must get the stored server's address and the current token under the
        // cookie name.
        assertEquals(serverUrl, UrlConfigManager.baseUrl)
        assertEquals(currentToken, TokenManager.tokenMap["SY_ACCESS_TOKEN"])
        val name = comi.findViewById<TextView>(com.rentedex.collie.R.id.user_name)
        assertTrue(waitFor { name.text.toString() == "Alice Wang" })
    }

    @Test
    fun logoutFromTheMeTabReturnsToLoginAndEndsTheSession() {
        val main = mainScreen()
        val token = currentToken!!
        val web = webPage(main).webView!!
        // The page's logout: NavigationPlugin.toLogin through the bridge.
        web.bridge.exec(JSONObject().put("id", "1").put("plugin", "NavigationPlugin").put("action", "toLogin").put("params", "{}").toString())
        val login = next(main, LoginActivity::class.java)
        assertTrue(waitFor { page<LoginStartFragment>(login) != null })
        assertTrue(waitFor { currentToken == null })
        // The server ended the session: the old token is refused.
        val config = URL(currentServer!!.serviceUrl + "/m5/auth/config").openConnection() as HttpURLConnection
        // The old token is sent as the cookie straight to the server, bypassing the app, and it
        // must now get 401.
        config.setRequestProperty("Cookie", "SY_ACCESS_TOKEN=$token")
        assertEquals(401, config.responseCode)
    }

    @Test
    fun smsSecondFactorSignsCarolIn() {
        val login = loginScreen(serverUrl)
        signIn(login, "carol123", account = "carol")
        // Waits for both the code dialog and the server's record of the code it issued, which the
        // test reads back instead of receiving a text message.
        assertTrue(waitFor { page<TwoFactorCaptchaDialog>(login) != null && CompanyServer.issuedCode("13800000003") != null })
        val code = CompanyServer.issuedCode("13800000003")!!
        val boxes = page<TwoFactorCaptchaDialog>(login)!!.bindView.vv.let { v -> (0 until v.childCount).map { v.getChildAt(it) } }.filterIsInstance<EditText>()
        // One box per character. Filling them, and then the gesture offer appearing, shows the
        // sign-in completed.
        assertEquals(code.length, boxes.size)
        code.forEachIndexed { i, c -> boxes[i].setText(c.toString()) }
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is GestureEditDialog })
        assertEquals("carol", currentUser!!.loginName)
    }

    @Test
    fun laterStartAsksForTheGestureSetAtSignIn() {
        mainScreen(gesture = "1236")
        // The next start from the launcher, in a new process: no screens yet.
        ImSession.trackActivities(null)
        StartPageHelper.setTag(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        ImSession.trackActivities(splash)
        val main = next(splash, MainActivity::class.java)
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? GestureVerifyDialog)?.isShowing == true })
        val lock = ShadowDialog.getLatestDialog()
        lock.draw("1236")
        assertTrue(waitFor { !lock.isShowing })
        assertFalse(main.isFinishing)
        // nothing else opens; the quick clock-in may ask for the location within a shift's clock-in hours
        assertEquals(null, shadowOf(main).peekNextStartedActivity()?.takeUnless { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS })
    }

    @Test
    fun theServersThemeAppliesAndALanguageItOffersIsChosenOnAPage() {
        val main = mainScreen()
        // The primary colour resource must take on the server's theme colour.
        assertTrue(waitFor { main.resources.getColor(R.color.interactive_primary) == Color.parseColor("#1E6FD9") })
        // the page's list (LanguagePlugin.getList): follow the system, then the server's languages
        assertTrue(waitFor { LanguageUtil.localServerIntersectionLanguages.map { it.name } == listOf("auto", "zh_CN", "en") })
        webPage(main).webView!!.bridge.exec(JSONObject().put("id", "1").put("plugin", "LanguagePlugin").put("action", "setLanguage")
            .put("params", JSONObject().put("value", "zh_CN").toString()).toString())
        // the server's texts for it are kept, and the app starts again in that language
        assertTrue(waitFor { currentServer?.languageTag == "zh_CN" })
        // The server's strings for the chosen language are kept under the SDK path, in a file
        // named with the language tag.
        assertTrue(File(LanguageUtil.sdkPath, "strings-r-zh_CN.json").readText().contains("更多"))
        // Choosing a language moves on to the splash screen.
        next(main, SplashActivity::class.java)
    }

    @Test
    fun actionLinkFromAnotherAppRunsOnTheMainScreensPage() {
        val main = mainScreen()
        webPage(main)
        // The link names the server by origin and a bridge action with its JSON params. Here the
        // action stores a key the test can read back.
        val link = Uri.parse("m5://open").buildUpon().appendQueryParameter("origin", serverUrl).appendQueryParameter("action", "DataPlugin.set")
            .appendQueryParameter("params", JSONObject().put("key", "fromLink").put("value", "opened").toString()).build()
        val receiver = Robolectric.buildActivity(ShareReceiveActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        assertTrue(waitFor { DataManager.getString("fromLink") == "opened" })
        // The receiving screen finishes after it hands the action on.
        assertTrue(receiver.isFinishing)
    }

    @Test
    fun chatLinkFromOutsideOpensTheChat() {
        val main = mainScreen()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("rong://${main.packageName}/conversation/private?targetId=usr1000002"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val found = main.packageManager.queryIntentActivities(link, 0).map { it.activityInfo.name }
        // The splash activity must be the only one that accepts this browsable link.
        assertEquals(listOf(SplashActivity::class.java.name), found)
        Robolectric.buildActivity(SplashActivity::class.java, link).setup()
        // The chat screen is started from the main screen, with the target and the conversation
        // type as extras.
        val chat = shadowOf(main).nextScreenIntent()
        assertEquals(ConversationActivity::class.java.name, chat.component?.className)
        assertEquals("usr1000002", chat.getStringExtra("targetId"))
        assertEquals("private", chat.getStringExtra("type"))
    }

    @Test
    fun downloadedVideoAndAudioOpenInTheAppsPlayers() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        for ((name, player) in listOf("clip.mp4" to A9VideoPlayerActivity::class.java, "memo.mp3" to A9AudioPlayerActivity::class.java)) {
            // answer starts at -1, so a callback that never runs fails the check.
            var answer = -1
            DownloadedFileInfoManager.openFile(activity, File(activity.filesDir, name).path, null, null, ShowFileCallBack { code, _ -> answer = code })
            assertEquals(ShowFileCallBack.RESULT_OK, answer)
            val started = shadowOf(activity).nextStartedActivity
            // The started intent is resolved through the package manager, so the check is on the
            // activity it routes to.
            assertEquals(player.name, activity.packageManager.resolveActivity(started, 0)?.activityInfo?.name)
        }
    }

    @Test
    fun aDialogOverTheOnlyScreenLeavesTheAppInFront() {
        val events = mutableListOf<String>()
        WindowFocusWatcher(RuntimeEnvironment.getApplication(), object : WindowFocusWatcher.Callback {
            override fun onAppForeground() { events += "front" }
            override fun onAppBackground() { events += "back" }
        })
        val screen = Robolectric.buildActivity(ImSession.Host::class.java).setup()
        // a dialog of the app, or the notification shade, takes the window's focus and gives it back
        screen.windowFocusChanged(false).windowFocusChanged(true)
        waitFor { true }
        assertEquals(listOf("front"), events)
        // Pausing and stopping the only screen is what reports the background.
        screen.pause().stop()
        assertEquals(listOf("front", "back"), events)
    }

    @Test
    fun turnedLoginScreenKeepsOneLoadedRegisterPage() {
        loginScreen(serverUrl)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertTrue(waitFor { page<LoginStartFragment>(login.get()) != null })
        login.recreate()
        assertTrue(waitFor { page<LoginStartFragment>(login.get()) != null })
        waitFor { true }
        // After recreate the fragment manager must hold exactly one web fragment, and that
        // fragment must have loaded the register page.
        val webs = login.get().supportFragmentManager.fragments.filterIsInstance<FragmentWeb>()
        assertEquals(1, webs.size)
        assertTrue(waitFor { webs[0].pageInfoStack.any { it.url == "$serverUrl/rentedex-sw-register.html" } })
    }

    @Test
    fun codeLoginKeepsItsButtonWhenTheLoginScreenResumes() {
        // The server record is stored directly, bypassing the server-setting screen.
        ServerInfo().apply { serviceUrl = "$serverUrl/service" }.cover()
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = controller.get()
        assertTrue(waitFor { page<LoginStartFragment>(login) != null })
        ImSession.idle(1000)
        // the server's login settings offer the code login alone
        login.vm.style.showPasswordLogin.value = JSONObject().put("showSmsLogin", true).put("isPasswordLogin", false)
        val start = page<LoginStartFragment>(login)!!
        assertTrue(waitFor { start.bindView.phoneNumberWrapper.visibility == View.VISIBLE })
        start.bindView.phone.setText("13800000003")
        // The next button is enabled once a phone number is entered.
        assertTrue(waitFor { start.bindView.next.isEnabled })
        // the user leaves the app a moment and comes back
        controller.pause().stop().restart().start().resume()
        ImSession.idle(1000)
        // Checked without waiting: the resumed screen must keep the button enabled.
        assertTrue(start.bindView.next.isEnabled)
    }
}
