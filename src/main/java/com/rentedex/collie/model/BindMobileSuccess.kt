/*
 * Turns a success body into resultAction(true, body), the counterpart of BindMobileFailure.
 */
package com.rentedex.collie.model

class BindMobileSuccess(private val resultAction: (success: Boolean, msg: String) -> Unit) :
    (String) -> Unit {

    override fun invoke(p1: String) {
        resultAction.invoke(true, p1)
    }
}
