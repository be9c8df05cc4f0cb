/*
 * Robolectric tests of DownLoadManager and DownloadedFileInfoManager against a stub company
 * server. setUp makes that server current, clears its cookies, logs in as alice and makes
 * usr1000001 the current user, so downloads go to that user's folders. Most tests upload the same
 * 70,000-byte array with serverFile, start a download with a Recorder as listener and block on its
 * latch. They then check the bytes, the progress reports, the stored record, and how showFile
 * opens the result. The FlowAble.await helper turns each request into a blocking call that
 * rethrows the request's error.
 */
package com.rentedex.lib_downloadmanager

import android.os.Looper
import com.google.gson.reflect.TypeToken
import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson
import com.rentedex.lib_db.entity.LoginUser
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.globalConfig
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.HttpRequest
import io.realm.Realm
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.CompanyServer

/** Downloading a server file with progress, keeping its record, and opening it from the downloaded-files list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DownloadFileTest {
    /**
     * A plain activity for showFile to start the viewer from; Robolectric records the viewer
     * intent.
     */
    class Viewer : EventActivity()

    /**
     * Varied bytes, not one repeated value, so a scrambled, shifted or cut-short copy fails
     * assertArrayEquals.
     */
    private val photo = ByteArray(70_000) { (it * 31 % 251).toByte() }

    @Before
    fun setUp() {
        Realm.init(RuntimeEnvironment.getApplication())
        globalConfig = null
        // (currentServer stays until cover() resets it: read while null over the new, empty store, it would store the
        // built-in fallback server as current, and a thread the last test left may read it just then)
        currentUser = null
        // cover() makes the stub server current, so later requests and download URLs use its port.
        ServerInfo().apply { serviceUrl = "http://127.0.0.1:${CompanyServer.start(0)}/service" }.cover()
        // Drops any cookies kept for this service URL before logging in again.
        HttpRequest.clearCookie(currentServer!!.serviceUrl)
        // Blocks until the login answers; a failed login throws here and fails setUp.
        HttpRequest.request(
            object : TypeToken<HashMap<String, Any>>() {}, HttpRequest.MASK_POST, "/ctp-user/auth/token",
            params = mapOf("loginName" to "alice", "password" to "alice123").toJson(), isSaveCache = false
        ).await()
        // Set after login, so the downloads and their records belong to this user.
        LoginUser("usr1000001").apply { name = "Alice Wang" }.coverCurrent()
    }

    @After
    fun tearDown() = CompanyServer.stop()

    private fun <T> FlowAble<T>.await(): T {
        val done = CountDownLatch(1)
        var value: Any? = null
        var error: Exception? = null
        // Whichever comes first, error or value, releases the latch; the other stays unset.
        `catch` { error = it; done.countDown() }.observe { value = it; done.countDown() }
        // Fails with "no answer" if neither arrives within 20 seconds.
        assertTrue("no answer", done.await(20, TimeUnit.SECONDS))
        // An error is rethrown on the test thread, so a test fails at the request that went wrong.
        error?.let { throw it }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /** A colleague's attachment on the server: its storage key. */
    private fun serverFile(name: String): String {
        // Writes the test bytes to a cache file and uploads it; single() requires exactly one
        // entry in the server's answer.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(photo) }
        return HttpRequest.upLoad<List<HashMap<String, Any>>>("/m5/file/upload", file).await().single()["storageKey"] as String
    }

    /** An attachment download as the app starts it: the file's download URL, its storage key as id, the target in the user's attachment folder. */
    private fun attachment(key: String, name: String, encrypted: Boolean = false) = ActionInfo<AttachExtra>().apply {
        // The download URL is fetched from the server for the key, so the server must be reachable
        // while the info is built.
        url = DownLoadManager.getSourceFileDownloadInfo(key).await()
        // The storage key doubles as the request id, which later record lookups use.
        requestId = key
        filename = name
        target = File(FilePathUtils.getAttachment(), name)
        isEncryption = encrypted
    }

    /**
     * Records each progress report as a (percent, bytes so far, total) triple; its latch is
     * released by finish or by error.
     */
    private class Recorder : DownloadListener() {
        val done = CountDownLatch(1)
        val progress = mutableListOf<Triple<Int, Long, Long>>()
        var path: String? = null
        var error: Exception? = null

        override fun onProgressChanged(progress: Int, downloadByteSize: Long, totalByteSize: Long) {
            this.progress.add(Triple(progress, downloadByteSize, totalByteSize))
        }

        override fun onFinish(path: String) {
            this.path = path
            done.countDown()
        }

        override fun onError(e: Exception) {
            error = e
            done.countDown()
        }

        /**
         * Returns the recorder itself so callers can chain, as in listener.await().path.
         */
        fun await() = apply { assertTrue("no answer", done.await(20, TimeUnit.SECONDS)) }
    }

    /** Opens the file as the downloaded-files list does and returns the screen that shows it. */
    private fun open(path: String, url: String): android.content.Intent {
        val viewer = Robolectric.buildActivity(Viewer::class.java).setup().get()
        var code: Int? = null
        // The callback's first value is the result code, and 0 is expected.
        DownloadedFileInfoManager.showFile(viewer, path, url, ShowFileCallBack { c, _ -> code = c })
        // Polls up to 200 times, about 2 seconds, running main-looper tasks between tries until
        // the callback sets code.
        repeat(200) { if (code == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(0, code)
        // The viewer started by showFile, popped from what the activity recorded.
        return shadowOf(viewer).nextStartedActivity
    }

    @Test
    fun downloadsWithProgressAndOpensFromTheDownloadedList() {
        val key = serverFile("site-photo.png")
        val listener = Recorder()
        // The status object is kept to read its progress after the listener finishes.
        val status = DownLoadManager.startDownload(attachment(key, "site-photo.png"), listener)!!
        listener.await()
        assertNull(listener.error)
        assertArrayEquals(photo, File(listener.path!!).readBytes())
        // progress counts against the server's Content-Length and stays below 100 until the file is saved
        assertTrue(listener.progress.isNotEmpty())
        // Each report is at most 99 percent, with a total of 70,000 bytes.
        assertTrue(listener.progress.all { it.first <= 99 && it.third == photo.size.toLong() })
        // Polls for up to about 2 seconds for progress to reach 100.
        repeat(200) { if (status.progress < 100.0) Thread.sleep(10) } // set just after onFinish, on the download's thread
        assertEquals(100.0, status.progress, 0.0)

        // single() requires exactly one downloaded-file record.
        val record = DownloadedFileInfoManager.getDownloadedFileInfo().single()
        assertEquals("site-photo.png", record.bean.fileName)
        assertEquals(listener.path, record.localPath)
        val shown = open(record.localPath, record.bean.url)
        assertEquals("com.rentedex.touchgallery", shown.action)
        assertTrue(shown.getStringExtra("images")!!.contains("file://${listener.path}"))
    }

    @Test
    fun downloadByStorageKeyCompletesWithProgressOverItsBytes() {
        val key = serverFile("survey.png")
        val listener = Recorder()
        DownLoadManager.startDownload(ActionInfo<AttachExtra>().apply {
            // The storage key itself is given as the url, in place of a fetched download URL.
            url = key
            filename = "survey.png"
            target = File(FilePathUtils.getAttachment(), "survey.png")
        }, listener)
        listener.await()
        assertNull(listener.error)
        assertArrayEquals(photo, File(listener.path!!).readBytes())
        // the last report has all of the file's bytes (100 comes once the file is saved)
        assertEquals(Triple(99, photo.size.toLong(), photo.size.toLong()), listener.progress.last())
    }

    @Test
    fun startingTheSameDownloadAgainWhileItIsWrittenJoinsIt() {
        // Both starts use this same info object.
        val info = attachment(serverFile("site-plan.png"), "site-plan.png")
        val again = Recorder()
        val finishes = CountDownLatch(2)
        DownLoadManager.startDownload(info, object : DownloadListener() {
            var restarted = false

            override fun onProgressChanged(progress: Int, downloadByteSize: Long, totalByteSize: Long) {
                // On the first progress report, the same download is started again with the second
                // recorder, once only.
                if (!restarted) DownLoadManager.startDownload(info, again).also { restarted = true }
            }

            override fun onFinish(path: String) = finishes.countDown()

            override fun onError(e: Exception) = finishes.countDown()
        })
        // The second caller still gets the finished path and the full bytes.
        assertArrayEquals(photo, File(again.await().path!!).readBytes())
        // one download: the file is written, and its end reported, once
        assertFalse(finishes.await(3, TimeUnit.SECONDS))
    }

    @Test
    fun encryptedDownloadIsStoredScrambledAndOpensAsTheOriginal() {
        val key = serverFile("contract.png")
        val listener = Recorder()
        DownLoadManager.startDownload(attachment(key, "contract.png", encrypted = true), listener)
        val stored = File(listener.await().path!!)
        // The stored file carries the encryption suffix, and no plain copy exists under the
        // original name.
        assertTrue(stored.name.endsWith(DownloadedFileInfoManager.ENCRYPTION_SUFFIX))
        assertFalse(File(FilePathUtils.getAttachment(), "contract.png").exists())
        // The stored bytes differ from the uploaded ones.
        assertFalse(photo.contentEquals(stored.readBytes()))

        // Opened by path alone, with an empty url.
        val shown = open(stored.absolutePath, "")
        val copy = Regex("file://([^\"]+)").find(shown.getStringExtra("images")!!)!!.groupValues[1]
        // The file handed to the viewer holds the original bytes.
        assertArrayEquals(photo, File(copy).readBytes())
    }

    @Test
    fun unreachableServerFailsTheDownloadAndLeavesNoRecord() {
        // The info is built first, while the server is up, since building it fetches the download
        // URL.
        val info = attachment(serverFile("minutes.png"), "minutes.png")
        CompanyServer.stop()
        val listener = Recorder()
        DownLoadManager.startDownload(info, listener)
        assertNotNull(listener.await().error)
        // A failed download leaves no target file and no downloaded-file record.
        assertFalse(info.target!!.exists())
        assertTrue(DownloadedFileInfoManager.getDownloadedFileInfo().isEmpty())
    }

    @Test
    fun fileChangedSinceItsDownloadIsNotReused() {
        val info = attachment(serverFile("plan.png"), "plan.png")
        val listener = Recorder()
        DownLoadManager.startDownload(info, listener)
        listener.await()
        assertNotNull(DownloadedFileInfoManager.getDownloadedFile(info))
        // Moves the file's modified time 60 seconds ahead, so it no longer matches what was
        // recorded at download.
        File(DownloadedFileInfoManager.getDownloadedFile(info)!!).setLastModified(System.currentTimeMillis() + 60_000)
        assertNull(DownloadedFileInfoManager.getDownloadedFile(info))
        // The file is not reported as downloaded either.
        assertFalse(DownloadedFileInfoManager.isFileDownloaded(info))
    }

    @Test
    fun fileSavedOutsideTheUserFolderIsStillFoundAfterItIsCopiedIn() {
        val key = serverFile("memo.png")
        val listener = Recorder()
        DownLoadManager.startDownload(attachment(key, "memo.png").apply {
            // The target is replaced with a path in the cache directory, outside the user's
            // folders.
            target = File(RuntimeEnvironment.getApplication().cacheDir, "memo-copy.png")
        }, listener)
        listener.await()
        // Looked up by storage key, the file is found at a path inside the user's folder.
        val found = DownloadedFileInfoManager.getDownloadedFile(key)
        assertTrue(found!!.startsWith(FilePathUtils.getUserDir("").absolutePath))
        // A second lookup returns the same path, so the copy is reused rather than made again.
        assertEquals(found, DownloadedFileInfoManager.getDownloadedFile(key))
    }
}
