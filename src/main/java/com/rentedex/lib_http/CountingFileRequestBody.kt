/*
 * Streams a local file as an OkHttp request body while reporting upload progress. writeTo copies
 * the file in 2048-byte chunks into the sink and flushes after each chunk. Progress callbacks are
 * throttled by time, and after the last chunk writeTo always sends one final callback with the
 * total bytes written.
 */
package com.rentedex.lib_http

import com.rentedex.common.utils.IOUtils
import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Source
import okio.source

/**
 * [file] 文件上传对象
 * [contentType] 文件 ContentType (媒体类型)
 * [progressListener] 文件上传进度变化, 进度变化最小间隔 50 毫秒
 */
class CountingFileRequestBody(
    private val file: File,
    private val contentType: String?,
    private val progressListener: ((progress: Long, total: Long) -> Unit)?
) : RequestBody() {

    /**
     * This field outlives a single writeTo call, so a repeated write is throttled relative to the
     * previous run's last report.
     */
    private var lastProgressTime = 0L

    /**
     * The length is read once at construction, so contentLength and the progress total keep this
     * value even if the file changes later.
     */
    private val fileLength: Long = file.length()

    override fun contentLength(): Long {
        return fileLength
    }

    override fun contentType(): MediaType? {
        return if (contentType != null) contentType.toMediaTypeOrNull() else null
    }

    override fun writeTo(sink: BufferedSink) {
        var progress = 0L
        var source: Source? = null
        try {
            source = file.source()
            var read: Long
            while (source.read(sink.buffer(), 2048).also { read = it } != -1L) {
                progress += read
                sink.flush()
                progressListener?.let { listener ->
                    val currentTime = System.currentTimeMillis()
                    // A chunk is reported only if more than 50 ms have passed since the last
                    // report; for example, reads at T, T+30 and T+60 ms report at T and T+60.
                    if (currentTime - lastProgressTime > 50L) {
                        lastProgressTime = currentTime
                        listener.invoke(progress, fileLength)
                    }
                }
            }
            // This final report ignores the throttle, so listeners always end with a progress
            // value equal to the bytes sent.
            progressListener?.invoke(progress, fileLength)
        } finally {
            IOUtils.closeQuietly(source)
        }
    }

    companion object
}
