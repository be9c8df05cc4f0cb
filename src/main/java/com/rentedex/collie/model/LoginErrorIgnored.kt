/*
 * No-op message handler that accepts a string and discards it.
 */
package com.rentedex.collie.model

object LoginErrorIgnored : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
