/*
 * Realm row for a custom emoji, holding its remote path and local file path, kept in the global
 * Realm under a nanoTime-based key.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.lib_db.globalConfig
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey


/**
 * 自定义表情
 *
 */
open class CustomEmojiRO : RealmObject() {

    @PrimaryKey
    var primaryKey = System.nanoTime()
    var timestamp = 0L // 存储时间
    var key = ""
    var path = ""
    var type = 1
    var localPath = ""

    companion object {
        val config: RealmConfiguration
            get() = globalConfig!!
    }
}
