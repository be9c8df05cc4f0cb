package com.rentedex.im

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rentedex.a9.A9Requests
import com.rentedex.a9.AppInitHelper
import com.rentedex.a9.R
import com.rentedex.a9.SplashActivity
import com.rentedex.a9.StartPageHelper
import com.rentedex.a9.login.LoginActivity
import com.rentedex.a9.login.LoginStartFragment
import com.rentedex.a9.server.ServerAddFragment
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.initLifeCycle
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.FlowAble
import com.rentedex.im.conversation.IMConnect
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.globalConfig
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_db.serverConfig
import com.rentedex.lib_db.userConfig
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.currentToken
import com.rentedex.lib_meeting.AutoCloseActivity
import io.realm.Realm
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContextWrapper
import org.robolectric.shadows.ShadowDialog
import stubs.server.CompanyServer

/** IM as the app opens it: signed in on the local company server through the app's login call, then connected by AppInitHelper.init as after login. */
object ImSession {
    class Host : EventActivity()

    fun start(user: String, password: String) {
        CompanyServer.setImServiceExpired(false)
        Realm.init(RuntimeEnvironment.getApplication())
        globalConfig = null
        // (currentServer stays until cover() resets it: read while null over the new, empty store, it would store the
        // built-in fallback server as current, and a thread the last test left may read it just then)
        currentUser = null
        ServerInfo().apply { serviceUrl = "http://127.0.0.1:${CompanyServer.start(0)}/service" }.cover()
        HttpRequest.clearCookie(currentServer!!.serviceUrl)
        await(A9Requests.m5Login(currentServer!!, account = user, passWord = password, loginName = user))
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        trackActivities(host)
        AppInitHelper.init(host)
        check(waitFor { IMConnect.isConnected() }) { "IM did not connect" }
    }

    /**
     * A first start of a fresh application: what the last test's process kept goes, its storage first (its threads may
     * still read the session: their reads now open this test's files).
     */
    fun firstStart() {
        Realm.init(RuntimeEnvironment.getApplication())
        globalConfig = null
        serverConfig = null
        userConfig = null
        trackActivities(null)
        StartPageHelper.setTag(true)
        currentServer = null
        currentUser = null
        currentToken = "null"
    }

    /**
     * As the app's start does (initThings): topActivity follows this application's screens from [host] on. What an
     * earlier test's application tracked (its screens, its callbacks) is forgotten first.
     */
    fun trackActivities(host: Activity?) {
        val android = Class.forName("com.rentedex.common.android.AndroidKt")
        android.getDeclaredField("lifeCycleInited").apply { isAccessible = true }.setBoolean(null, false)
        listOf("activityStack", "startedActivities").forEach {
            (android.getDeclaredField(it).apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        }
        host?.let { initLifeCycle(RuntimeEnvironment.getApplication(), it) }
    }

    fun stop() {
        // what the app queued for the main thread a moment ago (the send queue's next step comes 300 ms after a
        // send) runs before this test's looper is reset
        idle(500)
        IMConnect.disConnect()
        CompanyServer.stop()
    }

    /** Runs the main looper for [ms] ms: what the app does meanwhile, with nothing in particular to wait for. */
    fun idle(ms: Long) {
        val until = System.currentTimeMillis() + ms
        waitFor { System.currentTimeMillis() > until }
    }

    /** The flow's value (or its error), running the main looper meanwhile. */
    fun <T> await(flow: FlowAble<T>): T {
        var result: Result<T>? = null
        flow.`catch` { result = Result.failure(it) }.observe { result = Result.success(it) }
        check(waitFor { result != null }) { "no answer" }
        return result!!.getOrThrow()
    }

    /** The activity that [from] starts next, built and shown. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextScreenIntent()
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    inline fun <reified T : Fragment> page(login: LoginActivity): T? =
        login.supportFragmentManager.fragments.lastOrNull { it is T && it.isResumed } as T?

    /** First start: the splash's privacy notice agreed, the login screen, and on it the server set to [serverUrl]. */
    fun loginScreen(serverUrl: String): LoginActivity {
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
    fun signIn(login: LoginActivity, password: String, account: String = "alice") {
        page<LoginStartFragment>(login)!!.bindView.apply {
            accountEt.setText(account)
            passEt.setText(password)
            protocalCheck.isChecked = true
            assertTrue(waitFor { next.isEnabled })
            next.performClick()
        }
    }

    /** The screen the app started last, created and shown. */
    fun nextScreen(): Activity {
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextScreenIntent()
        // PadBaseActivity ignores a second launch of the same screen within 500 ms; a user's taps come slower
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(started.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, started).setup().get().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    }

    /** Runs the main looper until the condition holds (20 s at most), answering AutoCloseActivity meanwhile. */
    fun waitFor(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 20000
        while ((answerAutoClose() || !condition()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        return condition()
    }

    /** AutoCloseActivity, the meeting SDK's set-up round trip, closes as soon as it shows: the top screen that opened it gets its result, as on a device. */
    fun answerAutoClose(): Boolean {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        if (app.peekNextStartedActivity()?.component?.className != AutoCloseActivity::class.java.name) return false
        shadowOf(topActivity!!).receiveResult(app.nextStartedActivity, Activity.RESULT_OK, null)
        return true
    }

    /** A POST to the company server as bob; the reply's data.content. */
    fun asBob(path: String, body: JSONObject): Any? {
        val http = OkHttpClient()
        val json = "application/json".toMediaType()
        fun post(p: String, b: JSONObject, cookie: String?) = http.newCall(
            Request.Builder().url(currentServer!!.serviceUrl + p).post(b.toString().toRequestBody(json))
                .apply { cookie?.let { header("Cookie", it) } }.build()
        ).execute()
        val cookie = post("/ctp-user/auth/token", JSONObject().put("loginName", "bob").put("password", "bob123"), null)
            .use { r -> r.headers("Set-Cookie").first { it.startsWith("SY_ACCESS_TOKEN=") }.substringBefore(';') }
        val reply = post(path, body, cookie).use { JSONObject(it.body!!.string()) }
        assertEquals(reply.toString(), "BOOT_0000", reply.getString("code"))
        return reply.optJSONObject("data")?.opt("content")
    }
}

/** This view and every view below it. */
fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

/** The next screen started, past the location requests of the quick clock-in (it asks within a shift's clock-in hours). */
fun ShadowContextWrapper.nextScreenIntent(): Intent {
    var intent: Intent? = null
    assertTrue("timed out", ImSession.waitFor {
        intent = intent ?: generateSequence { nextStartedActivity }.firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
        intent != null
    })
    return intent!!
}

/** The texts the screen shows. */
fun Activity.texts() = window.decorView.all<TextView>().filter { it.isShown }.map { it.text.toString() }
