/*
 * Builds a typed RealmQuery with Kotlin's runtime null checks on the realm argument and on the
 * resulting query.
 */
package com.rentedex.im.conversation

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery

import kotlin.jvm.internal.Intrinsics

object RealmQueryHelper {
    fun <E : RealmModel> createQuery(
        realm: Realm,
        name: String, // 用于在异常信息中说明
        realmClass: Class<E>,
        description: String // 用于在异常信息中说明
    ): RealmQuery<E> {
        // If realm is null, this throws a NullPointerException that uses name as the parameter
        // name.
        Intrinsics.checkNotNullParameter(realm, name)
        val query = realm.where(realmClass)
        // This checks the platform-typed result of where. If it is null, description is used as
        // the expression text in the exception.
        Intrinsics.checkNotNullExpressionValue(query, description)
        return query
    }
}
