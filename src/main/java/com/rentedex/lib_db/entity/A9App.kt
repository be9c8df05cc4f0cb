/*
 * Mirrors an A9-typed role to and from A9AppRO records keyed by id: fill reads trueId, name and
 * portraitUrl from the stored record, and save and saveIntrans write those fields back.
 */
package com.rentedex.lib_db.entity

import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entityrealm.A9AppRO
import com.rentedex.lib_db.manager.currentServer
import io.realm.Realm

open class A9App(id: String, serverId: String = currentServer?.serverId ?: ""): Role(id, Role.TYPE.A9, serverId) {
    var trueId = ""
    override fun fill(): A9App? {
        val ro = A9AppRO.config.autoClose(false) { realm ->
            realm.where(A9AppRO::class.java).equalTo("id", id).findFirst()?.let { ro -> realm.copyFromRealm(ro) }
        }
        if (ro != null) {
            trueId = ro.trueId
            name = ro.name
            portraitUrl = ro.portraitUrl
            return this
        }
        // With no record for this id, the fields stay unchanged and the caller gets null.
        return null
    }

    override fun save() {
        A9AppRO.config.autoClose { realm -> saveIntrans(realm) }
    }
    override fun saveIntrans(realm: Realm) {
        val ro = A9AppRO()
        ro.name = name
        ro.portraitUrl = portraitUrl
        ro.id = id
        ro.trueId = trueId
        // Realm allows this only inside a write transaction, and it replaces any stored record
        // with the same id.
        realm.copyToRealmOrUpdate(ro)
    }
}
