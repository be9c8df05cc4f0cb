/*
 * Realm record for a user profile, keyed by userId. It holds name, post, phone, org path,
 * portrait, tenant and a timestamp, and the KEY_ constants name the fields used in queries.
 */
package com.rentedex.lib_db.entityrealm

import com.rentedex.lib_db.serverConfig
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserRO : RealmObject() {
    @PrimaryKey
    var userId = ""
    var name = ""
    var portraitUrl = ""
    var postName = ""
    var phoneNumber = ""
    var org2path = ""
    var tenantId = ""
    var timeStamp: Long = 0

    companion object {
        const val KEY_USER_ID = "userId"
        const val KEY_TENANT_ID = "tenantId"
        const val KEY_PHONE_NUMBER = "phoneNumber"
        const val KEY_USER_NAME = "name"

        /**
         * Read from serverConfig. The !! throws a NullPointerException when it is null.
         */
        val config: RealmConfiguration get() = serverConfig!!
    }
}
