/*
 * Covers the feedback, mine and about screens and two parts of the login model's networking
 * against local HTTP servers. It does not use ComiSession. The init block points the base URL at a
 * freshly started company server and sets up OkHttp. signIn fetches the token cookie only where a
 * test needs a session, and tearDown clears the token map, the cookie store and the server. One
 * test runs its own JDK HttpServer to see the exact Cookie header that is sent.
 */
package com.rentedex.collie

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.rentedex.collie.model.LoginModel
import com.rentedex.collie.model.PersonalSettingSuccess
import com.rentedex.collie.util.ComiContext
import com.rentedex.comi.http.TokenManager
import com.rentedex.comi.http.net.MyCookieJar
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.http.util.OkHttpUtil
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.CompanyServer

@RunWith(RobolectricTestRunner::class)
class MineFeedbackAboutTest {
    private val app = RuntimeEnvironment.getApplication()

    init {
        // The value start returns is used as the port of the base URL for every request in the
        // test.
        UrlConfigManager.setBaseUrl("http://127.0.0.1:${CompanyServer.start(0)}")
        OkHttpUtil.init(app)
    }

    @After
    fun tearDown() {
        TokenManager.tokenMap = HashMap()
        MyCookieJar.cookieStore.clear()
        CompanyServer.stop()
    }

    /**
     * Keeps only the token value: from SY_ACCESS_TOKEN=abc; Path=/ it takes abc and stores it in
     * the token map.
     */
    private fun signIn() {
        val login = OkHttpUtil.postJsonSync(
            "${UrlConfigManager.baseUrl}/ctp-user/auth/token", null, "{\"loginName\":\"alice\",\"password\":\"alice123\"}"
        )!!
        val cookie = login.use { it.headers("Set-Cookie").first { c -> c.startsWith("SY_ACCESS_TOKEN=") } }
        MyCookieJar.cookieStore.clear()
        TokenManager.tokenMap = mapOf("SY_ACCESS_TOKEN" to cookie.substringAfter('=').substringBefore(';'))
    }

    @Test
    fun feedbackIsSentAndTheScreenCloses() {
        signIn()
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.question).setText("The answer was too slow")
        activity.findViewById<EditText>(R.id.contact_phone).setText("13800000001")
        activity.findViewById<TextView>(R.id.submit).performClick()
        // Polls for up to 20 s, idling the main looper every 50 ms, until the screen finishes
        // after the server answers.
        val deadline = System.currentTimeMillis() + 20000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun requestWithCookiesSendsEveryStoredCookieAsNameValuePairs() {
        // Completes with the Cookie header values of the first request; an absent header gives an
        // empty list.
        val sent = CompletableFuture<List<String>>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            sent.complete(exchange.requestHeaders["Cookie"].orEmpty())
            // A minimal body with code "0" and empty data; its content is not checked.
            val body = "{\"code\":\"0\",\"data\":{}}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // Cookies kept for another host, so OkHttp's own jar adds none for this request.
            MyCookieJar.cookieStore += Cookie.Builder().name("a").value("1").domain("localhost").path("/").build()
            MyCookieJar.cookieStore += Cookie.Builder().name("b").value("2").domain("localhost").path("/").build()
            // With true passed, one Cookie header is expected, joining both stored cookies as a=1;
            // b=2 in the order they were added.
            LoginModel(app).post("http://127.0.0.1:${server.address.port}/settings", true, mapOf("key" to "value"), successAction = {}, failedAction = { _, _ -> })
            // Waits at most 20 s and throws TimeoutException if the server never sees the request.
            assertEquals(listOf("a=1; b=2"), sent.get(20, TimeUnit.SECONDS))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aboutOpensFromMine() {
        // Sets up ComiContext for the mine screen; this test does not sign in.
        ComiContext.init(app)
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        mine.findViewById<View>(R.id.about_comi).performClick()
        val about = shadowOf(mine).nextStartedActivity
        assertEquals(AboutComiActivity::class.java.name, about.component!!.className)
        // Building the about screen from the captured intent checks that it sets up without
        // throwing.
        Robolectric.buildActivity(AboutComiActivity::class.java, about).setup()
    }

    @Test
    fun savedSettingWhoseAnswerLacksTheKeyStillReportsSuccess() {
        var saved: String? = null
        // An answer with no recommend_question field still calls back, with an empty string.
        PersonalSettingSuccess("recommend_question") { saved = it }.invoke("{}")
        assertEquals("", saved)
    }
}
