/*
 * Holds timestamped string key/value entries in the global Realm, keyed by creation nanoTime, and
 * config throws when globalConfig is null.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.lib_db.globalConfig
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ImageSizeRO : RealmObject() {
    @PrimaryKey
    var primaryKey: Long = System.nanoTime()
    var key = ""
    var value = ""
    var timestamp = 0L

    companion object {
        val config: RealmConfiguration get() = globalConfig!!
    }
}
