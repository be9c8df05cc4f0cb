/*
 * Hands the success body unchanged to successAction as the email address.
 */
package com.rentedex.collie.model

class EmailAddressSuccess(private val successAction: (emailAddress: String) -> Unit) :
    (String) -> Unit {
    override fun invoke(p1: String) {
        successAction.invoke(p1)
    }
}
