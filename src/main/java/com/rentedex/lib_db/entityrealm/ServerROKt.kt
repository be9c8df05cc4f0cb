/*
 * Persists ServerInfo into the global realm. getRealmObj builds a detached ServerRO from the
 * stored row, or a new one, and update saves it. cover makes this server current by clearing every
 * stored isCurrent flag before upserting it.
 */
@file:JvmName("ServerROKt")

package com.rentedex.lib_db.entityrealm

import com.rentedex.common.utils.toJson
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.setCurrentUser
import com.rentedex.lib_db.manager.setCurrentServer
import com.rentedex.lib_db.save
import io.realm.Realm
import io.realm.RealmQuery

internal fun queryByServerId(info: ServerInfo, query: RealmQuery<ServerRO>) {
    // This literal matches ServerRO.KEY_SERVER_ID.
    query.equalTo("serverId", info.serverId)
}

fun ServerInfo.getRealmObj(): ServerRO {
    var serverRealmObj: ServerRO? = ServerRO.getConfig()
            .autoClose(false) { realm ->
                realm.where(ServerRO::class.java).let {
                    queryByServerId(this@getRealmObj, it)
                    it.findFirst()?.let { obj -> realm.copyFromRealm(obj) }
                }
            }
    if (serverRealmObj == null) serverRealmObj = ServerRO()
    serverRealmObj.serverId = this.serverId
    serverRealmObj.isCurrent = this.isCurrent
    serverRealmObj.jsonString = this.toJson()
    return serverRealmObj
}

internal fun Realm.replaceCurrentServer(info: ServerInfo): ServerRO {
    val result = this.where(ServerRO::class.java)
            .equalTo("isCurrent", true)
            .findAll()
    // Every row flagged as current is cleared first, so no other row stays current after the
    // upsert.
    result?.forEach {
        it.isCurrent = false
    }
    // copyToRealmOrUpdate inserts the row, or replaces the stored row with the same serverId.
    return this.copyToRealmOrUpdate(info.getRealmObj())
}

fun ServerInfo.update() {
    this.getRealmObj().save(ServerRO.getConfig())
}

fun ServerInfo.cover() {
    // The flags are set before the write because getRealmObj copies isCurrent into the stored row.
    isDeleted = false
    isCurrent = true
    ServerRO.getConfig().autoClose {
        it.replaceCurrentServer(this)
    }
    // These calls run only after the realm block has returned.
    setCurrentServer(null)
    setCurrentUser(null)
}
