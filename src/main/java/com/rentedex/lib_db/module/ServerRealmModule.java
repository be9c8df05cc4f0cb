/*
 * Declares a Realm library module over the app, group, login-user, user and data entity classes. A
 * Realm configured with this module alone sees only this schema.
 */
package com.rentedex.lib_db.module;

import com.rentedex.lib_db.entityrealm.A9AppRO;
import com.rentedex.lib_db.entityrealm.AppRO;
import com.rentedex.lib_db.entityrealm.DataRO;
import com.rentedex.lib_db.entityrealm.GroupRO;
import com.rentedex.lib_db.entityrealm.LoginUserRO;
import com.rentedex.lib_db.entityrealm.UserRO;

import io.realm.annotations.RealmModule;

@RealmModule(
        library = true,
        classes = {AppRO.class, GroupRO.class, LoginUserRO.class, A9AppRO.class, DataRO.class, UserRO.class}
)
public final class ServerRealmModule {
}
