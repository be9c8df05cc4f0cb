/*
 * Adapts a two-argument error callback to a message-only action, dropping the numeric code.
 */
package com.rentedex.collie.model

class LoginErrorForwarder(private val errorAction: (String) -> Unit) : (Int, String) -> Unit {
    override fun invoke(code: Int, it: String) = errorAction(it)
}
