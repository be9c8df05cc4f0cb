/*
 * Keeps used emoji entries in the global Realm, and config throws if that Realm is unset.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.lib_db.globalConfig
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 使用的表情
 */

open class EmojiInfoRO : RealmObject() {
    @PrimaryKey
    var primaryKey: Long = System.nanoTime()
    var timestamp: Long = 0L
    var key: String = ""
    var strId: Int = 0
    var resId: Int = 0
    var code: Int = 0

    companion object {
        val config: RealmConfiguration get() = globalConfig!!
    }
}
