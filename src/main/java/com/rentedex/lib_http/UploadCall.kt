/*
 * Builds a file upload as an OkHttp request and returns the result of HttpRequest.call cast to T.
 * The file body carries the progress callback. A PUT sends the file as the raw body with its
 * length, and any other method wraps it in a multipart form. The new call is stored in the shared
 * reference before it is passed on, so a cancel action holding the same reference can reach it.
 */
package com.rentedex.lib_http

import com.rentedex.common.log.logD
import com.rentedex.common.utils.FileTypeUtil
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.MultipartBody
import okhttp3.Request

class UploadCall<T>(
    private val url: String,
    private val isMultipart: Boolean,
    private val headers: Map<String, String>?,
    private val file: File,
    private val progress: (Long, Long) -> Unit,
    private val method: String,
    private val formParams: Map<String, String>?,
    private val formName: String,
    private val fileName: String,
    private val callRef: Ref.ObjectRef<Call?>,
    private val timeout: Long
) : (
) -> T? {
    override fun invoke(): T? {
        val builder = Request.Builder().url(url)
        // Multipart uploads start from the default headers and set a multipart content type.
        // Otherwise only the caller's headers are sent, or none when they are null.
        val mHeaders = if (isMultipart) HttpRequest.defHeader(url, headers).apply {
            put("Content-Type", "multipart/form-data")
        } else headers ?: mapOf()
        mHeaders.forEach { (k, v) ->
            builder.addHeader(k, v)
        }
        HttpRequest.logD { UploadLogMessage(url, mHeaders).invoke() }
        val mimeType = FileTypeUtil.getMimeType(file.absolutePath)
        val requestFileBody = CountingFileRequestBody(file, mimeType, progress)
        // The method check ignores case, so "PUT" and "put" both send the bare file body.
        val request = if (method.lowercase() == "put") {
            builder.addHeader("Content-Length", "${file.length()}")
                .put(requestFileBody)
        } else {
            // 创建请求体
            val mBodyBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)

            // Form fields are added before the file part, in the map's iteration order.
            formParams?.forEach { (key, value) ->
                mBodyBuilder.addFormDataPart(key, "$value")
            }
            mBodyBuilder.addFormDataPart(formName, fileName, requestFileBody)
            builder.post(mBodyBuilder.build())
        }
            .build()
        // 创建一个call
        callRef.element = HttpRequest.getClient(timeout).newCall(request)
        return HttpRequest.call(
            UploadResponseType(),
            url,
            callRef.element!!
        ) as T?
    }

}
