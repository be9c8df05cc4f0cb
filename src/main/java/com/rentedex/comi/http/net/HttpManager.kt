/*
 * Holds one Retrofit bound to a base URL and hands out service proxies for it, cached per
 * interface. Retrofit is built in init when UrlConfigManager.baseUrl is non-empty, and rebuilt by
 * setBaseUrl. createApi compares the URL last set here with UrlConfigManager.baseUrl to decide
 * whether a cached proxy can be reused.
 */
package com.rentedex.comi.http.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.http.util.OkHttpUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 描述：http请求核心类
 */
object HttpManager {

    /**
     * Keyed by service interface class; cleared on every setBaseUrl call.
     */
    private val apiServiceCache: MutableMap<Class<*>, Any> = mutableMapOf()

    private var mClient: OkHttpClient = OkHttpUtil.client
    private lateinit var mRetrofit: Retrofit

    private var currentBaseUrl = UrlConfigManager.baseUrl

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(object : TypeToken<List<Any>>() {}.type, SafeArrayDeserializer<Any>())
        .create()

    init {
        // With an empty URL, mRetrofit stays uninitialized, so createApi throws until setBaseUrl
        // gets a non-empty URL.
        if (UrlConfigManager.baseUrl != "") {
            mRetrofit = Retrofit.Builder()
                .client(mClient)
                .baseUrl(UrlConfigManager.baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }
    }

    /**
     * 功能描述: <切换域名>
     *
     * @param [url] 域名
     */
    fun setBaseUrl(url: String) {
        currentBaseUrl = url
        apiServiceCache.clear()
        // An empty URL only clears the cache; the previous Retrofit stays in use.
        if (url == "") {
            return
        }
        mRetrofit = Retrofit.Builder()
            .client(mClient)
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    fun <T> createApi(serviceClass: Class<T>): T {
        // While the two URLs differ, each call creates a new proxy and overwrites the cache entry.
        if (apiServiceCache[serviceClass] == null || currentBaseUrl != UrlConfigManager.baseUrl) {
            val serviceImpl = mRetrofit.create(serviceClass)
            apiServiceCache[serviceClass] = serviceImpl as Any
            return serviceImpl
        }

        return apiServiceCache[serviceClass] as T
    }
}
