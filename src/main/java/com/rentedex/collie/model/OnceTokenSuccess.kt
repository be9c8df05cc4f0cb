/*
 * Forwards the success body to successAction. Its parameter is nullable, but this passes a
 * non-null string.
 */
package com.rentedex.collie.model

class OnceTokenSuccess(private val successAction: (oncetoken: String?) -> Unit) :
    (String) -> Unit {

    override fun invoke(p1: String) {
        successAction.invoke(p1)
    }
}
