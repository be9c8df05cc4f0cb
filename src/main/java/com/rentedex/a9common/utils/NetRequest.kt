/*
 * Wraps server endpoints for translations, themes and custom JSON config as FlowAble results from
 * HttpRequest.request. Each URL is built on currentServer's serviceUrl, with a 10-second timeout
 * and NetElseCache caching. Endpoints whose response is a single ThemeBean map it into a
 * one-element list, so callers get the same list type as the theme list endpoint. The locale list
 * is not fetched at all; it is parsed from a string already stored in DataManager.
 */
package com.rentedex.a9common.utils

import com.google.gson.reflect.TypeToken
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.map
import com.rentedex.common.utils.toAllSortedMap
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HeaderResponse
import com.rentedex.lib_http.HttpRequest
import java.net.URLEncoder

@Suppress("FunctionName")
object NetRequest {

    fun i18ResourceConfig(
        lang: String,
        full: Boolean = false,
        header: Map<String, String>? = null
    ): FlowAble<HeaderResponse> {
        // When currentServer is null the string template inserts the text null, so the URL starts
        // with null/app-common. The same holds for every URL built here.
        val url = "${currentServer?.serviceUrl}/app-common/i18n/resource?bundleName=m5/android&localeName=${lang}&full=${full}"
        return HttpRequest.request(
            object : TypeToken<HeaderResponse>() {},
            1,
            url = url,
            timeOut = 10000L,
            header = header,
            isCache = true,
            cacheType = CacheType.NetElseCache,
            cacheTime = 0L,
            isRetry = false
        )
    }

    fun appCommonThemeListGet(): FlowAble<ArrayList<LanguageUtil.ThemeBean>> {
        val url = "${currentServer?.serviceUrl}/app-common/theme/list"

        val query = HashMap<String, Any>(50)
        currentServer?.serviceUrl
        val cacheType = CacheType.NetElseCache
        // the serialized query is not passed to the request
        val sortedQuery = if (cacheType != CacheType.NoCache) query.toAllSortedMap() else query
        sortedQuery.toJSONObject()
        // The server response is already a list, so no mapping step follows.
        return HttpRequest.request(
            object : TypeToken<ArrayList<LanguageUtil.ThemeBean>>() {},
            1, url, "", "", 10000L, null, true, cacheType, 0L
        )
    }

    fun appCommonThemeSelectByIdGet(id: String): FlowAble<ArrayList<LanguageUtil.ThemeBean>> {
        val url = "${currentServer?.serviceUrl}/app-common/theme/select-by-id/$id"

        // The response is parsed as one ThemeBean. The next step saves its name under the theme
        // key in DataManager and wraps it in a list.
        return HttpRequest.request(
            object : TypeToken<LanguageUtil.ThemeBean>() {},
            1,
            url = url,
            timeOut = 10000L,
            header = null,
            isCache = true,
            cacheType = CacheType.NetElseCache,
            cacheTime = 0L,
            isRetry = false
        ).next {
            DataManager.set("theme", it.name)
            arrayListOf(it)
        }
    }

    fun appCommonThemeSelectDefaultGet(): FlowAble<ArrayList<LanguageUtil.ThemeBean>> {
        val url = "${currentServer?.serviceUrl}/app-common/theme/select-default"

        val query = HashMap<String, Any>(50)
        currentServer?.serviceUrl
        val cacheType = CacheType.NetElseCache
        // the serialized query is not passed to the request
        val sortedQuery = if (cacheType != CacheType.NoCache) query.toAllSortedMap() else query
        sortedQuery.toJSONObject()
        // Uses the same single-bean wrapping as select-by-id, but the default theme's name is not
        // saved.
        return HttpRequest.request(
            object : TypeToken<LanguageUtil.ThemeBean>() {},
            1, url, "", "", 10000L, null, true, cacheType, 0L
        ).next {
            arrayListOf(it)
        }
    }

    fun appCommonThemeStyleGet(id: String): FlowAble<HashMap<String, Any>> {
        // The id is form-encoded, so an id of a b is sent as a+b.
        val url = "${currentServer?.serviceUrl}/app-common/theme/style?id=${URLEncoder.encode(id, "UTF-8")}"

        val query = HashMap<String, Any>(50)
        query["id"] = id
        val params = mapOf(
            "unFixParam" to true,
            "query" to query
        )
        currentServer?.serviceUrl
        val cacheType = CacheType.NetElseCache
        // the serialized query is not passed to the request
        val sortedParams = if (cacheType != CacheType.NoCache) params.toAllSortedMap() else params
        sortedParams.toJSONObject()
        return HttpRequest.request(
            object : TypeToken<HashMap<String, Any>>() {},
            1, url, "", "", 10000L, null, true, cacheType, 0L
        )
    }

    fun jsonCustomConfig(lang: String): FlowAble<LanguageUtil.LanguageFile> {
        // This endpoint sits under the m5 path rather than app-common. Only localeName is encoded,
        // and bundleName is fixed to android in the URL.
        val url = "${currentServer?.serviceUrl}/m5/i18n-resource/json-custom-config?bundleName=android&localeName=${URLEncoder.encode(lang, "UTF-8")}"

        val query = HashMap<String, Any>(50)
        query["localeName"] = lang
        query["bundleName"] = "android"
        val params = mapOf(
            "unFixParam" to true,
            "query" to query
        )
        currentServer?.serviceUrl
        val cacheType = CacheType.NetElseCache
        // the serialized query is not passed to the request
        val sortedParams = if (cacheType != CacheType.NoCache) params.toAllSortedMap() else params
        sortedParams.toJSONObject()
        return HttpRequest.request(
            object : TypeToken<LanguageUtil.LanguageFile>() {},
            1, url, "", "", 10000L, null, true, cacheType, 0L
        )
    }

    fun ctpI18nLocaleAllEnableGet(): FlowAble<List<LanguageUtil.LanguageBean>?> {
        // Expects an object holding a locales array of objects. Only the first key of each entry
        // and that key's string value are read, so {"locales":[{"a":"b"}]} yields
        // LanguageBean("a", "b"). A missing locales array gives null instead of an empty list.
        fun parseLocales(data: String): List<LanguageUtil.LanguageBean>? {
            return data.toJSONObjectOrNull()?.optJSONArray("locales")?.map {
                val key = it.keys().next()
                val value = it.optString(key)
                LanguageUtil.LanguageBean(key, value)
            }
        }
        // Starts from the stored loginSystem string, with an empty default, so this flow makes no
        // network call.
        return FlowAble
            .next(DataManager.getString("loginSystem", "", false))
            .next { parseLocales(it) }
    }
}
