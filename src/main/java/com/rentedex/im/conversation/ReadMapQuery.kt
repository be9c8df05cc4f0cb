/*
 * Loads GroupReadStateRO rows from a Realm and returns unmanaged copies, optionally narrowed by a
 * caller-supplied filter.
 */
package com.rentedex.im.conversation

import com.rentedex.lib_db.entityrealm.GroupReadStateRO

import io.realm.Realm
import io.realm.RealmQuery

class ReadMapQuery(private val callback: ((RealmQuery<GroupReadStateRO>) -> Unit)?) :
    (Realm) -> List<GroupReadStateRO> {

    override fun invoke(realm: Realm): List<GroupReadStateRO> {
        // copyFromRealm detaches the results, so the list stays usable after the Realm closes. A
        // null callback means every row is returned.
        return realm.copyFromRealm(if (callback == null) {
            realm.where(GroupReadStateRO::class.java).findAll()
        } else {
            // apply runs the callback on the query builder, so its filters are added before
            // findAll executes.
            realm.where(GroupReadStateRO::class.java).apply(callback).findAll()
        })
    }
}
