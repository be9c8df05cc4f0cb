/*
 * Robolectric tests of the app's video and audio player screens. setUp points the stored server
 * record at a local server on a free port, signs in over HTTP and stores the current user.
 * serverUrl uploads a generated clip and fetches its download URL, and open launches a player with
 * the extras the file viewer passes. waitFor drives the main looper by hand, and await and every
 * test rely on it for asynchronous results.
 */
package cn.jzvd.custom

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson
import com.rentedex.lib_a9basebiz.ui.A9AudioPlayerActivity
import com.rentedex.lib_a9basebiz.ui.A9BaseMediaPlayerActivity
import com.rentedex.lib_a9basebiz.ui.A9VideoPlayerActivity
import com.rentedex.lib_db.entity.LoginUser
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.globalConfig
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_downloadmanager.DownLoadManager
import com.rentedex.lib_http.HttpRequest
import com.rentedex.share.ui.ShareUI
import io.realm.Realm
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import stubs.server.CompanyServer

/** The app's players open a file of the company server (the stand-in stubs.server.CompanyServer) as the file viewer hands it on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MediaPlayerActivityTest {
    /**
     * 40,000 bytes of a repeating 0 to 88 pattern, compared byte for byte after the download; e.g.
     * byte 90 holds 1.
     */
    private val clip = ByteArray(40_000) { (it % 89).toByte() }

    @Before
    fun setUp() {
        // Realm is set up before the server record is stored, and clearing the global config and
        // current user keeps one test's session out of the next.
        Realm.init(RuntimeEnvironment.getApplication())
        globalConfig = null
        currentUser = null
        // start(0) returns the port the server bound, and that port goes into the stored service
        // URL.
        ServerInfo().apply { serviceUrl = "http://127.0.0.1:${CompanyServer.start(0)}/service" }.cover()
        // Starts with no cookies for this service URL, so the login below runs without an earlier
        // session.
        HttpRequest.clearCookie(currentServer!!.serviceUrl)
        // The login's answer is not inspected, but await rethrows a failure, which fails setUp.
        await(HttpRequest.request(
            object : TypeToken<HashMap<String, Any>>() {}, HttpRequest.MASK_POST, "/ctp-user/auth/token",
            params = mapOf("loginName" to "alice", "password" to "alice123").toJson(), isSaveCache = false
        ))
        LoginUser("usr1000001").apply { name = "Alice Wang" }.coverCurrent()
    }

    @After
    fun tearDown() = CompanyServer.stop()

    /** Runs the main looper until the condition holds (20 s at most). */
    private fun waitFor(condition: () -> Boolean): Boolean {
        // The deadline is wall-clock time. Each pass sleeps briefly for background threads, then
        // advances the paused main looper by 100 ms so posted work runs.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // The condition is checked once more so a result that lands at the deadline still counts.
        return condition()
    }

    private fun <T> await(flow: FlowAble<T>): T {
        var result: Result<T>? = null
        // Either callback fills result. A failure is kept and rethrown by getOrThrow, so a failed
        // request fails the test with its own exception.
        flow.`catch` { result = Result.failure(it) }.observe { result = Result.success(it) }
        assertTrue("no answer", waitFor { result != null })
        return result!!.getOrThrow()
    }

    /** A file uploaded to the server, and its signed download URL. */
    private fun serverUrl(name: String): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(clip) }
        // single() fails unless the upload answers with exactly one entry, and that entry's
        // storageKey names the file for the download-info call.
        val key = await(HttpRequest.upLoad<List<HashMap<String, Any>>>("/m5/file/upload", file)).single()["storageKey"] as String
        return await(DownLoadManager.getSourceFileDownloadInfo(key))
    }

    private fun <T : A9BaseMediaPlayerActivity> open(cls: Class<T>, url: String, vararg extras: Pair<String, Boolean>): T {
        // Both uri and httpUri carry the server URL, and the title is what the video test reads
        // back from the player's title bar.
        val intent = Intent().putExtra("uri", Uri.parse(url)).putExtra("httpUri", Uri.parse(url)).putExtra("title", "Site walk")
        extras.forEach { intent.putExtra(it.first, it.second) }
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; hidden views are not
     * skipped.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun videoPlayerDownloadsTheServersFileThenPlaysAndSharesIt() {
        val activity = open(A9VideoPlayerActivity::class.java, serverUrl("site-walk.mp4"), "showOptions" to true)
        val player = activity.mPlayer as CustomJzvd.MyJzvdStd
        assertEquals(View.VISIBLE, player.downloadArea.visibility)
        // The download area shows while the file is fetched and is gone once it is done. The
        // played URL is then a local path whose bytes must equal the uploaded clip.
        assertTrue(waitFor { player.downloadArea.visibility == View.GONE })
        assertArrayEquals(clip, File(player.jzDataSource.currentUrl.toString()).readBytes())
        assertEquals("Site walk", player.titleTextView.text.toString())

        // a long press offers to share the file; no WeChat and no IM here: the system's share and collecting
        assertTrue(player.performLongClick())
        ShadowDialog.getLatestDialog().window!!.decorView.withText("Share")!!.performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is ShareUI })
        // Exactly two share targets, in this order.
        assertEquals(listOf("other", "collect"), (ShadowDialog.getLatestDialog() as ShareUI).info.pendingShareItems.map { it.id })
    }

    @Test
    fun localVideoWithoutItsServerLinkIsSharedFromTheLongPressMenu() {
        // A file in app storage with no httpUri extra must still get the long-press share entry.
        val file = File(RuntimeEnvironment.getApplication().filesDir, "site-walk.mp4").apply { writeBytes(clip) }
        val intent = Intent().putExtra("uri", Uri.fromFile(file)).putExtra("showOptions", true)
        val player = Robolectric.buildActivity(A9VideoPlayerActivity::class.java, intent).setup().get().mPlayer
        assertTrue(player.performLongClick())
        ShadowDialog.getLatestDialog().window!!.decorView.withText("Share")!!.performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is ShareUI })
    }

    @Test
    fun leavingWithBackWhileTheFileDownloadsCancelsItsDownload() {
        // a server that takes the request and never answers keeps the download running
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            val url = "http://127.0.0.1:${silent.localPort}/service/m5/file/download/site-walk.mp4"
            // The socket accepts the connection but never answers, so the download stays in the
            // downloading map under its URL.
            val screen = Robolectric.buildActivity(A9VideoPlayerActivity::class.java, Intent().putExtra("uri", Uri.parse(url))).setup()
            val download = DownLoadManager.getDownloadingMap(false)[url]!!
            // Back and then the rest of the lifecycle must remove the download from the map and
            // detach every listener from it.
            screen.get().onBackPressed()
            screen.pause().stop().destroy()
            assertFalse(DownLoadManager.getDownloadingMap(false).containsKey(url))
            assertTrue(download.listeners.isEmpty())
        }
    }

    @Test
    fun audioPlayerStreamsTheServersFileWithItsPosterShown() {
        val url = serverUrl("minutes.mp3")
        val activity = open(A9AudioPlayerActivity::class.java, url, "onlinePlay" to true)
        val player = activity.mPlayer
        // With onlinePlay the player plays the server URL itself, not a downloaded copy.
        assertEquals(url, player.jzDataSource.currentUrl.toString())
        assertEquals(View.VISIBLE, player.thumbImageView.visibility)
        // isShown is false if the area or any of its ancestors is not visible.
        assertFalse(player.findViewById<View>(cn.jzvd.R.id.download_area).isShown)
        assertEquals(View.GONE, player.fullscreenButton.visibility)

        activity.onBackPressed()
        // Back must finish the screen at once.
        assertTrue(activity.isFinishing)
    }
}
