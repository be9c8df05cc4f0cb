/*
 * Builds a ConversationRO query, lets the caller's block add conditions, and returns the first
 * match. The match is detached via copyFromRealm so it stays readable after the Realm closes, or
 * null when nothing matches.
 */
package com.rentedex.im.util

import com.rentedex.im.conversation.RealmQueryHelper
import com.rentedex.lib_db.entityrealm.ConversationRO

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery

class ClearMessagesQueryFirst(
    private val block: (RealmQuery<ConversationRO>) -> Unit
) : (Realm) -> RealmObject? {
    override fun invoke(realm: Realm): RealmObject? {
        val query = RealmQueryHelper.createQuery(realm, "it", ConversationRO::class.java, "where(...)")
        block(query)
        return query.findFirst()?.let { realm.copyFromRealm(it) }
    }
}
