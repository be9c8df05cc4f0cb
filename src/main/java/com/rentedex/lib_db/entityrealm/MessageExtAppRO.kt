/*
 * Stores each MessageExtApp as a JSON string in a Realm row keyed by id, with appName kept in its
 * own column. The messageExtApp getter parses the JSON back into an object. The all property reads
 * every row from the userConfig realm and returns the parsed apps.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.common.utils.toObj
import com.rentedex.lib_db.entity.MessageExtApp
import com.rentedex.lib_db.userConfig
import com.rentedex.lib_db.autoClose
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MessageExtAppRO : RealmObject() {
    @PrimaryKey
    var id = ""
    var appName = ""
    var jsonString = ""

    /**
     * The result of toObj is passed through as is, so callers must handle null.
     */
    val messageExtApp: MessageExtApp?
        get() {
            return jsonString.toObj(MessageExtApp::class.java)
        }

    companion object {
        const val KEY_ID = "id"

        fun getConfig(): RealmConfiguration = userConfig!!

        private fun collectAppsFromRealm(realm: Realm): ArrayList<MessageExtApp> {
            val realmObjs = realm.where(MessageExtAppRO::class.java).findAll()
            val objs = arrayListOf<MessageExtApp>()
            realmObjs.forEach {
                val obj = it?.messageExtApp
                // Rows whose JSON yields null are skipped, so the list can be shorter than the
                // number of rows.
                obj?.let { objs.add(obj) }
            }
            return objs
        }

        val all: ArrayList<MessageExtApp>
            get() {
                // Falls back to an empty list when autoClose yields null.
                return getConfig().autoClose { collectAppsFromRealm(it) } ?: arrayListOf()
            }
    }
}
