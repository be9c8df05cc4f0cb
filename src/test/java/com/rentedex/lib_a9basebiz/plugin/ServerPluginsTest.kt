/*
 * Checks the plugins whose actions talk to the company server, with CompanyServer started on a
 * free port for each test. setUp clears the stored config, server and user, then stores a
 * ServerInfo for that port, which becomes currentServer. It clears that server's cookies, signs
 * Alice in with a direct token request, and opens a container on a page served by the server. exec
 * sends a bridge call and polls for up to 20 s, because these replies arrive from background work.
 * It stops at the first reply that passes until, or at any reply whose code is not 200.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.google.gson.reflect.TypeToken
import com.rentedex.a9.A9Requests
import com.rentedex.a9.login.util.CloudServerManager
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.WebViewActivity
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.toJson
import com.rentedex.lib_a9basebiz.util.M3StaticValue
import com.rentedex.lib_db.entity.LoginUser
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.globalConfig
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_downloadmanager.DownLoadManager
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import io.realm.Realm
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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

/** Plugins whose page calls go to the company server (the stand-in stubs.server.CompanyServer). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ServerPluginsTest {

    private lateinit var activity: WebViewActivity
    private lateinit var fragment: FragmentWeb

    @Before
    fun setUp() {
        Realm.init(RuntimeEnvironment.getApplication())
        // Clearing the cached global state stops the previous test's server and user from leaking
        // into this one.
        globalConfig = null
        currentServer = null
        currentUser = null
        CloudServerManager.inited = false
        val port = CompanyServer.start(0)
        // Storing this ServerInfo makes it currentServer, which the next line depends on.
        ServerInfo().apply { serverUrl = "http://127.0.0.1:$port"; serviceUrl = "http://127.0.0.1:$port/service" }.cover()
        HttpRequest.clearCookie(currentServer!!.serviceUrl)
        val done = CountDownLatch(1)
        // The latch is released on success and on failure alike, so only a hang fails the await; a
        // failed login surfaces later in the tests.
        HttpRequest.request(object : TypeToken<HashMap<String, Any>>() {}, HttpRequest.MASK_POST, "/ctp-user/auth/token",
            params = mapOf("loginName" to "alice", "password" to "alice123").toJson(), isSaveCache = false)
            .`catch` { done.countDown() }.observe { done.countDown() }
        assertTrue(done.await(20, TimeUnit.SECONDS))
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The page is loaded from the local server, the same origin the requests go to.
        val intent = Intent().putExtra("pageInfo", StackPageInfo("http://127.0.0.1:$port/app/index.html"))
        activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        fragment = activity.fragment as FragmentWeb
    }

    @After
    fun tearDown() = CompanyServer.stop()

    /** The page's call; waits for the reply that has the given field (or any reply) and returns it. */
    private fun exec(plugin: String, action: String, params: JSONObject = JSONObject(), until: (JSONObject) -> Boolean = { true }): JSONObject {
        val web = fragment.webView!!
        web.bridge.exec(JSONObject().put("id", "1").put("plugin", plugin).put("action", action).put("params", params.toString()).toString())
        // Progress replies arrive one by one, so the script is polled until the wanted reply or
        // the 20 s limit.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val script = shadowOf(web).lastEvaluatedJavascript
            if (script != null && script.contains("('1','")) {
                val raw = script.substringAfter("('1','").substringBeforeLast("','")
                val reply = JSONObject(JSONArray("[\"" + raw.replace("\\'", "'") + "\"]").getString(0))
                // Intermediate replies keep code 200 and are skipped until until accepts one; for
                // example, upload progress with pos 40 is skipped and pos 100 is returned, while
                // an error code returns at once.
                if (until(reply) || reply.optString("code") != "200") return reply
            }
            Thread.sleep(50)
        }
        throw AssertionError("no reply from $plugin.$action")
    }

    @Test
    fun requestPluginReturnsTheServersData() {
        // The requestId r1 is tracked in RequestPlugin.jobs while the request runs.
        val reply = exec("RequestPlugin", "request", JSONObject().put("url", "/organization/unit/root").put("method", "get").put("requestId", "r1"))
        assertEquals(reply.toString(), "200", reply.optString("code"))
        assertTrue(reply.toString(), reply.toString().contains("Rentedex Demo Co."))
        // A finished request leaves no job behind under its id.
        assertTrue(RequestPlugin.jobs.none { it.id == "r1" })
    }

    @Test
    fun aiPluginAnswersFromTheSignedInUsersPluginList() {
        val done = CountDownLatch(1)
        // m5Login stores loginUser, whose systemVariable carries the plugin list read below.
        A9Requests.m5Login(currentServer!!, account = "alice", passWord = "alice123", loginName = "alice").`catch` { done.countDown() }.observe { done.countDown() }
        assertTrue(done.await(20, TimeUnit.SECONDS))
        val plugins = JSONObject(DataManager.getString("loginUser", forUser = false)).getJSONObject("systemVariable").getJSONArray("system.pluginList")
        assertTrue(plugins.length() > 0)
        // isShowAiSet is set to true before isSupportAI is asked.
        DataManager.set("isShowAiSet", true)
        val reply = exec("AIPlugin", "isSupportAI")
        assertEquals(reply.toString(), "200", reply.optString("code"))
        // The answer follows whether comiPlugin is in that list, so the test holds whichever way
        // the server's list reads.
        assertEquals(plugins.toString().contains("\"comiPlugin\""), reply.getJSONObject("data").getBoolean("value"))
    }

    @Test
    fun uploadPluginSendsTheFile() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "note.txt").apply { writeText("upload me") }
        val reply = exec("UploadPlugin", "upload", JSONObject().put("url", currentServer!!.serviceUrl + "/m5/file/upload")
            .put("fileList", JSONArray().put(JSONObject().put("filepath", "file://" + file.absolutePath).put("requestId", "u1")).toString())) {
            it.optJSONObject("data")?.optInt("pos") == 100
        }
        assertTrue(reply.toString(), reply.toString().contains("note.txt"))
    }

    @Test
    fun downloadPluginSavesTheServersFileAndAttachmentPluginOpensOneByItsKey() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A current user is set before the upload and download run.
        LoginUser("usr1000001").apply { name = "Alice Wang" }.coverCurrent()
        // Each byte is its index mod 97 (index 97 gives 0, index 98 gives 1), so a truncated or
        // reordered copy fails the byte comparison.
        val bytes = ByteArray(50_000) { (it % 97).toByte() }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "site-plan.png").apply { writeBytes(bytes) }
        val uploaded = CountDownLatch(1)
        var key = ""
        // The upload answers a list, and single() fails unless exactly one entry came back with
        // its storageKey.
        HttpRequest.upLoad<List<HashMap<String, Any>>>("/m5/file/upload", file).observe { key = it.single()["storageKey"] as String; uploaded.countDown() }
        assertTrue(uploaded.await(20, TimeUnit.SECONDS))
        val signed = CountDownLatch(1)
        var url = ""
        // The storage key is exchanged for the URL that the download plugin fetches.
        DownLoadManager.getSourceFileDownloadInfo(key).observe { url = it; signed.countDown() }
        assertTrue(signed.await(20, TimeUnit.SECONDS))
        val downloaded = exec("DownLoadPlugin", "download", JSONObject().put("url", url).put("filename", "site-plan.png")) {
            it.optJSONObject("data")?.optInt("pos") == 100
        }
        assertEquals(downloaded.toString(), "200", downloaded.optString("code"))
        assertArrayEquals(bytes, File(downloaded.getJSONObject("data").getString("target").removePrefix("file://")).readBytes())

        // This call uses id "2" and is driven by hand, because exec only reads replies for id '1'.
        fragment.webView!!.bridge.exec(JSONObject().put("id", "2").put("plugin", "AttachmentPlugin").put("action", "readAttachment")
            .put("params", JSONObject().put("url", key).put("filename", "site-plan.png").toString()).toString())
        var shown: Intent? = null
        val end = System.currentTimeMillis() + 20_000
        // readAttachment first fetches the file by its key, so the gallery intent is polled for up
        // to 20 s.
        while (shown == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            shown = shadowOf(activity).nextStartedActivity
        }
        assertEquals("com.rentedex.touchgallery", shown!!.action)
        val path = Regex("file://([^\"]+)").find(shown.getStringExtra("images")!!)!!.groupValues[1]
        assertArrayEquals(bytes, File(path).readBytes())
    }

    @Test
    fun pushPluginAnswersTheNotificationSettings() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // With the rc_notification_id channel present, the reply carries newMessageRemind.
        manager.createNotificationChannel(NotificationChannel("rc_notification_id", "messages", NotificationManager.IMPORTANCE_DEFAULT))
        val reply = exec("PushPlugin", "getPushConfig", JSONObject())
        assertEquals(reply.toString(), "200", reply.optString("code"))
        assertTrue(reply.toString(), reply.getJSONObject("data").has("newMessageRemind"))
    }

    @Test
    fun pushPluginAnswersBeforeTheMessageChannelExists() {
        // the app makes its message channel only later, so reminders read as off
        val reply = exec("PushPlugin", "getPushConfig", JSONObject())
        assertEquals(reply.toString(), false, reply.getJSONObject("data").getBoolean("newMessageRemind"))
    }

    @Test
    fun shellPluginChecksForUpdatesAndOpensFeedback() {
        M3StaticValue.checkUpdateVersion = "5.6.9"
        // A stored ignored version is expected to be cleared by checkUpdate.
        DataManager.set("updateIgnore", "2.6.0", false, false)
        val reply = exec("ShellPlugin", "checkUpdate")
        assertEquals(reply.toString(), "200", reply.optString("code"))
        assertEquals("", DataManager.getString("updateIgnore"))
        // the server's release 1.0.0 is older than this build, so the check tells the user there is nothing newer
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() !is ModalDialog) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("This is already the latest version", (ShadowDialog.getLatestDialog() as ModalDialog).title)
        // showFeedback opens the feedback form and sends the page no reply
        fragment.webView!!.bridge.exec(JSONObject().put("id", "2").put("plugin", "ShellPlugin").put("action", "showFeedback").put("params", "{}").toString())
        shadowOf(Looper.getMainLooper()).idle()
        // The feedback form opens in a new web container whose pageInfo holds the form's URL.
        val page = shadowOf(activity).nextStartedActivity.getSerializableExtra("pageInfo") as StackPageInfo
        assertTrue(page.url, page.url.startsWith("https://pro.formtalk.net/w.do?"))
        assertTrue(page.url, page.url.contains("A9Android"))
    }

    @Test
    fun switchOrgPluginOffersSwitchingBetweenTwoTenants() {
        // Two tenants for the same user are stored under tenantList.
        DataManager.set("tenantList", JSONArray()
            .put(JSONObject().put("useTenantId", "tnt1000001").put("useTenantName", "Rentedex Demo Co.").put("userId", "usr1000001"))
            .put(JSONObject().put("useTenantId", "tnt1000002").put("useTenantName", "Second Co.").put("userId", "usr1000001")).toString())
        // Replies without switchEnable are skipped until one carries it.
        val reply = exec("SwitchOrgPlugin", "getSwitchOrgInfo") { it.optJSONObject("data")?.has("switchEnable") == true }
        assertEquals(reply.toString(), true, reply.getJSONObject("data").getBoolean("switchEnable"))
    }
}
