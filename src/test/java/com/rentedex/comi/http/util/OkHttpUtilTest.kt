/*
 * Exercises OkHttpUtil against real local HTTP servers under Robolectric. The init block points
 * UrlConfigManager at CompanyServer on a free port and initializes OkHttpUtil. Each test then
 * fires a real request and blocks on a CompletableFuture until one of the callbacks completes it.
 * TokenManager.tokenMap, MyCookieJar.cookieStore and the running CompanyServer are shared static
 * state, and tearDown resets all three so no test sees another's session. A logout raised by a
 * rejected request travels through LogoutLiveData, and the tests read it only after idling the
 * main looper.
 */
package com.rentedex.comi.http.util

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.rentedex.comi.common.viewmodel.LogoutLiveData
import com.rentedex.comi.common.viewmodel.bean.MessageEvent
import com.rentedex.comi.http.TokenManager
import com.rentedex.comi.http.net.MyCookieJar
import com.rentedex.comi.http.url.UrlConfigManager
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.CompanyServer

@RunWith(RobolectricTestRunner::class)
class OkHttpUtilTest {
    /**
     * The application context, used both by OkHttpUtil.init and to resolve named URLs in
     * lookUpPhone.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * JUnit 4 builds a new instance for every test method, so this runs before each test, after
     * the previous tearDown stopped the server. Port 0 lets the OS choose a free port, and the
     * port that start returns becomes part of the base URL.
     */
    init {
        // The SDK's server setting points at the local company server.
        UrlConfigManager.setBaseUrl("http://127.0.0.1:${CompanyServer.start(0)}")
        OkHttpUtil.init(app)
    }

    @After
    fun tearDown() {
        // Replaces the map so a token set by one test cannot authorize a request in the next.
        TokenManager.tokenMap = HashMap()
        // hostSession's login also leaves cookies in the jar, so the jar is emptied here as well.
        MyCookieJar.cookieStore.clear()
        CompanyServer.stop()
    }

    /** The caller-ID lookup as FloatCallService makes it; the result is "ok:<body>" or "failure:<message>". */
    private fun lookUpPhone(number: String): String =
        get(UrlConfigManager.getFullUrl("getUserByPhoneNumber", app).replace("replaceParam", number), mapOf("telephoneNumber" to number))

    /**
     * Turns the callback API into a blocking call. Each outcome completes the future with its own
     * prefix, so a test compares a single string. Because complete ignores later calls, only the
     * first callback counts.
     */
    private fun get(url: String, params: Map<String, String>? = null): String {
        val result = CompletableFuture<String>()
        OkHttpUtil.getAsync(
            url, null, params, String::class.java,
            object : OkHttpUtil.OkHttpCallback<String> {
                override fun onSuccess(response: String) {
                    result.complete("ok:$response")
                }

                override fun onFailure(error: String) {
                    result.complete("failure:$error")
                }

                override fun onException() {
                    result.complete("exception")
                }
            })
        // Throws TimeoutException after 20 s if no callback fires, which fails the test instead of
        // hanging it.
        return result.get(20, TimeUnit.SECONDS)
    }

    /** Signs in as the host app does and returns the session cookie that it hands to Comi. */
    private fun hostSession(): String {
        val login = OkHttpUtil.postJsonSync(
            "${UrlConfigManager.baseUrl}/ctp-user/auth/token", null, "{\"loginName\":\"alice\",\"password\":\"alice123\"}"
        )!!
        // first throws NoSuchElementException if the login answer has no SY_ACCESS_TOKEN cookie.
        // use closes the response.
        val cookie = login.use { it.headers("Set-Cookie").first { c -> c.startsWith("SY_ACCESS_TOKEN=") } }
        // With the jar empty, the later request can be authorized only by what tokenMap supplies,
        // not by a cookie left over from the login.
        MyCookieJar.cookieStore.clear()
        // For example, "SY_ACCESS_TOKEN=abc; Path=/" yields "abc".
        return cookie.substringAfter('=').substringBefore(';')
    }

    @Test
    fun requestCarriesTheHostSessionFromTheTokenMap() {
        TokenManager.tokenMap = mapOf("SY_ACCESS_TOKEN" to hostSession())

        // On a failure the "failure:" prefix stays, so JSONObject throws and the test fails
        // showing the error text.
        val body = JSONObject(lookUpPhone("13800000002").removePrefix("ok:"))

        assertEquals("Bob Li", body.getString("name"))
        assertEquals("Mobile Team / Android Developer", body.getString("orgPostName"))
    }

    @Test
    fun rejectedSessionReportsTheServerMessageAndLogsOut() {
        TokenManager.tokenMap = mapOf("SY_ACCESS_TOKEN" to "expired")

        // The failure callback gets the server's own message, not the HTTP status line.
        assertEquals("failure:Not signed in or the session has expired", lookUpPhone("13800000002"))

        // The logout event is delivered through the main looper, so it is idled before the
        // LiveData value is read.
        shadowOf(Looper.getMainLooper()).idle()
        val event = LogoutLiveData.logoutLiveData.value!!
        assertEquals(MessageEvent.Type.LOGOUT, event.type)
        assertEquals("Not signed in or the session has expired", event.message)
    }

    @Test
    fun rejectedSessionWithoutAMessageStillLogsOut() {
        // A bare server that answers 401 with no body (-1 length) to every path under /user, so
        // there is no message to pass on.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/user") { exchange ->
            exchange.sendResponseHeaders(401, -1)
            exchange.close()
        }
        server.start()
        TokenManager.tokenMap = mapOf("SY_ACCESS_TOKEN" to "expired")
        LogoutLiveData.notifyMessage("")
        // Delivers that notification now, before the request runs.
        shadowOf(Looper.getMainLooper()).idle()
        try {
            // With no message in the body, the failure text is the status code and reason phrase.
            assertEquals("failure:401 Unauthorized", get("http://127.0.0.1:${server.address.port}/user"))
        } finally {
            server.stop(0)
        }

        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MessageEvent.Type.LOGOUT, LogoutLiveData.logoutLiveData.value!!.type)
    }

    @Test
    fun streamedAnswerHandsOverEachJsonLineAndSkipsTheRest() {
        // The body mixes four kinds of line: an SSE "data:" line holding JSON, a ": keep-alive"
        // comment, a bare JSON line, and a "data: [DONE]" terminator, with a blank line after the
        // first.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/stream") { exchange ->
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use {
                it.write("data: {\"content\":\"Hel\"}\n\n: keep-alive\n{\"content\":\"lo\",\"finish\":1}\ndata: [DONE]\n".toByteArray())
            }
        }
        server.start()
        // Thread-safe because onSuccess runs on an OkHttp thread while the test thread reads the
        // list afterwards.
        val chunks = CopyOnWriteArrayList<String?>()
        val done = CompletableFuture<String>()
        try {
            OkHttpUtil.postJsonStreamAsync("http://127.0.0.1:${server.address.port}/stream", null, "{}", object : OkHttpUtil.OkHttpCallback<String?> {
                override fun onSuccess(response: String?) {
                    chunks += response
                    // done completes at the second chunk, so a third chunk is caught only if it
                    // arrives before the assertion below.
                    if (chunks.size == 2) done.complete("ok")
                }

                override fun onFailure(error: String) {
                    done.complete(error)
                }

                override fun onException() {
                    done.complete("exception")
                }
            })
            assertEquals("ok", done.get(20, TimeUnit.SECONDS))
        } finally {
            server.stop(0)
        }
        // The first chunk loses its "data: " prefix, the bare line passes through unchanged, and
        // the comment, blank and [DONE] lines yield nothing.
        assertEquals(listOf("{\"content\":\"Hel\"}", "{\"content\":\"lo\",\"finish\":1}"), chunks)
    }
}
