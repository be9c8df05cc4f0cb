/*
 * Builds and runs one file upload: it adds headers, then sends a progress-counting file body as a
 * raw PUT or inside a multipart POST, then executes the call. The new Call is stored in callRef
 * before it runs, so whoever shares that reference can cancel the upload midway.
 */
package com.rentedex.share

import com.google.gson.reflect.TypeToken
import com.rentedex.common.log.logD
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.toJson
import com.rentedex.lib_http.CountingFileRequestBody
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.StringResponse
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.MultipartBody
import okhttp3.Request

class UploadRequest(
    private val url: String,
    private val useMultipart: Boolean,
    private val headers: Map<String, String>?,
    private val file: File,
    private val progressListener: (Long, Long) -> Unit,
    private val method: String,
    private val formParams: Map<String, Any>?,
    private val partName: String,
    private val fileName: String,
    private val callRef: Ref.ObjectRef<Call?>,
    private val timeoutMillis: Long
) : () -> Any? {
    override fun invoke(): Any? {
        val builder = Request.Builder().url(url)

        // Multipart mode starts from defHeader's defaults and forces multipart/form-data;
        // otherwise only the caller's headers are sent, or none when null.
        val totalHeaders = if (useMultipart) HttpRequest.defHeader(url, headers).apply {
            put("Content-Type", "multipart/form-data")
        } else headers ?: emptyMap()

        totalHeaders.forEach { (key, value) ->
            builder.addHeader(key, value)
        }
        HttpRequest.logD {
            "upload--->url:$url\nheaders:${totalHeaders.toJson()}"
        }

        val mediaType = FileTypeUtil.getMimeType(file.absolutePath)

        val body = CountingFileRequestBody(file, mediaType, progressListener)

        builder.apply {
            // The match ignores case; every method except put, GET included, becomes a multipart
            // POST.
            when (method.lowercase()) {
                "put" -> {
                    // PUT sends the file bytes as the whole body, so their length is declared
                    // explicitly.
                    addHeader("Content-Length", file.length().toString())
                    put(body)
                }
                else -> {
                    val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    formParams?.forEach {
                        requestBody.addFormDataPart(it.key, it.value.toString())
                    }
                    // Form fields go in before the file part, and each value is sent as its
                    // toString text.
                    requestBody.addFormDataPart(partName, fileName, body)
                    post(requestBody.build())
                }
            }
        }

        val request = builder.build()
        callRef.element = HttpRequest.getClient(timeoutMillis).newCall(request)

        // The anonymous TypeToken keeps the StringResponse type for parsing the reply.
        return HttpRequest.call(object : TypeToken<StringResponse>() {}, url, callRef.element!!)
    }
}
