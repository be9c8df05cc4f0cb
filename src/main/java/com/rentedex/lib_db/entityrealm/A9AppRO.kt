/*
 * Realm record for an a9 application, keyed by id and stored in the server-scoped Realm.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.lib_db.serverConfig
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 *  a9应用
 *
 */
open class A9AppRO : RealmObject() {
    @PrimaryKey
    var id = ""       // 全局唯一标识
    var name = ""     // a9应用名称
    var portraitUrl = ""   // a9应用头像
    var trueId = ""   // 真实id

    companion object {
        const val KEY_ID = "id"

        /**
         * Throws a NullPointerException while serverConfig is null.
         */
        val config: RealmConfiguration
            get() = serverConfig!!
    }
}
