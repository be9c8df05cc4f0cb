/*
 * Keeps each user's custom emoji history in Realm, with records matched by the current user's id
 * and a path. Construction starts a background prune by age and count. Reads, presence checks,
 * saves, timestamp refreshes and deletes each run in their own CustomEmojiRO.config.autoClose
 * block. Saves and the prune are launched on GlobalScope, so a read made right after them may not
 * see their changes.
 */
package com.rentedex.lib_db.manager

import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.CustomEmojiRO
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CustomEmojiManager {

    init {
        GlobalScope.launch {
            CustomEmojiRO.config.autoClose {

                // Drop entries older than 30 days
                it.where(CustomEmojiRO::class.java).lessThan("timestamp", System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L).findAll().deleteAllFromRealm()

                // Keep only the 100 most recent entries of the current user
                it.where(CustomEmojiRO::class.java).apply {
                    equalTo("key", currentUser?.id ?: "")
                }.also {
                    if (it.count() > 100) {
                        // Sorting newest first and dropping the first 100 leaves only the oldest
                        // extras, so with 130 records the 30 oldest are deleted.
                        it.sort("timestamp", Sort.DESCENDING).findAll().drop(100).forEach {it.deleteFromRealm()}
                    }
                }
            }
        }
    }

    /**
     * Narrows the caller's query in place by adding conditions through apply, so the same query
     * object then returns only the current user's records for that path.
     */
    private fun filterByPathAndUser(path: String, realmQuery: RealmQuery<CustomEmojiRO>){
        realmQuery.apply {
            equalTo("path", path)
            equalTo("key", currentUser?.id ?: "")
        }
    }

    /**
     * Realm's own results are sorted again in Kotlin by timestamp, newest first, and turned into
     * CustomEmojiInfo values for the caller.
     */
    private fun listCustomEmojis(realm: Realm): List<CustomEmojiInfo>? {
        return realm.where(CustomEmojiRO::class.java).apply {
            equalTo("key", currentUser?.id ?: "")
        }.findAll()?.sortedByDescending { it.timestamp }?.map {
            CustomEmojiInfo(it.timestamp, it.path, it.type, it.localPath)
        }
    }

    /**
     * Returns true when the current user has no record with this path.
     */
    private fun isPathAbsent(path: String, realm: Realm): Boolean {
        val query: RealmQuery<CustomEmojiRO> = realm.where(CustomEmojiRO::class.java).equalTo("path", path)
        return query.equalTo("key", currentUser?.id ?: "").findFirst() == null
    }

    /**
     * Returns true when the current user has no record with this local path.
     */
    private fun isLocalPathAbsent(path: String, realm: Realm): Boolean {
        return realm.where(CustomEmojiRO::class.java).equalTo("localPath", path).apply {
            equalTo("key", currentUser?.id ?: "")
        }.findFirst() == null
    }

    /**
     * Sets the stored record's timestamp to the current time, ignoring emoji.time, and leaves the
     * other fields unchanged; it does nothing when no record matches.
     */
    private fun refreshTimestamp(emoji: CustomEmojiInfo, realm: Realm){
        realm.where(CustomEmojiRO::class.java).equalTo("path", emoji.path).apply {
            equalTo("key", currentUser?.id ?: "")
        }.findFirst()?.apply {
            timestamp = System.currentTimeMillis()
            realm.copyToRealmOrUpdate(this)
        }
    }

    /**
     * Each path gets its own autoClose block, so the paths are deleted one after another rather
     * than all at once.
     */
    fun deletedCustomEmojis(emojis: ArrayList<String>){
        emojis.forEach { path ->
            CustomEmojiRO.config.autoClose {
                it.where(CustomEmojiRO::class.java)
                        .also { filterByPathAndUser (path, it) }
                        .findAll()
                        ?.deleteAllFromRealm()
            }
        }
    }

    fun getCustomEmojis(): List<CustomEmojiInfo>? {
        return CustomEmojiRO.config.autoClose {listCustomEmojis(it)}
    }

    fun isHaveCustomEmoji(path: String): Boolean? {
        return CustomEmojiRO.config.autoClose {isPathAbsent(path, it)}
    }

    fun isLocalHaveCustomEmoji(path: String): Boolean? {
        return CustomEmojiRO.config.autoClose {isLocalPathAbsent(path, it)}
    }

    /**
     * This is an upsert: it reuses the user's record for the same path if one exists, otherwise it
     * starts a new one, and it overwrites every field from the argument.
     */
    fun saveCustomEmojis(emoji: CustomEmojiInfo) {
        GlobalScope.launch {
            CustomEmojiRO.config.autoClose { realm ->
                (realm.where(CustomEmojiRO::class.java)
                        .equalTo("path", emoji.path)
                        .equalTo("key", currentUser?.id ?: "")
                        .findFirst() ?: CustomEmojiRO()).apply {
                    this.key = currentUser?.id ?: ""
                    this.timestamp = emoji.time
                    this.path = emoji.path
                    this.type = emoji.type
                    this.localPath = emoji.localPath
                }.let {
                    realm.copyToRealmOrUpdate(it)
                }
            }
        }
    }

    fun upDateCustomEmoji(emojis: ArrayList<CustomEmojiInfo>) {
        emojis.forEach { emoji ->
            CustomEmojiRO.config.autoClose { realm -> refreshTimestamp(emoji, realm) }
        }
    }

    companion object

    /**
     * Equality and hash use only path, so two infos with different times or types but the same
     * path count as duplicates in sets and maps.
     */
    data class CustomEmojiInfo(var time: Long, var path: String, var type: Int, var localPath: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val that = other as CustomEmojiInfo
            if (path != that.path) return false
            return true
        }

        override fun hashCode(): Int {
            return path.hashCode()
        }
    }
}
