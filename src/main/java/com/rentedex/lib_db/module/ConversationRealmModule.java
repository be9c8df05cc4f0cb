/*
 * Declares a Realm library module whose schema holds only the message and group read-state entity
 * classes.
 */
package com.rentedex.lib_db.module;

import com.rentedex.lib_db.entityrealm.GroupReadStateRO;
import com.rentedex.lib_db.entityrealm.MsgRO;

import io.realm.annotations.RealmModule;

@RealmModule(
        library = true,
        classes = {MsgRO.class, GroupReadStateRO.class}
)

public final class ConversationRealmModule {

}
