/*
 * Stores each group member's last read time in a message Realm for one conversation.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.lib_db.msgConfig
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 记录不同的成员的读取时间
 */

open class GroupReadStateRO : RealmObject() {
    @PrimaryKey
    var groupMemberId: String = ""
    var readTime: Long = 0

    companion object {
        const val KEY_GROUP_MEMBER_ID = "groupMemberId"
        const val KEY_READ_TIME = "readTime"

        /**
         * msgConfig chooses the Realm from targetId and targetType.
         */
        fun getConfig(targetId: String, targetType: String) = msgConfig(targetId, targetType)
    }
}
