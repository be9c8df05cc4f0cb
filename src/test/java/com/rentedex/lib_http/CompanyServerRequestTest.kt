/*
 * Exercises HttpRequest end to end against a local stub server started on a free port for each
 * test. The tests cover login and token cookies, error codes, token refresh, search, upload and
 * download, and the web cache answering once the server stops. setUp points the stored server
 * record at the stub and clears its cookies, and tearDown drops any token refresher and stops the
 * stub. await turns a flow into a blocking call that waits up to 20 seconds and rethrows the
 * flow's error, and codeOf turns an expected CodeException into its code.
 */
package com.rentedex.lib_http

import android.net.Uri
import android.webkit.WebResourceRequest
import com.google.gson.reflect.TypeToken
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.CodeException
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson
import com.rentedex.jsbridge.util.WebCacheHelper
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.globalConfig
import com.rentedex.lib_db.manager.currentServer
import io.realm.Realm
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.CompanyServer

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CompanyServerRequestTest {
    @Before
    fun setUp() {
        // Realm is initialised before any store access, and globalConfig and currentUser are
        // cleared so nothing from an earlier test applies.
        Realm.init(RuntimeEnvironment.getApplication())
        globalConfig = null
        // (currentServer stays until cover() resets it: read while null over the new, empty store, it would store the
        // built-in fallback server as current, and a thread the last test left may read it just then)
        currentUser = null
        // Port 0 lets the stub pick a free port; the port it returns goes into the serviceUrl that
        // cover() saves as the current server.
        val port = CompanyServer.start(0)
        ServerInfo().apply { serviceUrl = "http://127.0.0.1:$port/service" }.cover()
        // The token cookie an earlier login left for this URL is cleared, so the first request of
        // each test goes out unauthenticated.
        HttpRequest.clearCookie(currentServer!!.serviceUrl)
    }

    @After
    fun tearDown() {
        // The refresher is process-wide; left set, it would make later tests refresh tokens on
        // their own.
        HttpRequest.tokenRefresher = null
        CompanyServer.stop()
    }

    private fun <T> FlowAble<T>.await(): T {
        val done = CountDownLatch(1)
        var value: Any? = null
        var error: Exception? = null
        // Whichever of error or value arrives first releases the latch; the flow may answer on
        // another thread, so the test blocks below.
        `catch` { error = it; done.countDown() }.observe { value = it; done.countDown() }
        assertTrue("no answer", done.await(20, TimeUnit.SECONDS))
        // An error is rethrown as is, so codeOf can catch a CodeException; the unchecked cast
        // relies on the caller's T.
        error?.let { throw it }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /**
     * A successful flow fails the test; the empty string only gives the try branch its type, since
     * fail throws.
     */
    private fun codeOf(flow: FlowAble<*>): String = try {
        flow.await()
        fail("a CodeException was expected")
        ""
    } catch (e: CodeException) {
        e.code
    }

    private fun login(password: String) = HttpRequest.request(
        object : TypeToken<HashMap<String, Any>>() {}, HttpRequest.MASK_POST, "/ctp-user/auth/token",
        params = mapOf("loginName" to "alice", "password" to password).toJson(), isSaveCache = false
    )

    private fun orgRoot() = HttpRequest.get<HashMap<String, Any>>("/organization/unit/root", cacheType = CacheType.NoCache)

    @Test
    fun loginKeepsTheTokenCookieForTheStoredServer() {
        // A wrong password gives USER_0003 and an unauthenticated org request gives USER_0001;
        // after a good login the cookie carries the token and the same request succeeds.
        assertEquals("USER_0003", codeOf(login("wrong")))
        assertEquals("USER_0001", codeOf(orgRoot()))

        assertEquals("usr1000001", login("alice123").await()["userId"])
        assertNotNull(currentToken)
        assertEquals("Rentedex Demo Co.", orgRoot().await()["name"])
    }

    @Test
    fun serverModuleVersionsCompareTheirPartsAsNumbers() {
        // Compared as text, "2.10.0" would sort below "2.9.0"; compared part by part, 10 > 9
        // decides.
        assertTrue("2.10.0".versionAtLeast("2.9.0"))
        assertFalse("2.9.0".versionAtLeast("2.10.0"))
    }

    @Test
    fun unreachableServerGivesAConnectError() {
        // With the stub stopped the request reaches no server and fails with the code "connect
        // error".
        CompanyServer.stop()
        assertEquals("connect error", codeOf(orgRoot()))
    }

    @Test
    fun invalidTokenIsRefreshedAndTheRequestRetried() {
        val refreshes = AtomicInteger()
        // No login happened, so the first orgRoot call is refused; the refresher logs in, the
        // request is retried and succeeds, and exactly one refresh is counted.
        HttpRequest.tokenRefresher = {
            refreshes.incrementAndGet()
            login("alice123").next { it as Any }
        }
        assertEquals("Rentedex Demo Co.", orgRoot().await()["name"])
        assertEquals(1, refreshes.get())
    }

    @Test
    fun contactSearchAndGroupsOfTheSignedInUser() {
        login("alice123").await()
        // The body nests the keyword under params and the paging under pageInfo; the answer's Data
        // holds the rows in content and the total in pageInfo.
        val page = HttpRequest.post<Data<List<HashMap<String, Any>>>>(
            "/organization/member/search",
            mapOf("params" to mapOf("keyword" to "bob"), "pageInfo" to mapOf("pageNumber" to 1, "pageSize" to 10))
        ).await()
        assertEquals(listOf("Bob Li"), page.content.map { it["name"] })
        assertEquals(1, page.pageInfo.total)

        val groups = HttpRequest.get<List<HashMap<String, Any>>>("/m5/group/my", cacheType = CacheType.NoCache).await()
        assertEquals(setOf("R&D Team", "Sales Weekly"), groups.map { it["name"] }.toSet())
    }

    @Test
    fun uploadedFileIsDownloadedBack() {
        login("alice123").await()
        val dir = RuntimeEnvironment.getApplication().cacheDir
        // 500 repeats of a 14-character phrase give a 7000-character file.
        val file = File(dir, "notes.txt").apply { writeText("meeting notes ".repeat(500)) }
        val uploaded = HttpRequest.upLoad<List<HashMap<String, Any>>>("/m5/file/upload", file).await()
        // The upload answers with one entry whose storageKey names the stored file; a second
        // request turns that key into a download URL.
        val key = uploaded.single()["storageKey"] as String

        val url = HttpRequest.get<String>("/m5/file/download-url?storageKey=$key", cacheType = CacheType.NoCache).await()
        var progress = 0L
        // onProgress gets the bytes done so far, so any positive last value shows progress was
        // reported.
        val target = HttpRequest.download(url, File(dir, "copy.txt"), onProgress = { done, _ -> progress = done }).await()
        assertEquals(file.readText(), target.readText())
        assertTrue(progress > 0)
    }

    @Test
    fun anAllowedPageFetchedOnceIsServedFromTheCacheWhenTheServerIsGone() {
        val url = currentServer!!.serviceUrl + "/portal/config"
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mutableMapOf<String, String>()
        }
        // Once the URL is attached, the first cache call answers null so the page loads from the
        // server; after the stub stops, the same request is answered from what that load kept.
        WebCacheHelper.attach(url)
        try {
            assertNull(WebCacheHelper.cache(request))
            CompanyServer.stop()
            val offline = WebCacheHelper.cache(request)
            assertEquals("application/json", offline?.mimeType)
            assertTrue(offline!!.data.reader().readText().contains("\"content\""))
        } finally {
            // Runs even when an assertion fails, so WebCacheHelper's state does not carry into
            // other tests.
            WebCacheHelper.reset()
        }
    }
}
