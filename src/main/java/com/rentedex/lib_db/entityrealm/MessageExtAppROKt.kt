/*
 * Writes MessageExtApp values into the userConfig realm. getRealmObj takes the stored row with the
 * same id as a detached copy, or starts a new row, then overwrites its fields from the app.
 * saveAll deletes every stored app row before saving each entry, so the list replaces the stored
 * set.
 */
@file:JvmName("MessageExtAppROKt")

package com.rentedex.lib_db.entityrealm

import com.rentedex.common.utils.toJson
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.MessageExtApp
import com.rentedex.lib_db.save
import io.realm.Realm
import io.realm.RealmQuery

internal fun queryByAppId(app: MessageExtApp, query: RealmQuery<MessageExtAppRO>) {
    query.equalTo(MessageExtAppRO.KEY_ID, app.id)
}

internal fun deleteAllMessageExtApps(realm: Realm): Boolean {
    return realm.where(MessageExtAppRO::class.java)
            .findAll()
            .deleteAllFromRealm()
}

fun MessageExtApp.getRealmObj(): MessageExtAppRO {
    val appRealmObj = MessageExtAppRO.getConfig().autoClose(false) {
        val query = it.where(MessageExtAppRO::class.java)
        queryByAppId(this@getRealmObj, query)
        // copyFromRealm detaches the row, so its fields can be changed after the realm block ends.
        query.findFirst()?.let { obj -> it.copyFromRealm(obj) }
    } ?: MessageExtAppRO()
    appRealmObj.id = this.id
    appRealmObj.appName = this.appName
    // The whole app, id and appName included, is serialized again, so jsonString stays in step
    // with the columns.
    appRealmObj.jsonString = this.toJson()
    return appRealmObj
}

fun ArrayList<MessageExtApp>.saveAll() {
    MessageExtAppRO.getConfig().autoClose {
        deleteAllMessageExtApps(it)
    }
    this.forEach {
        it.getRealmObj().save(MessageExtAppRO.getConfig())
    }
}
