/*
 * Realm record for one message, keyed by messageId. It holds the raw message string plus type,
 * identification, read state and send time, and the constants name these fields for queries.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.lib_db.dirtyMsgConfig
import com.rentedex.lib_db.msgConfig
import com.rentedex.lib_db.worldStopTime
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MsgRO : RealmObject() {
    @PrimaryKey
    var messageId = ""
    var msgStr = ""
    var messageType = ""
    var identification = ""
    var readState = ""
    var sendTime: Long = 0

    companion object {

        const val MESSAGE_ID = "messageId"
        const val READ_STATE = "readState"
        const val MESSAGE_TYPE = "messageType"
        const val SEND_TIME = "sendTime"
        const val IDENTIFICATION = "identification"

        fun getConfig(targetId: String, targetType: String): RealmConfiguration {
            // Within 60,000 ms after worldStopTime the dirty config is used. For example, 30 s
            // after worldStopTime gives dirtyMsgConfig, while 2 min after gives the per-target
            // msgConfig.
            return if ((System.currentTimeMillis() - worldStopTime) < 1000 * 60) {
                dirtyMsgConfig!!
            } else {
                msgConfig(targetId, targetType)
            }
        }
    }
}
