/*
 * Keeps a per-user list of recently used emoji in Realm, keyed by the current user's id, or by an
 * empty string when there is no user. Constructing the manager launches a background cleanup.
 * getEmojis reads the list newest first. saveEmojis upserts a record and stamps it with the
 * current time, so it comes first on the next read.
 */
package com.rentedex.lib_db.manager

import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.EmojiInfoRO
import io.realm.Realm
import io.realm.Sort
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EmojiInfoManager {
    /**
     * Equality and hashing use only code, so EmojiInfo(5, 1, 2) equals EmojiInfo(5, 9, 9), and a
     * set keeps just one of them.
     */
    data class EmojiInfo(var code: Int, var resId: Int, var strId: Int) {
        override fun equals(other: Any?): Boolean {
            if (other is EmojiInfo) return code == other.code
            return false
        }

        override fun hashCode(): Int {
            return code.hashCode()
        }

    }

    init {
        // 删除30天前的记录，并且当前用户只保留最近的8条
        GlobalScope.launch {
            autoClose(EmojiInfoRO.config) {
                // Thirty days is 1000L*60*60*24*30 = 2,592,000,000 ms, and the Long literal keeps
                // the product from overflowing Int. This cutoff deletes old records for every key,
                // not only the current user's.
                it.where(EmojiInfoRO::class.java)
                    .lessThan("timestamp", System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30)
                    .findAll()
                    .deleteAllFromRealm()
                val realmResults =
                    it.where(EmojiInfoRO::class.java).equalTo("key", currentUser?.id ?: "")
                if(realmResults.count() > 8){
                    // Sorting newest first and then dropping 8 leaves the older records for
                    // deletion. With 11 records, the 3 oldest are removed.
                    realmResults.sort("timestamp",Sort.DESCENDING)
                        .findAll().drop(8)
                        .forEach {
                            it.deleteFromRealm()
                        }
                }
            }
        }
    }

    companion object {
        private fun loadEmojis(realm: Realm): List<EmojiInfo>? =
            realm.where(EmojiInfoRO::class.java)
                .equalTo("key", currentUser?.id ?: "")
                .findAll()
                ?.sortedByDescending { it.timestamp }
                ?.map { EmojiInfo(it.code, it.resId, it.strId) }
    }

    fun getEmojis(): List<EmojiInfo>? =
        autoClose(EmojiInfoRO.config) { realm -> loadEmojis(realm) }

    /**
     * 检测当前code是否已经存在
     */
    fun checkContains(list: List<EmojiInfo>, code: Int): Boolean {
        var result = false
        list.forEach {
            if (it.code == code) {
                result = true
                return@forEach
            }
        }
        return result
    }

    fun saveEmojis(code: Int, resId: Int, strId: Int) {
        GlobalScope.launch {
            autoClose(EmojiInfoRO.config) {
                // The lookup matches on resId and user key, not on code. Saving the same resId
                // again refreshes that record's code, strId and timestamp instead of adding a row.
                val emojiInfoRO =
                    it.where(EmojiInfoRO::class.java)
                        .equalTo("resId", resId)
                        .equalTo("key", currentUser?.id ?: "")
                        .findFirst() ?: EmojiInfoRO()
                emojiInfoRO.key = currentUser?.id ?: ""
                emojiInfoRO.code = code
                emojiInfoRO.resId = resId
                emojiInfoRO.strId = strId
                emojiInfoRO.timestamp = System.currentTimeMillis()
                it.copyToRealmOrUpdate(emojiInfoRO)
            }
        }

    }
}
