/*
 * Reads and updates server records stored in Realm, turning each ServerRO into its ServerInfo.
 * Deleting is a soft delete: the record is flagged isDeleted and no longer current, and list reads
 * then skip flagged records.
 */
package com.rentedex.lib_db.manager

import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entityrealm.ServerRO
import com.rentedex.lib_db.entityrealm.update
import io.realm.Realm

object ServerInfoManager {

    fun getServerInfoList() = run {
        val serverInfos = arrayListOf<ServerInfo>()
        autoClose(ServerRO.config) {
            collectServerInfos(serverInfos, it)
        }
        serverInfos.filter { !it.isDeleted }
    }

    private fun collectServerInfos(serverInfos: ArrayList<ServerInfo>, it: Realm) =
        it.where(ServerRO::class.java).findAll()
            ?.forEach {
                it.serverInfo?.apply {
                    // Records whose addTag is def are left out of the list, as are records without
                    // a serverInfo.
                    if (addTag != "def")
                        serverInfos.add(this)
                }
            }

    fun deleteServerInfo(serverInfo: ServerInfo) {
        getServerInfo(serverInfo.serverId)?.also {
            it.isDeleted = true
            it.isCurrent = false
            it.update()
            if (currentServer?.serverId == serverInfo.serverId) {
                currentServer = null
            }
        }
    }

    /**
     * copyFromRealm returns an unmanaged copy, so serverInfo can still be read outside the block.
     * The first record with isCurrent true is the one returned.
     */
    fun getDefServer(): ServerInfo? = autoClose(ServerRO.config, false) { realm ->
        return@autoClose realm.where(ServerRO::class.java).equalTo("isCurrent", true).findFirst()
            ?.let { realm.copyFromRealm(it) }
    }?.serverInfo

    fun getServerInfo(serverId: String): ServerInfo? =
        autoClose(ServerRO.config, false) { realm ->
            return@autoClose realm.where(ServerRO::class.java).equalTo("serverId", serverId)
                .findFirst()?.let { realm.copyFromRealm(it) }
        }?.serverInfo

}
