/*
 * Creates a ConversationRO query, runs the caller's filter block on it, and returns an unmanaged
 * copyFromRealm of the first match, or null if none.
 */
package com.rentedex.im.util

import com.rentedex.im.conversation.RealmQueryHelper
import com.rentedex.lib_db.entityrealm.ConversationRO

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery

class GetMessageQueryFirst(
    private val block: (RealmQuery<ConversationRO>) -> Unit
) : (Realm) -> RealmObject? {
    override fun invoke(realm: Realm): RealmObject? {
        val query = RealmQueryHelper.createQuery(realm, "it", ConversationRO::class.java, "where(...)")
        block(query)
        return query.findFirst()?.let { realm.copyFromRealm(it) }
    }
}
