/*
 * Caches the current login user, loading it from storage on first read, with named accessors for
 * Java callers.
 */
@file:JvmName("LoginUserKt")

package com.rentedex.lib_db.entity

var currentUser: LoginUser? = null
    get() {
        field ?: run {
            field = LoginUser.current()
        }
        return field
    }

@JvmName("currentUserGet")
fun getCurrentUser() = currentUser

@JvmName("currentUserSet")
fun setCurrentUser(user: LoginUser?) { currentUser = user }
