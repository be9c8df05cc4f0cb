/*
 * Runs a ServerRO query against a given Realm and returns detached copies of the results. The
 * optional block adds conditions to the query before it executes.
 */
package com.rentedex.lib_a9im.fragment

import com.rentedex.lib_db.entityrealm.ServerRO
import io.realm.Realm
import io.realm.RealmQuery

class ServerRoQuery(private val block: ((RealmQuery<ServerRO>) -> Unit)?) :
    ((Realm) -> List<ServerRO>) {

    override fun invoke(p1: Realm): List<ServerRO> {
        val data = if (block == null) {
            p1.where(ServerRO::class.java).findAll()
        } else {
            p1.where(ServerRO::class.java).apply { block?.invoke(this) }.findAll()
        }
        // copyFromRealm returns unmanaged objects, so the list stays usable after the Realm is
        // closed.
        return p1.copyFromRealm(data)


    }

}
