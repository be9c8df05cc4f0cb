/*
 * Checks that downloadWithResume picks up where a broken download stopped. A local JDK HttpServer
 * records each Range header and breaks the first response after 8000 bytes. The first call must
 * report an IOException. The second call on the same downloader must ask from byte 8000 and end
 * with a file equal to the 20000 source bytes.
 */
package com.rentedex.comi.http.util

import android.os.Looper
import com.rentedex.comi.http.TokenManager
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The meeting audio export's download (MeetingDetailActivity), from a server that answers ranges. */
@RunWith(RobolectricTestRunner::class)
class FileDownloaderTest {
    /**
     * Byte values repeat every 97 positions, so a chunk written at the wrong offset changes the
     * file's content.
     */
    private val audio = ByteArray(20_000) { (it % 97).toByte() }
    /**
     * A thread-safe list, since the server's handler thread appends while the test thread reads.
     */
    private val ranges = CopyOnWriteArrayList<String>()

    // Answers "bytes=N-" with the rest of the file; the first answer's connection drops after 8000 bytes.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/audio") { exchange ->
            ranges += exchange.requestHeaders.getFirst("Range")
            // For bytes=8000- this gives 8000; a header in any other form throws inside the
            // handler.
            val from = ranges.last().removePrefix("bytes=").removeSuffix("-").toInt()
            // Length 0 makes the response chunked, so the drop leaves the client with a cut-off
            // body.
            exchange.sendResponseHeaders(206, 0)
            if (ranges.size == 1) {
                exchange.responseBody.apply { write(audio, 0, 8000); flush() }
                // Throwing ends the exchange with the body unfinished, which the client sees as a
                // broken connection.
                throw IOException("network drop")
            }
            exchange.responseBody.use { it.write(audio, from, audio.size - from) }
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        TokenManager.tokenMap = HashMap()
    }

    /**
     * Polls up to 2000 times at 10 ms, about 20 s, and result!! fails if neither callback ran.
     * onComplete gives a File and onError an exception, so the caller casts the result.
     */
    private fun download(downloader: FileDownloader): Any {
        var result: Any? = null
        downloader.downloadWithResume("mp3", "http://127.0.0.1:${server.address.port}/audio", "Sprint planning.mp3",
            onComplete = { result = it }, onError = { result = it })
        repeat(2000) { if (result == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        return result!!
    }

    @Test
    fun downloadDroppedPartwayResumesFromItsPartialFile() {
        TokenManager.tokenMap = mapOf("SY_ACCESS_TOKEN" to "session")
        val downloader = FileDownloader(RuntimeEnvironment.getApplication())
        assertTrue(download(downloader) is IOException)

        val file = download(downloader) as File
        // The second request starts at 8000, the length of the partial file the first attempt
        // left.
        assertEquals(listOf("bytes=0-", "bytes=8000-"), ranges)
        assertArrayEquals(audio, file.readBytes())
    }
}
