/*
 * Two constant page-key strings, for the unlogged and logged states.
 */
package com.rentedex.a9.login

object PageKey {
    const val UN_LOG = "startPage"
    const val LOGGED = "loginPage"
}
