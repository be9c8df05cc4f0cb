/*
 * Holds string key/value pairs in Realm, unique by group key plus key, and chooses which Realm
 * configuration they are stored in.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.lib_db.globalConfig
import com.rentedex.lib_db.serverConfig
import com.rentedex.lib_db.userConfig
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 应用数据存储
 */
open class DataRO : RealmObject() {
    @PrimaryKey
    var primaryKey = ""
        private set
    var groupKey = ""
    var key = ""
    var value = ""

    /**
     * Call this after setting groupKey and key, since primaryKey has a private setter; for
     * example, "a" and "b" give "ab".
     */
    fun buildPrimaryKey() {
        primaryKey = groupKey + key
    }

    companion object {
        const val KEY_GROUP_KEY = "groupKey"
        const val KEY_KEY = "key"


        /**
         * isUser takes precedence over isServer, and the chosen config must not be null.
         */
        fun getConfig(isUser: Boolean, isServer: Boolean): RealmConfiguration {
            return when {
                isUser -> userConfig
                isServer -> serverConfig
                else -> globalConfig
            }!!
        }
    }
}
