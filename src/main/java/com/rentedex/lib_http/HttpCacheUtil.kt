/*
 * Two-level string cache: an in-memory LRU of soft references in front of CacheManager's
 * persistent store. Each key is hashed with the current server id and user id, so every server and
 * user pair sees separate entries.
 */
package com.rentedex.lib_http

import androidx.collection.LruCache
import com.rentedex.common.safe.md5
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.CacheManager
import com.rentedex.lib_db.manager.CacheNode
import com.rentedex.lib_db.manager.currentServer
import java.lang.ref.SoftReference

//缓存
object HttpCacheUtil {
    //内存缓存, 软引用在内存不足时自动回收
    private val memoryCache = LruCache<String, SoftReference<CacheNode>>(200)

    //缓存数据
    fun cache(key: String, value: String): Boolean {
        if (value.length > 100 * 1024) {         //最大缓存 100K
            return false
        }
        // A null server or user becomes the text "null" in the concatenation, so a key is still
        // produced.
        val cacheKey = md5(key + currentServer?.serverId + currentUser?.id)
        //数据一样，不重复缓存
        if (getCache(key)?.str == value) {
            // An unchanged value returns false and does not rewrite the stored entry or its
            // timestamp.
            return false
        }
        memoryCache.put(cacheKey, SoftReference(CacheNode(value, System.currentTimeMillis())))
        CacheManager.cache(cacheKey, value)
        return true
    }

    //获取缓存
    fun getCache(key: String): CacheNode? {
        val cacheKey = md5(key + currentServer?.serverId + currentUser?.id)
        //内存缓存
        var cache = memoryCache[cacheKey]?.get()
        if (cache == null) {
            // On a memory miss or a reclaimed soft reference, the stored entry is loaded and put
            // back into memory.
            cache = CacheManager.getCache(cacheKey) ?: return null
            memoryCache.put(cacheKey, SoftReference(cache))
        }
        return cache
    }
}
