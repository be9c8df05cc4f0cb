/*
 * General key-value cache row in the global Realm, tagged with the server and user that are
 * current when the row is created.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.globalConfig
import com.rentedex.lib_db.manager.currentServer
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey


/**
 *  数据通用表,用以自由存取
 *
 */
open class CacheRO : RealmObject() {
    companion object {
        const val DEF_KEY = "def"

        val config: RealmConfiguration
            get() = globalConfig!!
    }

    @PrimaryKey
    var primaryKey = System.nanoTime()
    /**
     * Captured when the object is constructed. With no current server or user, serverId and userId
     * become "def".
     */
    var serverId = currentServer?.serverId ?: DEF_KEY  // 服务器id
    var userId = currentUser?.id ?: DEF_KEY // 用户id
    var timestamp = System.currentTimeMillis() // 存储时间
    var key = ""        // 存储用关键key
    var value = ""      // 存储值


}
