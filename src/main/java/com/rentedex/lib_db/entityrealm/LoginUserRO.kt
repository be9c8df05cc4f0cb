/*
 * Realm record keyed by userId that holds a user's data string and an isCurrent flag, and is
 * stored in the serverConfig realm.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.lib_db.serverConfig
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class LoginUserRO : RealmObject() {
    @PrimaryKey
    var userId = ""
    var data = ""
    var isCurrent = false

    companion object {
        const val KEY_USER_ID = "userId"
        const val KEY_IS_CURRENT = "isCurrent"

        /**
         * The !! throws a NullPointerException when serverConfig is null.
         */
        val config: RealmConfiguration get() = serverConfig!!
    }
}
