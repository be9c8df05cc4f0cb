/*
 * Runs a Realm query on ConversationRO shaped by the caller's block and returns the first match,
 * or null when nothing matches.
 */
package com.rentedex.im.util

import com.rentedex.im.conversation.RealmQueryHelper
import com.rentedex.lib_db.entityrealm.ConversationRO
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery

/**
 * A9MessageManager.getSecondApps 中
 */

class A9MessageManagerGetSecondAppsQueryFirst(
    private val block: RealmQuery<ConversationRO>.() -> Unit
) : (Realm) -> RealmObject? {
    /**
     * copyFromRealm returns a detached copy, so the result does not stay tied to the Realm
     * instance passed in.
     */
    override fun invoke(it: Realm) = RealmQueryHelper.createQuery(it, "it", ConversationRO::class.java, "where(...)")
        .apply(block)
        .findFirst()
        ?.let(it::copyFromRealm)
}
