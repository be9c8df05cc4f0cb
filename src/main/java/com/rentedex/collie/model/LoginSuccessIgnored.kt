/*
 * No-op LoginResult callback that behaves the same as LoginResultIgnored.
 */
package com.rentedex.collie.model

import com.rentedex.collie.bean.LoginResult

object LoginSuccessIgnored : (LoginResult) -> Unit {
    override fun invoke(it: LoginResult) = Unit
}
