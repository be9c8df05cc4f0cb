/*
 * Sends the app's HTTP requests through OkHttp and turns the JSON replies into typed objects
 * wrapped in FlowAble chains. The entry points are get, post, the deprecated graphQl* overloads,
 * postForm, upLoad and download. Each builds a URL and a body, then ends in request or call.
 * request picks a cache strategy, requestFlow runs performRequest on the IO dispatcher, call
 * executes the OkHttp Call and maps failures to CodeException, and strToResponse unwraps the
 * code/data envelope. Cookies are kept per host in cookieMap, persisted through the DataManager
 * "cookies" group, served by every client's CookieJar and read by defHeader for the XSRF header.
 * Clients are reused through the clients cache and dropped when the current user changes.
 * Token-invalid errors go through tryRefreshToken before a step is retried.
 */
package com.rentedex.lib_http

import android.net.Uri
import android.util.LruCache
import android.webkit.CookieManager
import android.webkit.WebResourceResponse
import com.google.gson.JsonParser
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.debugTag
import com.rentedex.common.log.LogFormat
import com.rentedex.common.log.logD
import com.rentedex.common.utils.CodeException
import com.rentedex.common.utils.Device
import com.rentedex.common.utils.FileUtils
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.normalPort
import com.rentedex.common.utils.nullAsEmpty
import com.rentedex.common.utils.origin
import com.rentedex.common.utils.removeAt
import com.rentedex.common.utils.spliceUrl
import com.rentedex.common.utils.toAllSortedMap
import com.rentedex.common.utils.toArrayList
import com.rentedex.common.utils.toFormattedJson
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.common.utils.toTypeObj
import com.rentedex.common.utils.tryCatch
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.CacheNode
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_view_style.view.toast.toastExcept401
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.ConnectionPool
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.buffer
import okio.sink
import org.json.JSONObject

/**
 * Holds process-wide state shared by every request: the cookie map, the cached clients, the
 * microservice versions and the callbacks that the app assigns.
 */
@Suppress("InvalidBundleOrSdkResourceId", "HasPlatformType", "UNCHECKED_CAST")
object HttpRequest {

    /**
     * Flags are tested with and(MASK_POST), so any value without bit 4 is sent as a GET: 1 gives
     * GET and 16 gives POST.
     */
    const val MASK_GET = 1/// GET 请求标记
    /**
     * 1.shl(4) equals 16.
     */
    const val MASK_POST = 1.shl(4)/// POST 请求标记

    /**
     * When params holds this key set to true, graphQlPost sends the string under "body" verbatim
     * instead of serializing the whole params object.
     */
    const val UN_FIX_PARAM = "unFixParam"///graphql 中参数加此字段 用来做特殊处理

    /**
     * Sent as Accept-Language by defHeader on every request that uses the default headers.
     */
    var localeSupportLanguage = "zh-CN"///语言

    /**
     * 登录过期  回调
     */
    var handleTokenInvalid: ((code: String, message: String) -> Unit)? = null

    /**
     * 设置网络非法无法连接
     */
    var networkInvalid: (() -> Unit)? = null

    /**
     * token 失效后重新登录获取token
     * 若返回null 则不刷新
     */
    var tokenRefresher: ((CodeException) -> FlowAble<Any>?)? = null

    /**
     * 错误后可注入异常抛给使用地方处理
     */
    var exceptionInject: ((CodeException?) -> Unit)? = null
    /**
     * Id of the user the cached clients were built for. getClient compares it with currentUser?.id
     * and evicts all clients on any mismatch, including a change between a user and null.
     */
    var clientId: String? = null

    /**
     * 初始化时间
     */
    private val appStartTime = System.currentTimeMillis()


    /**
     * In-memory map from service name to version. It is filled by getMicroServiceVersion and
     * updateVersion and emptied by clear.
     */
    private val microServiceVersions = HashMap<String, String>()

    /**
     * 存放cookie
     */
    private val cookieMap: ConcurrentHashMap<String, ArrayList<Cookie?>> by lazy {
        // Built on first access from the persisted "cookies" group, with one entry per host.
        // Loading also prunes expired cookies and copies the survivors into the WebView
        // CookieManager.
        val map = ConcurrentHashMap<String, ArrayList<Cookie?>>()
        for ((host, value) in DataManager.getGroupStrings("cookies", false, false)) {
            val cookies: ArrayList<Cookie?>? = try {
                // Each stored value is a JSON array of serialized Cookie objects. Any parse
                // failure gives that host an empty list and leaves its stored value untouched.
                val array = JsonParser().parse(value).asJsonArray
                ArrayList<Cookie?>().apply {
                    for (element in array) {
                        add(element.toObjOrThrow(Cookie::class.java))
                    }
                }
            } catch (e: Exception) {
                null
            }
            // 移除过期的cookie
            var expired = false
            // Drops null entries and cookies whose expiresAt is already past; a cookie that
            // expired one second ago is removed. expired records whether anything was dropped.
            cookies?.removeAt { cookie ->
                val isExpired = cookie == null || cookie.expiresAt < System.currentTimeMillis()
                if (isExpired) {
                    expired = true
                }
                isExpired
            }
            // Storage is rewritten only when something was pruned. A list emptied this way is
            // stored as an empty string.
            if (expired) {
                DataManager.setGroup(
                    "cookies", host, if (!cookies.isNullOrEmpty()) cookies.toJson() else "", false, false
                )
            }
            // A host whose value failed to parse still gets an empty list, so later lookups and
            // merges find a non-null entry.
            map[host] = cookies ?: ArrayList()
            cookies?.forEach {
                // Mirrors each loaded cookie into the WebView cookie store under the bare host
                // key.
                CookieManager.getInstance().setCookie(host, it?.toString())
            }
        }
        map
    }

    ///okhttp 客户端 存放
    var clients: LruCache<String, OkHttpClient> = LruCache(3)// 缓存数量

    ///=================get request===========
    ///key
    fun parseKey(graph: String): String {
        // Extracts the operation name from GraphQL text. It takes the part before '{', then the
        // part before '(' if there is one, then the text after the first space, trimmed. "query
        // getUser(id:1){name}" becomes "query getUser(id:1)", then "query getUser", then
        // "getUser". "getUser{x}" has no space, so the whole prefix "getUser" is kept. The text
        // must contain '{' for the first substring.
        var types = graph
        types = types.substring(0, types.indexOf('{'))
        types = types.substring(0, types.indexOf('(').let { if (it < 0) types.length else it })
        return types.substring(types.indexOf(' ').coerceAtLeast(0)).trim()
    }

    /**
     * 二级服务graphql 专用
     */
    @Deprecated("方法已弃用，请使用get")
    inline fun <reified T> graphQlGet(
        url: String,
        graph: String = "",
        params: Map<String, Any?> = HashMap(),
        timeOut: Long = 10 * 1000,
        fixedHeaders: Map<String, String>? = null,
        noBadParams: Boolean = true,
        appServicePath: String? = currentServer?.serviceUrl,
        microVersion: String? = null,
        cacheType: CacheType = CacheType.NetElseCache,
        expireTime: Long = 0,//ms
        code: String = graph // graph under the name another caller gives it
    ): FlowAble<T> {
        ///有缓存，restful参数淘汰排序
        val data = (if (cacheType != CacheType.NoCache) params.toAllSortedMap() else params).toJSONObject()
        // Passes code, which defaults to graph, as the graph text. The map goes through
        // toAllSortedMap only when a cache is used, because the params text becomes part of the
        // cache key.
        return graphQlGet<T>(
            url, code, data, timeOut, fixedHeaders, noBadParams, appServicePath, microVersion, cacheType, expireTime
        )
    }

    /**
     * Sends a GET through request with an empty key and an empty params string, so the cache key
     * is the URL alone and strToResponse treats the whole reply as the envelope. noBadParams also
     * decides whether defHeader is applied.
     */
    @Deprecated("方法已弃用，请使用get")
    inline fun <reified T> graphQlGet(
        url: String,
        graph: String,
        params: JSONObject,
        timeOut: Long = 10 * 1000,
        fixedHeaders: Map<String, String>? = null,
        noBadParams: Boolean = true,
        appServicePath: String? = currentServer?.serviceUrl,
        microVersion: String? = null,
        cacheType: CacheType = CacheType.NetElseCache,
        expireTime: Long = 0//ms
    ): FlowAble<T> {
        // When noBadParams is false, newUrl is extended once per key, in the JSONObject's key
        // order, through spliceUrl.
        var newUrl = url
        if (!noBadParams && params.length() > 0) {
            ///restful方式的参数拼接
            params.keys().forEach {
                //拼接请求的url
                newUrl = newUrl.spliceUrl(it, params.optString(it))
            }
        }
        // The anonymous TypeToken subclass captures the reified T, so the reply can be parsed into
        // the full generic type.
        return request(
            object : TypeToken<T>() {}, MASK_GET, newUrl, "", "", timeOut, fixedHeaders, noBadParams, cacheType, expireTime
        )
    }

    ///==========post request=======
    @Deprecated("方法已弃用，请使用post")
    inline fun <reified T> graphQlPost(
        url: String = "",
        graph: String = "",
        params: Map<String, Any?> = HashMap(),
        timeOut: Long = 10 * 1000,
        fixedHeaders: Map<String, String>? = null,
        noBadParams: Boolean = true,
        appServicePath: String? = currentServer?.serviceUrl,
        microVersion: String? = null,
        cacheType: CacheType = CacheType.NoCache,
        expireTime: Long = 0,//ms
        useOkHttp: Boolean = true,
        path: String = url, data: Map<String, Any?> = params // url and params under the names another caller gives them
    ): FlowAble<T> {
        ///有缓存，restful参数淘汰排序
        val data = (if (cacheType != CacheType.NoCache) data.toAllSortedMap() else data).toJSONObject()
        // path and data alias url and params and win when given. The map is sorted only when a
        // cache type is set, and is then handed to the JSONObject overload as an object.
        return graphQlPost<T>(
            path, graph, data, timeOut, fixedHeaders, noBadParams, appServicePath, microVersion, cacheType, expireTime,
            useOkHttp
        )
    }

    ///graph post
    @Deprecated("方法已弃用，请使用post")
    inline fun <reified T> graphQlPost(
        url: String,
        graph: String,
        params: JSONObject,
        timeOut: Long = 10 * 1000,
        fixedHeaders: Map<String, String>? = null,
        noBadParams: Boolean = true,
        appServicePath: String? = currentServer?.serviceUrl,
        microVersion: String? = null,
        cacheType: CacheType = CacheType.NoCache,
        expireTime: Long = 0,//ms
        useOkHttp: Boolean = true
    ): FlowAble<T> {
        // With {"unFixParam":true,"body":"raw"} the request body is exactly "raw". Otherwise the
        // whole object is serialized, including any other keys.
        val body = if (params.optBoolean(UN_FIX_PARAM)) {
            params.optString("body")
        } else {
            params.toJson()
        }
        // The key is empty, so the whole reply is parsed as the envelope. useOkHttp is forwarded
        // through request and becomes the cookie-manager flag of getClient.
        return request(
            object : TypeToken<T>() {}, MASK_POST, url, "", body, timeOut, fixedHeaders, noBadParams, cacheType,
            expireTime, useOkHttp
        )
    }

    /**
     * 二级服务graphql 专用
     */
    @Deprecated("方法已弃用，请使用get")
    inline fun <reified T> graphQlGet(
        url: String,
        noinline graph: (String) -> String,
        params: Map<String, Any?> = HashMap(),
        timeOut: Long = 10 * 1000,
        fixedHeaders: Map<String, String>? = null,
        noBadParams: Boolean = true,
        appServicePath: String? = currentServer?.serviceUrl,
        microVersion: String? = null,
        cacheType: CacheType = CacheType.NetElseCache,
        expireTime: Long = 0//ms
    ): FlowAble<T> {
        // Resolves the service version first, from memory or the network. Once that flow emits, it
        // builds the endpoint with parseUrl and lets graph turn the version into the query text. A
        // failed version lookup ends the chain before any request is made.
        return getMicroServiceVersionByUrl(url, appServicePath, microVersion).nextFlow {
            //拼接请求的url
            graphQlGet<T>(
                parseUrl(url, appServicePath, microVersion), graph(it), params, timeOut, fixedHeaders, noBadParams,
                appServicePath, microVersion, cacheType, expireTime
            )
        }
    }

    ///==========post request=======
    @Deprecated("方法已弃用，请使用post")
    inline fun <reified T> graphQlPost(
        url: String,
        noinline graph: (String) -> String,
        params: Map<String, Any?> = HashMap(),
        timeOut: Long = 10 * 1000,
        fixedHeaders: Map<String, String>? = null,
        noBadParams: Boolean = true,
        appServicePath: String? = currentServer?.serviceUrl,
        microVersion: String? = null,
        cacheType: CacheType = CacheType.NoCache,
        expireTime: Long = 0,//ms
        useOkHttp: Boolean = true
    ): FlowAble<T> {
        // Follows the same order as the lambda GET overload: version first, then parseUrl and
        // graph(version), then the Map graphQlPost.
        return getMicroServiceVersionByUrl(url, appServicePath, microVersion).nextFlow {
            //拼接请求的url
            graphQlPost<T>(
                parseUrl(url, appServicePath, microVersion), graph(it), params, timeOut, fixedHeaders, noBadParams,
                appServicePath, microVersion, cacheType, expireTime, useOkHttp
            )
        }
    }

    /**
     * Parses each value under the exact key "set-cookie" against serverUrl, replaces stored
     * cookies of the same name for the host, and persists the merged list. A missing header gives
     * an empty list, which still creates an entry for a host not yet stored.
     */
    fun updateCookie(serverUrl: String, headers: Map<String, List<String>>?) {
        val host = Uri.parse(serverUrl)
        val local = headers?.get("set-cookie")?.map {
            Cookie.parse(serverUrl.toHttpUrl(), it)!!
        } ?: ArrayList<Cookie>()
        // A URL with no host stores its cookies under the empty-string key.
        val domain = host.host ?: ""
        if (cookieMap[domain] == null) {
            cookieMap[domain] = local.toArrayList()
            DataManager.setGroup("cookies", domain, local.toJson(), false, false)
        } else {
            // containsCookie compares names only, so a new "SESSION" cookie replaces every stored
            // "SESSION" for this host, whatever its path or domain.
            cookieMap[domain]?.removeAt { local.containsCookie(it) }
            cookieMap[domain]?.addAll(local)
            DataManager.setGroup("cookies", domain, cookieMap[domain].toJson(), false, false)
        }
        currentToken = "null"
    }

    /**
     * Builds the standard headers on top of the caller's. The caller's Accept is kept, but
     * Content-Type, Accept-Language and Origin are always overwritten. A stored XSRF-TOKEN cookie
     * for the host becomes x-xsrf-token, and any caller-supplied X-XSRF-TOKEN is removed so only
     * the lower-case form is sent. url must be absolute, because toHttpUrl parses it.
     */
    fun defHeader(
        url: String, header: Map<String, String>? = null
    ): MutableMap<String, String> {
        val tmp = header?.toMutableMap() ?: HashMap()
        // Only debug builds stamp sendTime, with millisecond precision, which then shows in the
        // request log.
        if (debugTag) {
            tmp["sendTime"] = System.currentTimeMillis().formatDate("yyyy-MM-dd HH:mm:ss:SSS")
        }
        tmp["Content-Type"] = "application/json;charset=utf-8"
        tmp["Accept-Language"] = localeSupportLanguage
        cookieMap[url.toHttpUrl().host]?.forEach {
            if (it != null && it.name == "XSRF-TOKEN") {
                tmp["x-xsrf-token"] = it.value
                tmp.remove("X-XSRF-TOKEN")
            }
        }
        // 加Accept请求头
        if (!tmp.containsKey("Accept")) {
            tmp["Accept"] =
                "application/json,text/html,application/xhtml+xml,application/xml,image/webp,image/apng,*/*; charset=utf-8"
        }
        val uri = Uri.parse(url)
        tmp["Origin"] = uri.origin()

        return tmp
    }

    /**
     * Looks up by host only, so every path and scheme on one host shares the same list. A null URL
     * or a URL with no host returns null.
     */
    fun getCookie(url: String?): List<Cookie?>? {
        val host = url?.let { Uri.parse(it).host } ?: return null
        return cookieMap[host]
    }

    fun getCookie(serverUrl: HttpUrl): List<Cookie?>? {
        return cookieMap[serverUrl.host]
    }

    /**
     * Joins each cookie's toString() with no separator between them. An unknown host gives "".
     */
    fun getCookieStr(url: String): String {
        var cookieValue = ""
        cookieMap[url.toHttpUrl().host]?.forEach {
            cookieValue += it?.toString()
        }
        return cookieValue
    }

    /**
     * In the alias chain data beats body beats params, and path beats url. When
     * callBackInMainThread is true, an identity step on Dispatchers.Main is appended so later
     * steps run on the main thread. tryReLogin stays false, so token refresh is attempted for URLs
     * on the current server.
     */
    inline fun <reified T> post(
        url: String = "", params: String = "", timeOut: Long = 10 * 1000, fixedHeaders: Map<String, String>? = null, noBadParams: Boolean = true, cacheType: CacheType = CacheType.NoCache,
        expireTime: Long = 0,//ms
        // url and params under the names other callers give them; callBackInMainThread moves the steps after it to the main thread
        path: String = url, body: String = params, data: String = body, callBackInMainThread: Boolean = false
    ): FlowAble<T> = request(
        object : TypeToken<T>() {},
        MASK_POST,
        path,
        params = data,
        timeOut = timeOut,
        header = fixedHeaders,
        graph = noBadParams,
        cacheType = cacheType,
        expireTime = expireTime
    ).let { if (callBackInMainThread) it.next(Dispatchers.Main) { r -> r } else it }

    /**
     * The map is serialized after toAllSortedMap when a cache type is set, so maps with equal
     * contents yield the same cache key.
     */
    inline fun <reified T> post(
        url: String,
        params: Map<String, Any?> = HashMap(),
        timeOut: Long = 10 * 1000,
        fixedHeaders: Map<String, String>? = null,
        noBadParams: Boolean = true,
        cacheType: CacheType = CacheType.NoCache,
        expireTime: Long = 0,//ms
        tryReLogin: Boolean = false
    ): FlowAble<T> = request(
        object : TypeToken<T>() {},
        MASK_POST,
        url,
        params = params.let {
            if (cacheType != CacheType.NoCache) {
                ///有缓存，restful参数淘汰排序
                it.toAllSortedMap()
            } else it
        }.toJson(),
        timeOut = timeOut,
        header = fixedHeaders,
        graph = noBadParams,
        cacheType = cacheType,
        expireTime = expireTime,
        tryReLogin = tryReLogin
    )

    /**
     * No params are given, so request's default params string is sent and becomes part of the
     * cache key. cache aliases cacheType and wins when given. The default NetElseCache returns the
     * cached body when the network fails.
     */
    inline fun <reified T> get(
        url: String, timeOut: Long = 10 * 1000, fixedHeaders: Map<String, String>? = null, noBadParams: Boolean = true, cacheType: CacheType = CacheType.NetElseCache, expireTime: Long = 0,//ms
        tryReLogin: Boolean = false, cache: CacheType = cacheType, callBackInMainThread: Boolean = false
    ): FlowAble<T> = request(
        object : TypeToken<T>() {},
        MASK_GET,
        url,
        timeOut = timeOut,
        header = fixedHeaders,
        graph = noBadParams,
        cacheType = cache,
        expireTime = expireTime,
        tryReLogin = tryReLogin
    ).let { if (callBackInMainThread) it.next(Dispatchers.Main) { r -> r } else it }

    //==========parse url===========
    fun parseUrl(url: String, key: String?, appServicePath: String?): String {
        return "$key${appServicePath ?: buildServicePath(url, key)}/graphql"
    }

    /**
     * 去掉 url 中的 [microService] 前缀后, 取第一段路径作为服务路径
     */
    private fun buildServicePath(url: String, microService: String?): String {
        val url2 = url.replace(microService ?: "", "")
        val url3 = if (url2.startsWith("/")) {
            url2.replaceFirst("/", "")
        } else url2
        val tmp = url3.substringBefore('/')
        return if (tmp.isNotBlank()) {
            "/$tmp"
        } else ""
    }

    // ============doRequest===========
    fun <T> request(
        clz: TypeToken<T>,
        mask: Int,
        url: String,
        key: String? = "",
        params: String? = emptyMap<String, Any>().toJson(),
        timeOut: Long = 10 * 1000,
        header: Map<String, String>? = null,
        graph: Boolean = true,
        cacheType: CacheType = CacheType.NoCache,
        expireTime: Long = 0,//ms
        useOkHttp: Boolean = true,
        tryReLogin: Boolean = false,
        // The parameters above under the names other callers give them; each defaults to the one before it.
        tokenHeaderField: String? = key, body: String? = params, useToken: String? = body,
        timeUnit: Long = timeOut, callTimeout: Long = timeUnit, requestTimeout: Long = callTimeout,
        headers: Map<String, String>? = header, withDefHeader: Boolean = graph, isCache: Boolean = withDefHeader,
        cacheTTL: Long = expireTime, cacheTime: Long = cacheTTL, ssl: Boolean = useOkHttp, isSaveCache: Boolean = ssl, isRetry: Boolean = isSaveCache
    ): FlowAble<T> {
        // Resolves the alias chains. Each trailing parameter defaults to the one before it, so the
        // last one a caller supplies wins: params "a" with body "b" sends "b". A null key or null
        // params becomes "". graph ends up as the default-header flag, and useOkHttp as the
        // cookie-manager flag of getClient.
        val key = tokenHeaderField.orEmpty(); val params = useToken.orEmpty(); val timeOut = requestTimeout; val header = headers
        val graph = isCache; val expireTime = cacheTime; val useOkHttp = isRetry
        // Relative URLs are prefixed with the current serviceUrl, or with the literal text "null"
        // when there is no server.
        val fullUrl = if (url.startsWith("http")) {
            url
        } else {
            "${currentServer?.serviceUrl ?: "null"}$url"
        }
        // CacheElseNet reads the cache on IO, honoring expireTime. On a hit it emits the cached
        // value at once and starts a network request in the background that rewrites the cache and
        // swallows its errors. On a miss it requests with cache writing on and token refresh
        // allowed. All other types go to the network, and tryCache is true only for NetElseCache,
        // so NoCache neither writes nor falls back.
        return when (cacheType) {
            CacheType.CacheElseNet -> {
                FlowAble.create(Dispatchers.IO) {
                    ///使用缓存
                    cacheFlowBody(clz, fullUrl, params, key, expireTime)
                }.nextFlow { cached ->
                    cached?.let {
                        ///有缓存时 同时请求网络刷新缓存
                        requestFlow(
                            clz, mask, fullUrl, key, params, timeOut, header, graph, true, useOkHttp, tryReLogin
                        ).`catch` { }.observe()
                        FlowAble.next(it)
                    } ?: requestFlow(
                        clz, mask, fullUrl, key, params, timeOut, header, graph, true, useOkHttp, false
                    )
                }
            }
            else -> {
                ///NetElseCache 时 网络失败 取缓存
                requestFlow(
                    clz, mask, fullUrl, key, params, timeOut,
                    header, graph, cacheType == CacheType.NetElseCache, useOkHttp, tryReLogin
                )
            }
        }
    }

    /**
     * Reads the body subject to expireTime and the stored headers with no age limit. It parses
     * them with usedCache true, so a parsed hit is written back to the cache asynchronously.
     */
    private fun <T> cacheFlowBody(
        clz: TypeToken<T>, url: String, jsonParams: String, key: String, expireTime: Long//ms
    ): T? {
        val cache = readCache(url, jsonParams, expireTime, key)
        val header = readCache("header-$url", jsonParams, 0, key)
            .toObj(HashMap::class.java, false) as Map<String, List<String>>?
        return strToResponse(clz, url, true, jsonParams, key, cache, header ?: emptyMap()) as T?
    }

    private fun <T> requestFlow(
        clz: TypeToken<T>,
        mask: Int,
        url: String,
        key: String,
        jsonParams: String,
        timeOut: Long,
        header: Map<String, String>?,
        graph: Boolean,
        tryCache: Boolean,
        useOkHttp: Boolean,
        tryReLogin: Boolean
    ): FlowAble<T> {
        // Holds the in-flight Call so onDispose can cancel it. It is assigned through
        // performRequest's callback on the IO thread before execution blocks.
        var call: Call? = null
        // The grepFlow key joins URL, key, params and header JSON, so requests that differ in any
        // of these get distinct keys.
        return FlowAble.grepFlow(url + key + jsonParams + header?.toJson()) {
            FlowAble.create(Dispatchers.IO) {
                performRequest(
                    clz, mask, url, key, jsonParams, timeOut, header, tryCache, graph, useOkHttp
                ) {
                    call = it
                }
            }.retryStepIfFlow {
                // A refresh is attempted only when tryReLogin is false and the URL lies on the
                // current server. With no server, the prefix "xx" is compared instead. The Boolean
                // that tryRefreshToken emits is what retryStepIfFlow receives.
                if (!tryReLogin && url.startsWith(currentServer?.serviceUrl ?: "xx")) {
                    ///token 失效时尝试刷新
                    tryRefreshToken(it)
                } else FlowAble.next(false)
            }.onDispose {
                // Cancels only a Call that exists and is not already cancelled.
                if (call?.isCanceled() == false) {
                    call?.cancel()
                }
            }.`catch`(intercept = true) {
                // With intercept set, errors are shown through toastExcept401 in this catch step.
                it.toastExcept401()
            }
        }
    }

    /**
     * 执行请求, callback 回传 Call 以便取消
     */
    private fun <T> performRequest(
        clz: TypeToken<T>,
        requestFlag: Int,
        url: String,
        key: String,
        jsonParams: String,
        timeOut: Long,
        fixedHeaders: Map<String, String>?,
        tryCache: Boolean,
        noBadParams: Boolean,
        useOkHttp: Boolean,
        callback: ((Call) -> Unit)?
    ): T {
        val request = Request.Builder().url(url)
        // When noBadParams is true, defHeader adds the standard headers. When false, only the
        // caller's headers are sent.
        val headers = if (noBadParams) defHeader(url, fixedHeaders) else fixedHeaders ?: emptyMap()
        logD {
            "url:$url  $key\nheaders:${headers.toJson()}\n${
                if (requestFlag.and(MASK_POST) > 0) "params:${jsonParams.toFormattedJson()}" else ""
            }"
        }///输入请求log值

        headers.forEach {
            request.addHeader(it.key, it.value)
        }
        /**
         * 区分 post和 get请求
         */
        val call = if (requestFlag.and(MASK_POST) > 0) {
            // Every POST body from this path is labeled application/json, including non-JSON
            // strings passed as params.
            val mediaType = "application/json".toMediaTypeOrNull()
            val requestBody = jsonParams.toRequestBody(mediaType)
            getClient(timeOut, useOkHttp).newCall(request.post(requestBody).build())
        } else {
            getClient(timeOut, useOkHttp).newCall(request.build())
        }
        // The Call is handed out before execute blocks, so disposing the flow during the exchange
        // can cancel it.
        callback?.invoke(call)
        return call(clz, url, call, tryCache, jsonParams, key)
    }

    fun <T> call(
        clz: TypeToken<T>, url: String, call: Call, tryCache: Boolean = false, params: String = "", key: String = ""
    ): T {
        // ProgressResponse returns the raw body with no status check, envelope parsing or cache,
        // so the caller can stream it. A missing body throws a bare Exception.
        if (clz.type == ProgressResponse::class.java) {
            val body = call(url, call).body ?: throw Exception()
            return ProgressResponse(body) as T
        }
        var headers: Map<String, List<String>>? = null
        // The headers callback runs before the body is read. On a cache fallback it runs with the
        // cached headers instead.
        val body = call(url, call, tryCache, params, key) {
            headers = it
        }
        // Any other type is parsed by strToResponse. A null result becomes Exception("params
        // decode error").
        return strToResponse(clz, url, tryCache, params, key, body, headers ?: emptyMap()) as T?
            ?: throw Exception("params decode error")
    }

    fun call(
        url: String, call: Call, tryCache: Boolean = false, params: String = "", key: String = "", headerAction: (headers: Map<String, List<String>>) -> Unit
    ): String {
        try {
            val startTime = System.currentTimeMillis()
            // The string is built from the whole body, which is then closed, so the connection is
            // released before parsing.
            val response = call(url, call)
            headerAction(response.headers.toMultimap())
            val body = response.body?.string().orEmpty()
            response.body?.close()
            logD {
                buildResponseLog(url, key, startTime, body)
            }
            // For a non-2xx status, code and message come from the JSON body when present,
            // otherwise from the HTTP status and reason. A 500 with {"code":"E1","message":"x"}
            // throws CodeException("E1","x") whose data is the raw body. That throw sits inside
            // the try, so the catch below sees it, skips the cache fallback and rethrows it.
            if (response.isSuccessful) {
                return body
            }
            val obj = body.toJSONObject()
            throw CodeException(
                obj.optString("code", response.code.toString()),
                obj.optString("message", response.message)
            ).also {
                it.data = body
            }
        } catch (e: Exception) {
            ///网络失败时取缓存
            if (tryCache && e !is CodeException) {
                // The cache fallback runs only for non-CodeException failures and only when
                // tryCache is set. Age limit 0 accepts a cache of any age, and a blank cache
                // continues to the error path.
                val cacheBody = readCache("header-$url", params, 0, key)
                    .toObj(HashMap::class.java, false) as Map<String, List<String>>?
                headerAction(cacheBody ?: emptyMap())
                val body = readCache(url, params, 0, key)
                if (body.isNotBlank()) {
                    return body
                }
            }
            logD {
                buildErrorLog(url, key, e)
            }
            // Anything other than IOException or TimeoutException is rethrown unchanged, including
            // CodeException.
            if (e !is IOException && e !is TimeoutException) {
                throw e
            }
            // A transport failure on the current server reports the connection as lost, the
            // opposite of what call(url, call) reports when an exchange completes.
            currentServer?.serviceUrl?.let {
                if (url.startsWith(it)) {
                    Device.notifyConnectChange(false)
                }
            }
            val message = BaseApplication.instance.applicationContext.getString(R.string.unable_to_connect)
            // Wraps the transport failure as code "connect error" with the localized message. The
            // original exception is kept in data.
            throw CodeException("connect error", message).also {
                it.data = e
            }
        }
    }

    /**
     * execute blocks the calling thread. Any completed exchange, whatever its status code, reports
     * the connection as up for URLs on the current server.
     */
    @Throws(IOException::class)
    fun call(url: String, call: Call): Response {
        val response = call.execute()
        currentServer?.serviceUrl?.let {
            if (url.startsWith(it)) {
                Device.notifyConnectChange(true)
            }
        }
        return response
    }

    /**
     * cost is the milliseconds between startTime and the moment the body has been read.
     */
    private fun buildResponseLog(url: String, key: String, startTime: Long, body: String) =
        "response--->url:$url $key cost:${(System.currentTimeMillis() - startTime)}\n${LogFormat.formatJson(body)}"

    private fun buildErrorLog(url: String, key: String, e: Exception) = "response--->url:$url $key\nerror:${e.message}"

    /**
     * 读取缓存 [expireTime] 小于等于0 时不判断过期
     */
    private fun readCache(url: String, jsonParams: String, expireTime: Long, key: String): String {
        // Entries are keyed by url + jsonParams; key appears only in the log. An age limit of 0 or
        // less ignores age. Otherwise an entry at least expireTime old returns "": with 60000, a
        // 70-second-old entry is rejected. A blank stored string also yields "".
        return HttpCacheUtil.getCache(url + jsonParams)?.let {
            if (it.str.isNotBlank() && (expireTime <= 0 || System.currentTimeMillis() - it.timeStamp < expireTime)) {
                logD {
                    it.buildCacheLog(url, key)
                }
                it.str
            } else {
                ""
            }
        } ?: ""
    }

    private fun CacheNode.buildCacheLog(url: String, key: String): String {
        return "response--->url:$url $key\nfromCache:${LogFormat.formatJson(str)}"
    }

    /**
     * Writes under the same url + jsonParams key that readCache reads. Header entries put
     * "header-" before the URL.
     */
    internal fun setCache(url: String, jsonParams: String, str: String) {
        HttpCacheUtil.cache(url + jsonParams, str)
    }

    private fun strToResponse(
        clz: TypeToken<*>, orgUrl: String, usedCache: Boolean, jsonParams: String, key: String, sourceStr: String, headers: Map<String, List<String>>
    ): Any? {
        // StringResponse returns the raw text with the headers. It fails only when the body parses
        // to a map whose code is in TOKEN_INVALID_LIST, so that requestFlow can try a token
        // refresh.
        if (clz.type == StringResponse::class.java) {
            val map = sourceStr.toObj(LinkedTreeMap::class.java, false) as LinkedTreeMap<String, Any?>?
            if (map != null && map["code"].toString() in CodeException.TOKEN_INVALID_LIST) {
                throw CodeException(map["code"].toString(), map["message"]?.toString()).also {
                    it.data = map.getOrDefault("data", "")
                }
            }
            // Cache writes run on a GlobalScope IO coroutine, so parsing returns without waiting
            // for storage.
            if (usedCache) GlobalScope.launch(Dispatchers.IO) {
                setCache(orgUrl, jsonParams, sourceStr)
                setCache("header-$orgUrl", jsonParams, headers.toJson())
            }
            return StringResponse(sourceStr, headers)
        }
        // With a key, the envelope is the text at data.<key> of the body. For
        // {"data":{"user":{"code":...}}} with key "user", it is the inner object's text. Without a
        // key, the envelope is the whole body.
        val envelope = if (key.isNotBlank()) {
            sourceStr.toJSONObjectOrNull()?.optJSONObject("data")?.optString(key)
        } else sourceStr
        // A JSON-object envelope succeeds when its code equals BaseResponse.CODE_SUCCESS.
        // JSONObject.get raises JSONException when there is no code key.
        envelope?.toJSONObjectOrNull()?.let { obj ->
            if (obj.get("code") == BaseResponse.CODE_SUCCESS) {
                // Only successful envelopes are cached; error replies are never stored.
                if (usedCache) GlobalScope.launch(Dispatchers.IO) {
                    setCache(orgUrl, jsonParams, sourceStr)
                }

                // data must be a JSON object. Null, an array or a primitive raise
                // CodeException("params error").
                val data = (obj.get("data") as? JSONObject)
                    ?: throw CodeException("params error")
                val tmpData: String
                // Types whose name contains the Data class name receive the whole data object.
                // Every other type receives data.content.
                if (clz.type.toString().contains(Data::class.java.name)) {
                    tmpData = data.toString()
                } else {
                    // HeaderResponse pairs content with the response headers, and stores those
                    // headers for later cache reads.
                    if (clz.type == HeaderResponse::class.java) {
                        if (usedCache) GlobalScope.launch(Dispatchers.IO) {
                            setCache("header-$orgUrl", jsonParams, headers.toJson())
                        }
                        return HeaderResponse(
                            data.getString("content")
                                ?: throw CodeException("params error"), headers
                        )
                    }
                    tmpData = data.getString("content")
                        ?: throw CodeException("params error")
                    // A String target returns the content text without further parsing.
                    if (clz.type == String::class.java) return tmpData
                }
                return tmpData.toTypeObj(clz.type)
            }
            // A non-success envelope becomes a CodeException carrying its code, message and data.
            throw CodeException(
                obj.get("code").toString(),
                obj.get("message").toString().nullAsEmpty()
            ).also { e ->
                e.data = obj.opt("data")
            }
        }
        (sourceStr.toObj(LinkedTreeMap::class.java, false) as LinkedTreeMap<String, Any?>?)?.let {
            // Reached when the envelope is not a JSON object, for example when data.<key> is
            // missing. If the raw body parses as a map, it is thrown as an error; an absent code
            // reads as "null".
            throw CodeException(
                it["code"].toString(),
                it["message"]?.toString().nullAsEmpty()
            ).also { e ->
                e.data = it["data"]
            }
        }
        // Null only when the body is neither a JSON-object envelope nor parseable as a map.
        return null
    }

    ///================form request===========
    inline fun <reified T> postForm(
        url: String, params: String = "", timeOut: Long = 10 * 1000, fixedHeaders: Map<String, String>? = null,
        useDefHeader: Boolean = true
    ): FlowAble<T> {
        // Sends params as an x-www-form-urlencoded body with no cache, using url exactly as given,
        // so it must be absolute. This refresh check has no tryReLogin switch: any URL on the
        // current server gets a refresh attempt.
        var call: Call? = null
        return FlowAble.create(Dispatchers.IO) {
            val request = Request.Builder().url(url)
            val headers = if (useDefHeader) defHeader(url, fixedHeaders) else fixedHeaders ?: emptyMap()
            headers.forEach {
                request.addHeader(it.key, it.value)
            }
            val requestBody = params.toRequestBody("application/x-www-form-urlencoded".toMediaTypeOrNull())
            // Uses getClient with the cookie-manager flag at its default of true.
            val formCall = getClient(timeOut).newCall(request.post(requestBody).build())
            call = formCall
            call(object : TypeToken<T>() {}, url, formCall, params = params)
        }.retryStepIfFlow {
            if (url.startsWith(currentServer?.serviceUrl ?: "xx")) {
                tryRefreshToken(it)
            } else {
                FlowAble.next(false)
            }
        }.onDispose {
            if (call?.isCanceled() == false) {
                call?.cancel()
            }
        }.`catch`(intercept = true) {
            it.toastExcept401()
        }
    }

    ///================upload request===========
    inline fun <reified T> upLoad(
        url: String,
        file: File,
        noinline onProgress: ((Long, Long) -> Unit)? = null,
        name: String = file.name,
        timeOut: Long = 10 * 1000,
        method: String = "POST",
        fixedHeaders: Map<String, String>? = null,
        fileDataPartName: String = "upload_file",
        params: Map<String, Any>? = null,
        useDefHeader: Boolean = url.startsWith(currentServer?.serverUrl ?: ""),
        // fixedHeaders, onProgress and useDefHeader under the names other callers give them
        header: Map<String, String>? = fixedHeaders, noinline progressListener: ((Long, Long) -> Unit)? = onProgress, withDefHeader: Boolean = useDefHeader
    ): FlowAble<T> {
        // The useDefHeader default checks the original url against serverUrl. With no server the
        // prefix is "", so the check is true. Relative URLs get the current serviceUrl prefix.
        val fullUrl = if (url.startsWith("http")) {
            url
        } else {
            "${currentServer?.serviceUrl ?: "null"}$url"
        }
        var call: Call? = null
        return FlowAble.create(Dispatchers.IO) {
            // Extra params become text form parts through toString, added before the file part
            // named fileDataPartName.
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            params?.forEach {
                builder.addFormDataPart(it.key, it.value.toString())
            }
            builder.addFormDataPart(
                fileDataPartName, name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )
            val request = Request.Builder().url(fullUrl)
            val headers = if (withDefHeader) defHeader(fullUrl, header) else header ?: emptyMap()
            headers.forEach {
                request.addHeader(it.key, it.value)
            }
            // 带上传进度的requestBody
            val requestBody = ProgressRequestBody(builder.build(), progressListener)
            // method lets the same multipart body go out as POST or another verb.
            // ProgressRequestBody wraps the body to report progress through progressListener.
            val uploadCall = getClient(timeOut).newCall(request.method(method, requestBody).build())
            call = uploadCall
            // Replies go through the same envelope parsing as other requests, with no cache.
            call(object : TypeToken<T>() {}, fullUrl, uploadCall)
        }.retryStepIfFlow {
            if (fullUrl.startsWith(currentServer?.serviceUrl ?: "xx")) {
                ///token 失效时尝试刷新
                tryRefreshToken(it)
            } else {
                FlowAble.next(false)
            }
        }.onDispose {
            if (call?.isCanceled() == false) {
                call?.cancel()
            }
        }.`catch`(intercept = true) {
            it.toastExcept401()
        }
    }

    /**
     * 下载文件
     */
    fun download(
        url: String = "", target: File? = null, timeOut: Long = 10 * 1000, fixedHeaders: Map<String, String>? = null,
        limitLocal: Boolean? = null,
        onProgress: ((Long, Long) -> Unit)? = null,
        // url, target, onProgress and !limitLocal under the names other callers give them
        path: String = url, targetFile: File? = target, skipCommonParam: Boolean? = limitLocal?.not(),
        downloadProgress: ((Long, Long) -> Unit)? = onProgress, onDownLoad: ((Long, Long) -> Unit)? = downloadProgress
    ): FlowAble<File> {
        // targetFile must be non-null. onDownLoad beats downloadProgress, which beats onProgress.
        val url = path; val target = targetFile!!; val onProgress = onDownLoad
        // A given skipCommonParam is negated to decide default headers. When it is null, default
        // headers are used for URLs on serverUrl or relative paths, so "/files/a.pdf" gives true.
        val limitLocal = skipCommonParam?.not() ?: (url.startsWith(currentServer?.serverUrl ?: "") || url.startsWith("/"))
        // The ProgressResponse type makes call return the raw body, so NetElseCache here neither
        // reads nor writes any cache for the file.
        val http = get<ProgressResponse>(
            url, timeOut, fixedHeaders, limitLocal, CacheType.NetElseCache
        )
        return http.next { response ->
            response.onProgress(onProgress)
            // Deleting and recreating the file means the body replaces any earlier content.
            if (target.exists()) {
                target.delete()
            }
            target.createNewFile()
            try {
                val sink = target.sink().buffer()
                // writeAll streams the whole body to disk through okio. A failure is logged and
                // rethrown, so the flow fails.
                sink.writeAll(response.source())
                sink.close()
                logD {
                    "response--->download $url\nto ${target.absolutePath}\nsuccess"
                }
                return@next target
            } catch (e: Exception) {
                logD {
                    "response--->download $url\nto ${target.absolutePath}\nfailed:$e"
                }
                throw e
            }
        }
    }

    fun saveLocal(filePath: String, content: String): FlowAble<Boolean> = FlowAble.create {
        // Runs FileUtils.writeFile inside a FlowAble and emits its result unchanged.
        FileUtils.writeFile(filePath, content)
    }.next { it }

    ///================================================
    ///获取okhttp Client=============
    fun getCertificatesClient(client: OkHttpClient, vararg certificates: InputStream): OkHttpClient {
        // Builds a key store holding only the given certificates, with aliases "0", "1" and so on
        // in argument order. It returns a copy of client whose TLS trusts that store. Each stream
        // is closed after reading, and close errors are ignored. Any other failure prints the
        // stack trace and returns the original client.
        return try {
            val certificateFactory = CertificateFactory.getInstance("X.509")
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            keyStore.load(null)
            for ((index, certificate) in certificates.withIndex()) {
                val certificateAlias = index.toString()
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate))
                try {
                    certificate.close()
                } catch (e: IOException) {
                }

            }
            val sslContext = SSLContext.getInstance("TLS")
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)
            sslContext.init(null, trustManagerFactory.trustManagers, SecureRandom())
            // OkHttp's sslSocketFactory needs an X509TrustManager alongside the socket factory, so
            // exactly one such manager must come out of the factory.
            if (trustManagerFactory.trustManagers.size != 1 || trustManagerFactory.trustManagers[0] !is X509TrustManager)
                throw IllegalStateException("Unexpected default trust managers:" + trustManagerFactory.trustManagers.contentToString())
            client.newBuilder().sslSocketFactory(sslContext.socketFactory, trustManagerFactory.trustManagers[0] as X509TrustManager).build()
        } catch (e: Exception) {
            e.printStackTrace()
            client
        }
    }

    fun getClient(timeOut: Long = 10 * 1000, useAndroidCookiesManager: Boolean = true): OkHttpClient {
        // Timeouts below 10 s are raised to 10 s. Connect uses that value, and read and write use
        // six times it: 5000 gives 10000 connect and 60000 read/write.
        val realTimeOut = timeOut.coerceAtLeast(10 * 1000)
        // Any change of user id, including to or from null, evicts every cached client before the
        // lookup.
        if (clientId != currentUser?.id) clients.evictAll()
        // The cache key is the effective timeout followed by the flag, for example "10000true".
        return clients[realTimeOut.toString() + useAndroidCookiesManager]
                ?: run {
                    clientId = currentUser?.id

                    val client = OkHttpClient.Builder().connectTimeout(realTimeOut, TimeUnit.MILLISECONDS)
                            .writeTimeout(realTimeOut * 6, TimeUnit.MILLISECONDS).readTimeout(realTimeOut * 6, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true)
                            .connectionPool(ConnectionPool())
                            .cookieJar(object : CookieJar {
                                // Merges as updateCookie does: same-named cookies are replaced and
                                // the host's list is persisted. The cookies are mirrored into the
                                // WebView store only for clients built with
                                // useAndroidCookiesManager.
                                override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                                    val host = url.host
                                    if (cookieMap[host] == null) {
                                        cookieMap[host] = cookies.toArrayList()
                                    } else {
                                        cookieMap[host]?.removeAt { cookies.containsCookie(it) }
                                        cookieMap[host]?.addAll(cookies)
                                    }
                                    DataManager.setGroup("cookies", host, cookieMap[host].toJson(), false, false)
                                    if (useAndroidCookiesManager) {
                                        cookies.forEach {
                                            CookieManager.getInstance().setCookie(host, it.toString())
                                        }
                                    }
                                }

                                // Sends every stored non-null cookie for the host, without
                                // matching path or secure attributes and without checking expiry.
                                override fun loadForRequest(url: HttpUrl): List<Cookie> {
                                    return cookieMap[url.host]?.filterNotNull() ?: emptyList()
                                }
                            })
                    // 设置代理
                    if (!debugTag) client.proxySelector(object : ProxySelector() {
                        // In non-debug builds this selector returns NO_PROXY for every URI, so
                        // system proxy settings are bypassed. Debug builds keep the default
                        // selector.
                        override fun select(uri: URI?): List<Proxy> = listOf(Proxy.NO_PROXY)

                        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
                        }
                    })
                    val client1 = client.build()
                    // Stored under the same key that the lookup above used, so the next call with
                    // equal arguments reuses this client.
                    clients.put(realTimeOut.toString() + useAndroidCookiesManager, client1)
                    client1
                }
    }

    /**
     * Initializing the factory with a null KeyStore uses the platform's default trust store. The
     * returned copy of client uses a TLS context built from that store's first X509TrustManager.
     * Any failure prints the stack trace and returns client unchanged.
     */
    fun getIgnoreCertificatesClient(client: OkHttpClient): OkHttpClient {
        return try {
            // 系统默认的信任管理器
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val x509TrustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf(x509TrustManager), SecureRandom())
            client.newBuilder().sslSocketFactory(sslContext.socketFactory, x509TrustManager).build()
        } catch (e: Exception) {
            e.printStackTrace()
            client
        }
    }
    ///================================================

    /**
     * get microserver version
     */
    fun getMicroServiceVersion(microService: String): FlowAble<String> {
        // A version held in memory is emitted at once. Otherwise it POSTs to
        // "/m5/metadata/services" with an appNames list holding just this name, uncached.
        microServiceVersions[microService]?.let {
            return FlowAble.next(it)
        }
        return post<List<HashMap<String, Any>>>(
            "/m5/metadata/services", mapOf("appNames" to listOf(microService)),
            cacheType = CacheType.NoCache
        ).next {
            cacheMicroServiceVersion(microService, it)
        }
    }

    private fun cacheMicroServiceVersion(microService: String, list: List<HashMap<String, Any>>): String {
        // Reads list[0]["mavenInfo"]["version"]. When tryCatch yields null, for example for an
        // empty list, the version is "".
        val c = tryCatch { extractMavenVersion(list) } ?: ""
        // Only values for which blankOrNullStrAsNull is non-null are stored. Any other value is
        // still returned but fetched again on the next call.
        if (c.blankOrNullStrAsNull() != null) microServiceVersions[microService] = c
        return c
    }

    private fun extractMavenVersion(list: List<HashMap<String, Any>>): String? {
        val mavenInfo = list[0]["mavenInfo"]
        return (mavenInfo as Map<String, String>)["version"]
    }

    fun getMicroServiceVersionByUrl(
        url: String, appServicePath: String? = currentServer?.serviceUrl, microVersion: String? = null
    ): FlowAble<String> {
        val stService = (microVersion ?: buildServicePath(url, appServicePath)).replace("/", "")
        return getMicroServiceVersion(stService)
    }

    @Throws(Exception::class)
    fun webResourceResponse(url: String, requestHeaders: Map<String, String>): WebResourceResponse {
        // Only URLs whose port-normalized form starts with serviceUrl or serverUrl are fetched
        // here. Any other URL throws Exception("third party").
        if (!url.normalPort().startsWith(currentServer?.serviceUrl?.normalPort() ?: "xx")) {
            when {
                !url.normalPort().startsWith(currentServer?.serverUrl?.normalPort() ?: "xx") -> {
                    throw Exception("third party")
                }
                else -> {
                }
            }
        }
        // Runs synchronously with getClient's default client and only the headers from the
        // caller's map. defHeader is not applied.
        return getClient().newCall(
            Request.Builder().url(url).apply {
                requestHeaders.forEach {
                    addHeader(it.key, it.value)
                }
            }.build()
        ).execute().run {
            // The MIME type is the Content-Type before ';': "text/css; charset=utf-8" gives
            // "text/css", and a missing header gives "text/html". The encoding is always reported
            // as UTF-8, and the body stream is handed over unread.
            WebResourceResponse(
                (header("Content-Type")?.split(";")?.toTypedArray()?.getOrNull(0)
                        ?: "text/html"), "UTF-8", body?.byteStream()
            ).apply {
                // Iterable-of-pairs toMap keeps one value per header name, the last one seen.
                setResponseHeaders(headers.toMap())
                // WebResourceResponse rejects an empty reason phrase, so a blank message falls
                // back to "success" for 200 and "error" otherwise.
                setStatusCodeAndReasonPhrase(
                    code,
                    message.blankAsNull() ?: if (code == 200) "success" else "error"
                )
            }
        }
    }

    /**
     * 微服务版本优先读取缓存,
     * 并提供方法[updateVersion]便于其他类更新微服务最新版本
     */
    fun updateVersion(name: String, version: String) {
        // The stored value is returned by getMicroServiceVersion without a network call until
        // clear runs.
        microServiceVersions[name] = version
    }

    fun clear() {
        microServiceVersions.clear()
    }

    fun clearAllCookie() {
        // Removes cookies from storage and memory and resets currentToken. It then clears
        // departmentId both in the stored "loginUser" JSON and on currentUser before coverCurrent
        // runs.
        DataManager.deleteGroup("cookies", false, false)
        cookieMap.clear()
        currentToken = null
        val loginUser = DataManager.getString("loginUser", null, false).toJSONObject()
        loginUser.put("departmentId", "")
        DataManager.set("loginUser", loginUser.toJson(), false)
        currentUser?.departmentId = ""
        currentUser?.coverCurrent()
    }

    fun clearCookie(url: String?) {
        if (url == null) {
            return
        }
        // Removes only this host's in-memory list and stores "" for it. Any exception inside is
        // absorbed by tryCatch.
        tryCatch {
            val host = Uri.parse(url).host ?: ""
            cookieMap.remove(host)
            DataManager.setGroup("cookies", host, "", false, false)
        }
    }

    /**
     * 刷新token
     */
    fun tryRefreshToken(
        e: Exception
    ): FlowAble<Boolean> {

        // Emits true only when e is a token-invalid CodeException, tokenRefresher returns a flow,
        // and that flow emits without error. A null refresher or a null flow gives false. Any
        // other exception goes to exceptionInject, as null when it is not a CodeException, and
        // yields false.
        return FlowAble.createAsync { resolver ->
            if (e is CodeException && e.code in CodeException.TOKEN_INVALID_LIST) {
                logD { "relogin:${e.message}===token过期" }
                // When the refresh flow fails, showTryReLoginException decides whether
                // handleTokenInvalid is called before false is emitted.
                tokenRefresher?.invoke(e)?.`catch` {
                    ///无法获取成功
                    showTryReLoginException(e, it)
                    resolver.next(false)
                }?.observe {
                    resolver.next(true)
                } ?: resolver.next(false)
            } else {
                ///非token失效的异常交给注入处理
                exceptionInject?.invoke(e as? CodeException)
                resolver.next(false)
            }
        }
    }

    private fun showTryReLoginException(e: Exception, error: Exception) {
        // Skips the callback when the message is "WorldStopped". Otherwise it calls
        // handleTokenInvalid if the device reports a connection or fewer than 10 s have passed
        // since this object was initialized. Offline 4 s after start still calls it; offline at 30
        // s only logs.
        if (e.message != "WorldStopped" && (Device.curNetInfo.connect || (System.currentTimeMillis() - appStartTime) < 10000)) {
            logD { "relogin failed:${error.message}" }
            // The cast holds because tryRefreshToken reaches here only after checking that e is a
            // CodeException. A blank message falls back to the token_invalid string.
            handleTokenInvalid?.invoke(
                (e as CodeException).code,
                e.message?.blankAsNull()
                    ?: BaseApplication.instance.applicationContext.getString(
                        R.string.token_invalid
                    )
            )
        } else {
            logD { "relogin failed1:${error.message}" }
        }
    }

    private fun List<Cookie>.containsCookie(cookie: Cookie?): Boolean {
        // Matches by name only. A null argument matches nothing, because Cookie names are
        // non-null, so null entries are never removed during a merge.
        return any { it.name == cookie?.name }
    }
}
