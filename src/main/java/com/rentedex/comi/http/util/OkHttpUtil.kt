package com.rentedex.comi.http.util

import android.content.Context
import com.google.gson.Gson
import com.rentedex.comi.http.TokenInterceptor
import com.rentedex.comi.http.TokenManager
import com.rentedex.comi.http.net.MyCookieJar
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.net.URLConnection
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * The SDK's HTTP client. Every request goes through TokenInterceptor, which adds the token or
 * cookie header and handles 401/500. Callbacks run on OkHttp's threads.
 */
object OkHttpUtil {

    private val JSON = "application/json; charset=utf-8".toMediaType()
    private val tokenInterceptor = TokenInterceptor()
    private val gson = Gson()

    /** Shared with Retrofit (HttpManager). */
    @JvmStatic
    val client: OkHttpClient = OkHttpClient.Builder()
        .cookieJar(MyCookieJar())
        .addInterceptor(tokenInterceptor)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /** Gives the interceptor the context for its messages and opens the token store. */
    @JvmStatic
    fun init(context: Context) {
        tokenInterceptor.bindContext(context.applicationContext)
        TokenManager.init(context)
    }

    interface OkHttpCallback<T> {
        /** The body, or the body parsed as the requested type. */
        fun onSuccess(response: T)

        /** The server answered with an error status: its message, or the status line. */
        fun onFailure(error: String)

        /** The request failed before an answer arrived. */
        fun onException()
    }

    interface DownloadCallback {
        fun onSuccess(file: File)
        fun onFailure(error: Throwable?)
    }

    private fun request(url: String, headers: Map<String, String>?): Request.Builder =
        Request.Builder().url(url).apply { headers?.forEach { (key, value) -> header(key, value) } }

    private fun jsonRequest(url: String, headers: Map<String, String>?, json: String) =
        request(url, headers).post(json.toRequestBody(JSON)).build()

    private fun getRequest(url: String, headers: Map<String, String>?, params: Map<String, String?>?): Request {
        val httpUrl = url.toHttpUrl().newBuilder()
        params?.forEach { (key, value) -> if (value != null) httpUrl.addQueryParameter(key, value) }
        return request(httpUrl.build().toString(), headers).build()
    }

    private fun errorMessage(response: Response, body: String): String =
        runCatching { JSONObject(body).optString("message") }.getOrNull().takeUnless { it.isNullOrEmpty() }
            ?: "${response.code} ${response.message}".trim()

    /**
     * Runs the request; a String type hands over the body as it is, any other type the body parsed
     * with Gson. A request that can't be built (a bad url) is reported through onFailure.
     */
    private fun enqueue(build: () -> Request, type: Type?, callback: OkHttpCallback<*>) {
        @Suppress("UNCHECKED_CAST")
        val cb = callback as OkHttpCallback<Any?>
        val request = try {
            build()
        } catch (e: IllegalArgumentException) {
            cb.onFailure(e.message ?: "invalid url")
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = cb.onException()

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { it.body?.string().orEmpty() }
                if (!response.isSuccessful) {
                    cb.onFailure(errorMessage(response, body))
                    return
                }
                val result = if (type == null || type == String::class.java) body else try {
                    gson.fromJson<Any?>(body, type)
                } catch (e: Exception) {
                    cb.onFailure(e.message ?: "parse error")
                    return
                }
                cb.onSuccess(result)
            }
        })
    }

    @JvmStatic
    fun getAsync(url: String?, headers: Map<String, String>?, params: Map<String, String?>?, type: Type, callback: OkHttpCallback<*>) =
        enqueue({ getRequest(url.orEmpty(), headers, params) }, type, callback)

    @JvmStatic
    fun postJsonAsync(url: String?, headers: Map<String, String>?, jsonBody: String, type: Type?, callback: OkHttpCallback<*>) =
        enqueue({ jsonRequest(url.orEmpty(), headers, jsonBody) }, type, callback)

    @JvmStatic
    fun postJsonAsync(url: String?, headers: Map<String, String>?, jsonBody: String, callback: OkHttpCallback<*>) =
        postJsonAsync(url, headers, jsonBody, null, callback)

    /** Blocks; null when the request failed before an answer arrived. The caller closes the response. */
    @JvmStatic
    fun postJsonSync(url: String, headers: Map<String, String>?, json: String): Response? = try {
        client.newCall(jsonRequest(url, headers, json)).execute()
    } catch (e: IOException) {
        null
    }

    /**
     * Posts and reads the answer as a stream: each JSON object line (plain, or an SSE "data:" line)
     * goes to onSuccess as it arrives. A cancelled call reports nothing.
     */
    @JvmStatic
    fun postJsonStreamAsync(url: String, headers: Map<String, String>?, json: String, callback: OkHttpCallback<String?>): Call {
        val call = client.newCall(jsonRequest(url, headers, json))
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (!call.isCanceled()) callback.onException()
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (!it.isSuccessful) return callback.onFailure(errorMessage(it, it.body?.string().orEmpty()))
                    try {
                        val source = it.body!!.source()
                        while (true) {
                            val line = source.readUtf8Line() ?: break
                            val data = line.trim().removePrefix("data:").trim()
                            if (data.startsWith("{")) callback.onSuccess(data)
                        }
                    } catch (e: IOException) {
                        if (!call.isCanceled()) callback.onException()
                    }
                }
            }
        })
        return call
    }

    /** Saves the answer's body as file (its folder is made when missing). */
    @JvmStatic
    fun downloadFile(url: String, file: File, callback: DownloadCallback): Call {
        val call = client.newCall(request(url, null).build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback.onFailure(e)

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        if (!it.isSuccessful) throw IOException("${it.code} ${it.message}".trim())
                        file.parentFile?.mkdirs()
                        file.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                    }
                    callback.onSuccess(file)
                } catch (e: IOException) {
                    callback.onFailure(e)
                }
            }
        })
        return call
    }

    private fun filePart(builder: MultipartBody.Builder, name: String, file: File) = builder.addFormDataPart(
        name, file.name, file.asRequestBody(URLConnection.guessContentTypeFromName(file.name)?.toMediaTypeOrNull())
    )

    /** A multipart upload: the file as "files", with the chat and session ids. */
    @JvmStatic
    fun uploadFileWithJson(url: String, file: File, chatId: String, sessionId: String, type: Type, callback: OkHttpCallback<String>) {
        enqueue({
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("chatId", chatId).addFormDataPart("sessionId", sessionId)
            filePart(body, "files", file)
            request(url, null).post(body.build()).build()
        }, type, callback)
    }

    @JvmStatic
    fun postJson(url: String, headers: Map<String, String>?, json: String, callback: Callback) {
        client.newCall(jsonRequest(url, headers, json)).enqueue(callback)
    }

    @JvmStatic
    fun get(url: String, headers: Map<String, String>?, params: Map<String, String?>?, callback: Callback) {
        client.newCall(getRequest(url, headers, params)).enqueue(callback)
    }

    @JvmStatic
    fun putJson(url: String, json: String, callback: Callback) {
        client.newCall(request(url, null).put(json.toRequestBody(JSON)).build()).enqueue(callback)
    }

    @JvmStatic
    fun deleteJson(url: String, json: String, callback: Callback) {
        client.newCall(request(url, null).delete(json.toRequestBody(JSON)).build()).enqueue(callback)
    }

    /** A multipart upload: the JSON params as "data", each file as "files". */
    @JvmStatic
    fun uploadFile(url: String, headers: Map<String, String>?, json: String, files: List<File>, callback: Callback) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("data", json)
        files.forEach { filePart(body, "files", it) }
        // The multipart body sets its own content type.
        val request = request(url, headers?.filterKeys { !it.equals("Content-Type", true) }).post(body.build()).build()
        client.newCall(request).enqueue(callback)
    }
}
