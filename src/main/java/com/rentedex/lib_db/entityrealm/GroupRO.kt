/*
 * Caches group details in the server Realm, keyed by groupId.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.lib_db.serverConfig
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 群组
 */


open class GroupRO : RealmObject() {
    @PrimaryKey
    var groupId: String = ""
    var name: String = ""
    var portraitUrl: String = ""
    var ownerId: String = ""
    var count: Int = 0
    var groupType: String? = null
     var updateTime : Long = 0

    companion object {
        fun getConfig(): RealmConfiguration = serverConfig!!
        /**
         * The renamed getter avoids a JVM signature clash with getConfig(), and both throw if
         * serverConfig is null.
         */
        @get:JvmName("config") val config get() = getConfig()
        const val KEY_GROUP_ID = "groupId"
        const val KEY_GROUP_NAME = "name"
    }
}
