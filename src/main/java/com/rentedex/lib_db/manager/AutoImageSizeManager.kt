/*
 * Keeps two-number image sizes, keyed by a model string, in a 300-entry LruCache backed by a Realm
 * table. Reads check memory first and then the database; a database hit refreshes the row's
 * timestamp and fills memory. Writes update memory and the row inside a coroutine. First use of
 * the object starts a cleanup that drops rows older than 30 days and then keeps only the newest
 * 1000.
 */
package com.rentedex.lib_db.manager

import android.util.LruCache
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entityrealm.ImageSizeRO
import io.realm.Realm
import io.realm.Sort
import io.realm.kotlin.where
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AutoImageSizeManager {

    val sizeCache = LruCache<String, IntArray>(300)

    init {
        GlobalScope.launch {
            //保留一个月内操作的图片尺寸，否则删除、更新
            autoClose(ImageSizeRO.config) { realm ->
                realm.where<ImageSizeRO>()
                    .lessThan(
                        "timestamp",
                        System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000
                    ).findAll().deleteAllFromRealm()
                val query = realm.where<ImageSizeRO>()
                // For example, if 1,250 rows are left after the age purge, the newest-first sort
                // puts the 250 oldest after position 1000, and those are deleted.
                if (query.count() > 1000) {
                    val findFirst = query.sort("timestamp", Sort.DESCENDING).findAll()
                    for (ro in findFirst.drop(1000)) {
                        ro.deleteFromRealm()
                    }
                }
            }
        }
    }

    private fun findImageSize(key: String, realm: Realm): IntArray? {
        val findFirst = realm.where<ImageSizeRO>().equalTo("key", key).findFirst()
        return if (findFirst == null) {
            null
        } else {
            // The value is stored as "first:second", so "320:240" parses to [320, 240].
            intArrayOf(
                findFirst.value.split(":")[0].toInt(),
                findFirst.value.split(":")[1].toInt()
            ).also {
                // Touching the timestamp on each read keeps sizes that are still in use from being
                // pruned.
                findFirst.timestamp = System.currentTimeMillis()
                realm.copyToRealmOrUpdate(findFirst)
                sizeCache.put(key, it)
            }
        }
    }

    fun getImageViewSize(model: String): IntArray? = sizeCache[model] ?: autoClose(
        ImageSizeRO.config
    ) { realm ->
        findImageSize(model, realm)
    }

    fun saveImageSize(model: String, size: IntArray) {
        GlobalScope.launch {
            sizeCache.put(model, size)
            autoClose(ImageSizeRO.config) { realm ->
                (realm.where<ImageSizeRO>().equalTo("key", model).findFirst() ?: ImageSizeRO())
                    .also { imageSizeRO ->
                        imageSizeRO.key = model
                        // Only the first two elements of size are stored.
                        imageSizeRO.value = ("${size[0]}:${size[1]}")
                        imageSizeRO.timestamp = System.currentTimeMillis()
                        realm.copyToRealmOrUpdate(imageSizeRO)
                    }
            }
        }
    }
}
