/*
 * Wraps a string action as a callback and passes the response text through unchanged.
 */
package com.rentedex.collie.model

class ModifyPasswordSuccess(private val successAction: (String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) = successAction(it)
}
