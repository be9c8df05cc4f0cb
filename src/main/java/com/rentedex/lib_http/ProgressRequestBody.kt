/*
 * Wraps a request body and counts bytes as they are written, reporting the running count and the
 * total after each write.
 */
package com.rentedex.lib_http

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * [body] 被包装的请求体, [onProgress] 上传进度 (已写出字节数, 总字节数)
 */
class ProgressRequestBody(
    private val body: RequestBody,
    private val onProgress: ((progress: Long, total: Long) -> Unit)?
) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                onProgress?.invoke(written, total)
            }
        }.buffer()
        body.writeTo(counting)
        // The buffered wrapper holds data back. Flushing pushes the rest through the counting
        // sink, so the last bytes are both written and reported.
        counting.flush()
    }
}
