/*
 * No-op string callback that behaves the same as LoginErrorIgnored and discards its argument.
 */
package com.rentedex.collie.model

object LoginStringIgnored : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
