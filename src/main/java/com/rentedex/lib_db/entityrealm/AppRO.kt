/*
 * Stores an app's details as JSON, keyed by appId, in the server-scoped Realm.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.common.utils.toObj
import com.rentedex.lib_db.entity.AppInfo
import com.rentedex.lib_db.serverConfig
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * app
 *
 */
open class AppRO : RealmObject() {
    @PrimaryKey
    var appId = ""
    var jsonString = ""


    /**
     * Parses jsonString on each access. When parsing yields null, a fresh AppInfo is returned
     * instead.
     */
    val appInfo: AppInfo get() {
        return jsonString.toObj(AppInfo::class.java, false) ?: AppInfo()
    }

    companion object {
        const val KEY_APP_ID = "appId"

        val config: RealmConfiguration
            get() = serverConfig!!
    }
}
