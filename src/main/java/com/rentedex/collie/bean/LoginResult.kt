/*
 * Login response holding user, token pair, config text and optional extra.
 */
package com.rentedex.collie.bean

data class LoginResult(val user: UserInfo, val doubleToken: DoubleToken, val config: String, val extra: LoginExtra?) {

    companion object {
        private const val serialVersionUID: Long = 21252
    }

}
