/*
 * Stores string values per key, scoped to the current server and user, in a Realm table. cache
 * writes a new timestamped row, and getCache returns the last matching row's value and timestamp
 * as a CacheNode. First use of the object starts a cleanup on the IO dispatcher that deletes rows
 * older than 30 days and then all but the newest 5000.
 */
package com.rentedex.lib_db.manager

import com.rentedex.common.log.logD
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.CacheRO
import com.rentedex.lib_db.save
import io.realm.Realm
import io.realm.Sort
import io.realm.kotlin.where
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CacheManager {

    init {
        GlobalScope.launch(Dispatchers.IO) {
            autoClose(CacheRO.config) { realm ->
                realm.where<CacheRO>()
                    .lessThan(
                        "timestamp",
                        System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000
                    ).findAll().deleteAllFromRealm()
                val query = realm.where<CacheRO>()
                logD("CacheManager") { "cache size = ${query.count()}" }
                // Above 5000 rows, the newest-first timestamp sort lets drop skip the newest 5000,
                // so only older rows are deleted.
                if (query.count() > 5000) {
                    val findFirst = query.sort("timestamp", Sort.DESCENDING).findAll()
                    for (ro in findFirst.drop(5000)) {
                        ro.deleteFromRealm()
                    }
                }
            }
        }
    }

    private fun findCache(key: String, realm: Realm): CacheNode? {
        // A missing server or user id is matched as "def". When several rows share the key, the
        // last one in result order wins.
        return realm.where<CacheRO>().equalTo("serverId", currentServer?.serverId ?: "def")
            .equalTo("userId", currentUser?.id ?: "def")
            .equalTo("key", key).findAll()
            .lastOrNull()
            ?.run {
                CacheNode(value, timestamp)
            }
    }

    fun cache(key: String, value: String) {
        CacheRO().apply {
            // A missing server or user id is stored as an empty string.
            serverId = currentServer?.serverId ?: ""
            userId = currentUser?.id ?: ""
            this.key = key
            timestamp = System.currentTimeMillis()
            this.value = value
            save(CacheRO.config)
        }
    }

    /**
     * @param key cache key
     * @return CacheNode
     */
    fun getCache(key: String): CacheNode? = autoClose(CacheRO.config) { realm ->
        findCache(key, realm)
    }

}
