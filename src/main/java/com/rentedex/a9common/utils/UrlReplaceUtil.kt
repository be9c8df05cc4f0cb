/*
 * Maps a URL to a Replaced pair of URL and root path, used by both the web view and image loading.
 * Touching the object runs init, which installs replace as SystemWebViewClient's URL replacer.
 * getH5Local picks the local H5 directory. Outside debug builds, replace returns the URL unchanged
 * with its origin. In debug builds, it first strips the local directory path from http URLs, then
 * returns early for URLs that are not under the current server.
 */
package com.rentedex.a9common.utils

import android.net.Uri
import android.util.LruCache
import androidx.core.net.toUri
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.debugTag
import com.rentedex.common.utils.normalPort
import com.rentedex.common.utils.origin
import com.rentedex.jsbridge.SystemWebViewClient
import com.rentedex.lib_db.manager.currentServer
import java.io.File

object UrlReplaceUtil {

    private val urlCache = LruCache<String, Replaced>(50)

    init {
        // The hook exists only after UrlReplaceUtil is first accessed, since Kotlin runs an
        // object's init lazily.
        SystemWebViewClient.replacer = { url ->
            replace(url).url
        }
    }

    fun clear() {
        urlCache.evictAll()
    }

    /**
     * 调试时为当前服务器对应的外部目录，否则为应用目录
     */
    fun getH5Local(): File {
        return if (debugTag) {
            // A host such as a.b.com gives the directory "h5-a_b_com", and with no current server
            // the template gives "h5-null". The !! throws when external storage is unavailable.
            BaseApplication.instance.applicationContext.getExternalFilesDir("h5-${currentServer?.serverUrl?.toUri()?.host?.replace(".", "_")}")!!
        } else {
            FilePathUtils.getApps()
        }
    }

    fun replace(iUrl: String): Replaced {
        if (!debugTag) {
            return Replaced(iUrl, Uri.parse(iUrl).origin())
        }
        var url = iUrl
        if (url.startsWith("http")) {
            val h5LocalNet = getH5Local()
            url = url.replace(h5LocalNet.absolutePath, "")
        }
        // 查找缓存的数据
        val cached = urlCache.get(url)
        if (cached != null) {
            return cached
        }
        // With no current server, "&&" is a prefix that ordinary URLs never start with, so they
        // take the early return.
        val server = currentServer?.serverUrl?.normalPort() ?: "&&"
        if (!url.startsWith(server)) {
            return Replaced(url, Uri.parse(url).origin())
        }
        var rootPath = ""
        getH5Local().listFiles()?.map {
            it.name
        }?.forEach {
            if (rootPath.isNotBlank()) {
                return@forEach
            }
            val split = url.split("/$it")
            if (split.size > 1) {
                val first = split[0]
                rootPath = first
            }
        }
        return Replaced(url, Uri.parse(url).origin())
    }

}
