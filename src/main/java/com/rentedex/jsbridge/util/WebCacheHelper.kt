/*
 * Registered page URLs, plus remoteEntry.js scripts whose Referer is a registered page, are
 * fetched over the network by cache, which mirrors each body into a file under the external cache
 * "html" folder. Mime type, encoding and headers go into HttpCacheUtil, keyed by the URL without
 * its query. A successful fetch still returns null, so the WebView loads the resource itself. Only
 * when the fetch throws is the stored file served back with its saved metadata. attach must run
 * before a URL qualifies, and reset drops every registration.
 */
package com.rentedex.jsbridge.util

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.google.gson.internal.LinkedTreeMap
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.normalPort
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.lib_http.HttpCacheUtil
import com.rentedex.lib_http.HttpRequest
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.util.HashMap

/**
 * 不同场景下的html或者静态文件的缓存机制策略
 */
object WebCacheHelper {
    /**
     * Matched by exact string equality against the request URL, or its Referer, with the query
     * removed.
     */
    val allowedUrls = arrayListOf<String>()

    fun attach(url: String) {
        allowedUrls.add(normalPort(url))
    }

    fun cache(request: WebResourceRequest): WebResourceResponse? {
        // Unrelated requests return null at once and never touch the disk or the network.
        if (!mayBlankPageResources(request)) return null

        val key = request.url.toString().substringBefore("?")
        val context = BaseApplication.instance.applicationContext
        val file = File(context.externalCacheDir, "html")
        val saveManager = HttpCacheUtil
        if (!file.exists()) {
            file.mkdir()
        }
        val fileName = key.replace("/", "_")
        val cacheFile = File(file, fileName)
        try {
            val requestUrl = request.url.toString()
            val headers = (request.requestHeaders ?: emptyMap()) as MutableMap<String, String>
            val resp: WebResourceResponse = HttpRequest.webResourceResponse(requestUrl, headers)
            if (resp.statusCode == 200) {
                // A missing file must always be written; otherwise the previously stored headers
                // decide.
                var needUpdate = cacheFile.exists().not()
                if (needUpdate.not()) {
                    //需要对比响应头，因为内容更新则资源会更新，不去对比响应头可能会显示错误内容
                    val json = saveManager.getCache(request.url.toString().substringBefore("?"))?.let {
                        val str = it.str
                        if (str != null) {
                            toObj(str, HashMap::class.java, false) as HashMap<String, Any>?
                        } else {
                            null
                        }
                    }
                    // Without stored headers there is nothing to compare, so the body is
                    // rewritten.
                    val headers = json?.get("headers") as? Map<String, String>
                    if (headers == null) {
                        needUpdate = true
                    } else {
                        // The four listed keys are skipped, so differences in only those never
                        // force a rewrite. The first other stored header that differs, or that is
                        // absent from the new response, flags an update.
                        for (entryPre in headers) {
                            if (entryPre.key == "date" || entryPre.key == "last-modified" || entryPre.key == "x-oss-request-id" || entryPre.key == "x-oss-server-time") {
                                continue
                            }
                            if (entryPre.value != resp.responseHeaders[entryPre.key]) {
                                needUpdate = true
                                break
                            }
                        }
                    }
                }
                // Metadata is replaced on every 200 response, even when the file is kept, so the
                // catch branch reads the newest mime type and headers.
                saveManager.cache(
                    request.url.toString().substringBefore("?"), mapOf(
                        "mimeType" to resp.mimeType,
                        "encoding" to resp.encoding,
                        "headers" to resp.responseHeaders
                    ).toJson()
                )
                if (needUpdate) {
                    // Opened with append false, so the old content is replaced, not extended.
                    val fileWriter = FileWriter(cacheFile, false)
                    val bytes = resp.data.readBytes()
                    fileWriter.write(String(bytes))
                    fileWriter.close()
                }
            }
        } catch (e: Exception) {
            // Reached by any exception from the fetch or the file write; with no cached file on
            // disk, null lets the WebView fail normally.
            if (!cacheFile.exists()) return null
            //读取缓存的编码，类型信息，构造返回值（这里主要用于离线模式，返回本地已缓存文件）
            //页面代码资源只缓存最新内容
            val json = saveManager.getCache(key)?.let {
                val str = it.str
                if (str != null) {
                    toObj(str, HashMap::class.java, false) as HashMap<String, Any>?
                } else {
                    null
                }
            }
            if (json != null) {
                val mimeType = json["mimeType"].toString()
                val encoding = json["encoding"].toString()
                val webResourceResponse = WebResourceResponse(mimeType, encoding, FileInputStream(cacheFile))
                // Gson decodes nested JSON objects as LinkedTreeMap, which is why this cast
                // matches stored headers; anything else falls back to an empty map.
                val headers = json["headers"] as? LinkedTreeMap<String, String>
                webResourceResponse.responseHeaders = headers ?: HashMap()
                // Always reported as 200, whatever status the cached response originally had.
                webResourceResponse.setStatusCodeAndReasonPhrase(200, "success")
                return webResourceResponse
            }
        }
        return null
    }

    /**
     * 如果设置过对应的请求链接的根地址，那么根地址对应页面源码触发的资源请求需要缓存
     */
    fun mayBlankPageResources(request: WebResourceRequest): Boolean {
        // The page itself is registered.
        return if (allowedUrls.contains(request.url.toString().substringBefore("?"))) {
            true
        } else {
            // A missing Referer gives null, which the list of strings never contains, so such
            // requests are rejected.
            val referer = request.requestHeaders["Referer"]
            if (!allowedUrls.contains(referer?.substringBefore("?"))) return false
            //旨在缓存远程微应用资源render缓存
            request.url.toString().endsWith("remoteEntry.js")
        }
    }

    /**
     * 取消缓存
     */
    fun reset() {
        // Afterwards mayBlankPageResources is false for every request, so cache returns null until
        // attach runs again.
        allowedUrls.clear()
    }
}
