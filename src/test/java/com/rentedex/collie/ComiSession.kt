package com.rentedex.collie

import android.os.Looper
import com.rentedex.collie.plugins.InputPlugin
import com.rentedex.collie.ui.main.InputWebActivity
import com.rentedex.collie.util.ComiContext
import com.rentedex.comi.common.utils.JetpackSecurityUtil
import com.rentedex.comi.common.viewmodel.LogoutLiveData
import com.rentedex.comi.http.TokenManager
import com.rentedex.comi.http.net.MyCookieJar
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.http.util.OkHttpUtil
import com.rentedex.comi.jsbridge.PlatformBridge
import com.rentedex.comi.jsbridge.SystemWebView
import com.rentedex.comi.jsbridge.plugin.core.JSBridge
import com.rentedex.comi.jsbridge.util.ResultError
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.CompanyServer

/** Comi as the host app starts it: the SDK pointed at the local company server, signed in with the host's session. */
object ComiSession {
    val app get() = RuntimeEnvironment.getApplication()

    fun start(user: String = "alice", password: String = "alice123") {
        // The SDK's events are kept across tests: a LOGOUT left by an earlier one would stop what this one starts.
        LogoutLiveData.notifyMessage("")
        shadowOf(Looper.getMainLooper()).idle()
        UrlConfigManager.setBaseUrl("http://127.0.0.1:${CompanyServer.start(0)}")
        ComiContext.init(app)
        OkHttpUtil.init(app)
        val login = OkHttpUtil.postJsonSync(
            "${UrlConfigManager.baseUrl}/ctp-user/auth/token", null, "{\"loginName\":\"$user\",\"password\":\"$password\"}"
        )!!
        val cookie = login.use { it.headers("Set-Cookie").first { c -> c.startsWith("SY_ACCESS_TOKEN=") } }
        MyCookieJar.cookieStore.clear()
        TokenManager.tokenMap = mapOf("SY_ACCESS_TOKEN" to cookie.substringAfter('=').substringBefore(';'))
    }

    /** The speech keys, fetched and kept as the Comi home screen does on start. */
    fun loadSpeechConfig() {
        val body = OkHttpUtil.postJsonSync(UrlConfigManager.getFullUrl("getConfig", app), null, "")!!.use { it.body!!.string() }
        JetpackSecurityUtil.getInstance(app, "").saveData("speechConfig", JSONObject(body).getString("data"))
    }

    fun stop() {
        TokenManager.tokenMap = HashMap()
        MyCookieJar.cookieStore.clear()
        CompanyServer.stop()
    }

    /** What a page does: a call through the "ZYBridge" interface; answers the script the page is sent back. */
    fun pageCall(web: SystemWebView, plugin: String, action: String, params: JSONObject = JSONObject()): String {
        val bridge = shadowOf(web).getJavascriptInterface("ZYBridge") as PlatformBridge
        bridge.exec(JSONObject().put("id", "1").put("plugin", plugin).put("action", action).put("params", params.toString()).toString())
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(web).lastEvaluatedJavascript.orEmpty()
    }

    /** Keeps what the input bar hands on through the callback the page registered (InputPlugin.registerInput). */
    fun recordInput(activity: InputWebActivity): List<String> {
        val page = InputPlugin.inputCallback!!
        val sent = CopyOnWriteArrayList<String>()
        activity.registerInputCallback(object : JSBridge.CallbackContext() {
            override fun success(info: Any?, keepCallback: Boolean) {
                sent += info.toString()
                page.success(info, keepCallback)
            }

            override fun error(errorInfo: ResultError, keep: Boolean) = page.error(errorInfo, keep)
        })
        return sent
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    fun waitFor(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        return condition()
    }
}
