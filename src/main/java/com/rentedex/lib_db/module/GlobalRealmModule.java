/*
 * Declares a Realm library module for six entity classes, including cache, server, image-size and
 * emoji records. DataRO is also listed in the server and user modules.
 */
package com.rentedex.lib_db.module;

import com.rentedex.lib_db.entityrealm.CacheRO;
import com.rentedex.lib_db.entityrealm.CustomEmojiRO;
import com.rentedex.lib_db.entityrealm.DataRO;
import com.rentedex.lib_db.entityrealm.EmojiInfoRO;
import com.rentedex.lib_db.entityrealm.ImageSizeRO;
import com.rentedex.lib_db.entityrealm.ServerRO;

import io.realm.annotations.RealmModule;

@RealmModule(
        library = true,
        classes = {CacheRO.class, ServerRO.class, DataRO.class,
                ImageSizeRO.class, EmojiInfoRO.class, CustomEmojiRO.class})
public final class GlobalRealmModule {


}
