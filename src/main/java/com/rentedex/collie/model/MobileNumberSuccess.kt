/*
 * Passes the success body through unchanged to successAction as the mobile number.
 */
package com.rentedex.collie.model

class MobileNumberSuccess(private val successAction: (mobileNum: String) -> Unit) :
    (String) -> Unit {

    override fun invoke(p1: String) {
        successAction.invoke(p1)
    }
}
