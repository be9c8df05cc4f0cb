/*
 * String constants for user kinds; NULL is the empty string.
 */
package com.rentedex.a9.login

object LoginUserState {
    const val NATURAL = "NATURAL"

    const val NULL = ""

    const val OUTSIDE = "OUTSIDE"
}
