/*
 * No-op LoginResult callback, so the result passed in is never read.
 */
package com.rentedex.collie.model

import com.rentedex.collie.bean.LoginResult

object LoginResultIgnored : (LoginResult) -> Unit {
    override fun invoke(it: LoginResult) = Unit
}
