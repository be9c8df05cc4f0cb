package com.rentedex.lib_meeting

import android.app.Activity
import android.os.Looper
import com.google.gson.reflect.TypeToken
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.initLifeCycle
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson
import com.rentedex.lib_db.entity.LoginUser
import com.rentedex.lib_db.entity.NetModel
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.globalConfig
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.HttpRequest
import io.realm.Realm
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.CompanyServer

/** Alice signed in to the company server, with the meeting signature her login config stored, on a screen of the app. */
class MeetingSession {
    class Host : EventActivity()

    lateinit var host: Host
    /** How many times login went through AutoCloseActivity to set the SDK up. */
    var autoCloseRoundTrips = 0

    fun start(setting: NetModel.MeetingSignature? = NetModel.MeetingSignature("hw-app-1", 0, "nonce-1", "signature-1")) {
        Realm.init(RuntimeEnvironment.getApplication())
        globalConfig = null
        // (currentServer stays until cover() resets it: read while null over the new, empty store, it would store the
        // built-in fallback server as current, and a thread the last test left may read it just then)
        currentUser = null
        val port = CompanyServer.start(0)
        ServerInfo().apply { serverUrl = "http://127.0.0.1:$port"; serviceUrl = "$serverUrl/service" }.cover()
        HttpRequest.clearCookie(currentServer!!.serviceUrl)
        val done = CountDownLatch(1)
        HttpRequest.request(
            object : TypeToken<HashMap<String, Any>>() {}, HttpRequest.MASK_POST, "/ctp-user/auth/token",
            params = mapOf("loginName" to "alice", "password" to "alice123").toJson(), isSaveCache = false
        ).`catch` { done.countDown() }.observe { done.countDown() }
        assertTrue(done.await(20, TimeUnit.SECONDS))
        LoginUser("usr1000001").apply { name = "Alice Wang" }.coverCurrent()
        DataManager.set("conferenceSetting", setting?.toJson() ?: "")
        // As the app's start does: topActivity follows the screens from here on.
        initLifeCycle(RuntimeEnvironment.getApplication())
        host = Robolectric.buildActivity(Host::class.java).setup().get()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Runs the flow to its end, letting the main thread work and answering AutoCloseActivity as the system would. */
    fun <T> FlowAble<T>.result(): Result<T> {
        var out: Result<T>? = null
        `catch` { out = Result.failure(it) }.observe { out = Result.success(it) }
        val end = System.currentTimeMillis() + 20_000
        while (out == null && System.currentTimeMillis() < end) {
            idle()
            shadowOf(host).nextStartedActivityForResult?.let {
                assertEquals(AutoCloseActivity::class.java.name, it.intent.component?.className)
                autoCloseRoundTrips++
                shadowOf(host).receiveResult(it.intent, Activity.RESULT_OK, null)
            }
            Thread.sleep(5)
        }
        return out ?: throw AssertionError("no answer")
    }

    /** Waits until the condition holds while the main thread works. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(5)
        }
        assertTrue("timed out", condition())
    }
}
