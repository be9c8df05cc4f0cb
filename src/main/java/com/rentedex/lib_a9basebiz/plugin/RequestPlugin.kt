/*
 * Bridges HTTP requests from a web page to the native HTTP layer. request parses a JSON parameter
 * string, resolves relative URLs against the current server, and sends the request in one of two
 * ways: a form post built directly on OkHttp, or a GET or POST through HttpRequest. The result
 * goes back through the callback. A request with a non-blank requestId is recorded in the shared
 * jobs list so cancel can dispose it, and onResponse and onError drop the entry when the request
 * ends. Default headers and token refresh apply only when the URL lies under one of the current
 * server's base addresses.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.rentedex.common.log.logD
import com.rentedex.common.utils.Disposable
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.normalPort
import com.rentedex.common.utils.removeAt
import com.rentedex.common.utils.toFormattedJson
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_db.manager.currentServer as globalCurrentServer
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.StringResponse
import com.rentedex.lib_view_style.view.toast.toastExcept401
import kotlinx.coroutines.Dispatchers
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class RequestPlugin : JSBridge() {

    /**
     * 任务.
     *
     * @param id 请求id.
     * @param flowAble 用于终止的请求
     */
    data class RequestJob(val id: String, val flowAble: Disposable)

    companion object {

        /**
         * Shared by every plugin instance and changed from callback threads; being copy-on-write,
         * cancel can remove entries while forEach walks a snapshot.
         */
        val jobs: CopyOnWriteArrayList<RequestJob> = CopyOnWriteArrayList()

        /**
         * 取消请求
         */
        @Throws(JSONException::class)
        fun cancel(obj: JSONObject, callbackContext: CallbackContext) {
            // A missing or non-array "requestIds" returns at once, and the callback then gets
            // neither success nor error.
            val requestIds = obj.optJSONArray("requestIds") ?: return
            val len = requestIds.length()
            for (index in 0 until len) {
                jobs.forEach {
                    // Array elements are compared with equals, so only string ids match a job; a
                    // numeric id in the array never equals it.id.
                    if (requestIds.get(index) == it.id && it.id.isNotBlank()) {
                        it.flowAble.dispose()
                        jobs.remove(it)
                    }
                }
            }
            callbackContext.success()
        }

        private fun onResponse(
            callbackContext: CallbackContext,
            showResponseHeader: Boolean,
            requestId: String,
            res: StringResponse
        ): Boolean {
            // With responseHeader set, the callback receives {"header":..., "result":...}; either
            // way the body is passed as a JSON object when it parses as one, otherwise as the raw
            // string.
            val result = if (showResponseHeader) {
                JSONObject()
                    .put("header", res.header)
                    .put("result", res.result.toJSONObjectOrNull() ?: res.result)
            } else {
                res.result.toJSONObjectOrNull() ?: res.result
            }
            callbackContext.success(result)
            // The job is matched by id; blank ids never match, and they are never stored either.
            return jobs.removeAt {
                (it.id.isNotBlank() && it.id == requestId)
            }
        }

        private fun onError(
            callbackContext: CallbackContext,
            requestId: String,
            e: Exception
        ) {
            callbackContext.error(e)
            jobs.removeAt {
                (it.id.isNotBlank() && it.id == requestId)
            }
        }
    }

    /**
     * 发送请求
     *
     * @param params 请求参数, 必须包含url
     * @param callbackContext
     */
    fun request(
        params: String,
        callbackContext: CallbackContext
    ) {
        // Malformed params throw JSONException here, before anything is sent and without calling
        // the callback.
        val req = JSONObject(params)
        var url = req.optString("url")

        if (url.startsWith("/")) {
            // True only when the key is present and explicitly false, which selects serverUrl; a
            // missing key or true selects serviceUrl.
            val urlNeedModify = req.has("urlNeedModify") && !req.optBoolean("urlNeedModify")
            val server =
                if (urlNeedModify) {
                    currentServer()?.serverUrl
                } else {
                    currentServer()?.serviceUrl
                }
            // 以//开头的地址补全协议
            url = if (url.startsWith("//")) {
                val urlType = server?.let { Uri.parse(it).scheme }
                "$urlType:$url"
            } else {
                // With no current server this string concatenation yields "null/path".
                server + url
            }
        }
        // Both sides pass through normalPort before comparison; the flag decides default headers,
        // token refresh, and whether retries stay enabled.
        val isSameDomain = normalPort(url).let { target ->
            isUnderBase(target, currentServer()?.serviceUrl?.let { normalPort(it) }) ||
                isUnderBase(target, currentServer()?.serverUrl?.let { normalPort(it) })
        }

        val headersBody = HashMap<String, String>()
        req.optJSONObject("headers")?.let {
            for (key in it.keys()) {
                headersBody[key] = it.optString(key)
            }
        }
        val paramString = req.optString("parameter")
        // 请求类型, 未指定时取 header 中的 Content-Type, 否则默认 JSON
        var contentType = req.optString("dataType")
        val requestId = req.optString("requestId")
        // 请求超时时间
        val timeout = req.optLong("timeout", 0)

        // Caching is allowed by default, except for URLs containing frontend-log/report.
        val cacheAble = req.optBoolean("cacheAble", !url.contains("frontend-log/report"))
        val showResponseHeader = req.optBoolean("responseHeader")
        if (contentType.isBlank()) {
            // The header lookup is an exact, case-sensitive key match on "Content-Type".
            contentType = headersBody["Content-Type"] ?: "application/json"
        }
        var method = req.optString("method", "get")
        // Lowercased so "POST" matches below; any method other than post takes the GET route.
        method = method.lowercase(Locale.getDefault())

        // A form-encoded content type is always sent as a POST with a form body, whatever method
        // says.
        val request: FlowAble<StringResponse> =
            if (contentType.contains("application/x-www-form-urlencoded")) {
                // Captured so onDispose can cancel the OkHttp call that is in flight.
                var call: Call? = null
                FlowAble.create(Dispatchers.IO) {
                    val request = Request.Builder().url(url)
                    //反向代理不加公共头
                    val headersBody = if (isSameDomain) HttpRequest.defHeader(url, headersBody) else headersBody
                    HttpRequest.logD {
                        "postForm--->url:$url\nheaders:${headersBody.toJson()}\nparams:${paramString.toFormattedJson()}"
                    }

                    headersBody.forEach { pair ->
                        request.addHeader(pair.key, pair.value)
                    }
                    val bodyBuilder = FormBody.Builder()
                    // Every key and value is cast to String, so a value of any other type makes
                    // the cast throw.
                    val params = paramString.toObj(HashMap::class.java, false)
                    params?.forEach { (k, v) ->
                        bodyBuilder.add(k as String, v as String)
                    }
                    val body = bodyBuilder.build()
                    call =
                        HttpRequest.getClient(timeout).newCall(request.post(body).build())
                    val response: StringResponse =
                        HttpRequest.call(
                            object : TypeToken<StringResponse>() {},
                            url,
                            call!!
                        )
                    response
                }.retryStepIfFlow { e ->
                    val isSameServer = isUnderBase(url, globalCurrentServer?.serviceUrl)

                    // Uses the global server's serviceUrl, not currentServer(); URLs outside it
                    // emit false instead of refreshing the token.
                    if (isSameServer) {
                        HttpRequest.tryRefreshToken(e)
                    } else {
                        FlowAble.next(false)
                    }
                }.onDispose {
                    // Cancels only when the call was created and is not already cancelled.
                    if (call != null && !call!!.isCanceled()) {
                        call?.cancel()
                    }
                }.catch(intercept = true) { e ->
                    e.toastExcept401()
                }.apply {
                    // For other domains the retry predicate is replaced with one that always
                    // returns false.
                    if (!isSameDomain) {
                        retryStepIf { false }
                    }
                }
            } else {
                if (method == "post") {
                    // The cache type follows cacheAble; the GET route below chooses it the same
                    // way.
                    val cacheType = if (cacheAble) CacheType.NetElseCache else CacheType.NoCache
                    // Default headers are sent only to the same domain.
                    val refreshToken = isSameDomain

                    // 请求方式 16: post
                    val post = HttpRequest.request(
                        object : TypeToken<StringResponse>() {},
                        16,
                        url,
                        body = paramString,
                        callTimeout = timeout,
                        headers = headersBody,
                        withDefHeader = refreshToken,
                        cacheType = cacheType
                    )
                    // For other domains the retry predicate is replaced with one that always
                    // returns false, as on the form route.
                    if (!isSameDomain) {
                        post.retryStepIf { false }
                    }
                    post
                } else {
                    val cacheType = if (cacheAble) CacheType.NetElseCache else CacheType.NoCache
                    val refreshToken = isSameDomain
                    // 请求方式 1: get
                    val get = HttpRequest.request(
                        object : TypeToken<StringResponse>() {},
                        1,
                        url,
                        callTimeout = timeout,
                        headers = headersBody,
                        withDefHeader = refreshToken,
                        cacheType = cacheType
                    )
                    if (!isSameDomain) {
                        get.retryStepIf { false }
                    }
                    get
                }
            }

        // The handle is kept so cancel can dispose it by requestId; without a requestId it is not
        // stored.
        val disposable =
            request.next { res ->
                onResponse(callbackContext, showResponseHeader, requestId, res)
            }.catch { e ->
                onError(callbackContext, requestId, e)
            }.observe()
        if (requestId.isNotBlank()) {
            jobs.add(RequestJob(requestId, disposable))
        }
    }

    /**
     * 判断地址是否位于服务地址之下, 前缀之后必须是路径、查询或片段的边界.
     */
    private fun isUnderBase(target: String, base: String?): Boolean {
        // For example, base ".../rentedex" accepts ".../rentedex", ".../rentedex/a" and
        // ".../rentedex?x=1", but not ".../seeyonx".
        if (base.isNullOrEmpty() || !target.startsWith(base)) return false
        // An exact match, or a base ending in "/", already ends on a boundary.
        if (target.length == base.length || base.endsWith("/")) return true
        // For example, base ".../rentedex" accepts "/", "?" or "#" as the next character, so
        // ".../rentedex2" is rejected.
        return target[base.length] in "/?#"
    }

    /**
     * Only these two names are callable; cancel parses its params here, and malformed input throws
     * JSONException.
     */
    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> = mapOf(
        "request" to { params: String, callback: CallbackContext -> request(params, callback) },
        "cancel" to { params: String, callback: CallbackContext -> cancel(JSONObject(params), callback) }
    )

}
