/*
 * Wraps an OkHttp ResponseBody so that reads from it report download progress to a listener set
 * through onProgress. source() lazily builds one buffered source over a forwarding source that
 * counts bytes, while length and type are taken from the wrapped body. Set the listener before
 * reading, because bytes are counted only while a listener exists.
 */
package com.rentedex.lib_http

import java.io.Serializable
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

open class ProgressResponse(
    //下载文件等资源
    val responseBody: ResponseBody,
    //是否使用懒更新方式
    val lazyProgress: Boolean = true
) : ResponseBody(), Serializable {
    /**
     * Cached so that every source() call returns the same stream and the same progress counter.
     */
    private var bufferedSource: BufferedSource? = null
    private var progressListener: ((progress: Long, total: Long) -> Unit)? = null
    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            var totalBytesRead = 0L
            var curr = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                progressListener?.let { lis ->
                    totalBytesRead += if (bytesRead != -1L) bytesRead else 0L
                    // Lazy mode reports only after more than 100 ms since the last report, and at
                    // the end of the body; otherwise every read reports.
                    if (lazyProgress) {
                        val time = System.currentTimeMillis()
                        if (time - curr > 100 || bytesRead == -1L) {
                            // The reported total is never below the bytes read, which covers an
                            // unknown length: contentLength -1 with 500 bytes read reports 500 of
                            // 500.
                            lis(totalBytesRead, totalBytesRead.coerceAtLeast(responseBody.contentLength()))
                            curr = time
                        }
                    } else {
                        lis(totalBytesRead, totalBytesRead.coerceAtLeast(responseBody.contentLength()))
                    }
                }
                return bytesRead
            }
        }
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    /**
     * Replaces any earlier listener; passing null stops both reporting and the counting of further
     * bytes.
     */
    open fun onProgress(progressListener: ((progress: Long, total: Long) -> Unit)?) {
        this.progressListener = progressListener
    }
}
