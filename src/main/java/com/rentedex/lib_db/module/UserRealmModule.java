/*
 * Declares a Realm library module for the conversation, group notification, message extension app,
 * downloaded-file and data entity classes. It limits any Realm configured with it to that schema.
 */
package com.rentedex.lib_db.module;

import com.rentedex.lib_db.entityrealm.ConversationRO;
import com.rentedex.lib_db.entityrealm.DataRO;
import com.rentedex.lib_db.entityrealm.DownLoadFileRO;
import com.rentedex.lib_db.entityrealm.GroupNotificationRO;
import com.rentedex.lib_db.entityrealm.MessageExtAppRO;

import io.realm.annotations.RealmModule;

@RealmModule(
        library = true,
        classes = {ConversationRO.class, GroupNotificationRO.class, MessageExtAppRO.class, DataRO.class,
                DownLoadFileRO.class}
)
public final class UserRealmModule {

}
