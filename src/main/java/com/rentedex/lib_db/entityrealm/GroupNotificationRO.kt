/*
 * Stores notification messages with special states in the user Realm, keyed by messageID, and can
 * clear them all at once.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.userConfig
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 存储一些特殊状态的通知消息
 */


open class GroupNotificationRO : RealmObject() {
    @PrimaryKey
    var messageID: String? = null
    var receiveTime: Long = 0
    var data: String? = null
    var lconUrl: String? = null
    var content: String? = null
    var operatorUserId: String? = null
    var operatorUserName: String? = null
    var operation: String? = null
    var readed: String? = null
    var hide: Boolean = false

    companion object {
        val config: RealmConfiguration get() = userConfig!!

        /**
         * Deletes the whole table through autoClose on the user Realm, and config throws if
         * userConfig is null.
         */
        fun deleteGroupNotification() {
            autoClose(config) { realm ->
                realm.delete(GroupNotificationRO::class.java)
            }
        }
    }
}
