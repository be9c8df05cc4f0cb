/*
 * Realm record for a server, keyed by serverId, that stores ServerInfo as JSON plus an isCurrent
 * flag in the globalConfig realm.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.common.utils.toObj
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.globalConfig
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ServerRO : RealmObject() {
    @PrimaryKey
    var serverId = ""
    var isCurrent = false
    var jsonString = ""

    val serverInfo: ServerInfo?
        get() = jsonString.toObj(ServerInfo::class.java)

    companion object {
        const val KEY_SERVER_ID = "serverId"

        fun getConfig(): RealmConfiguration = globalConfig!!
        // Exposes getConfig to Java as config. Both throw when globalConfig is null.
        @get:JvmName("config") val config get() = getConfig()
    }
}
