/*
 * Passes the success body straight to successAction, whose parameter calls it a reset token.
 */
package com.rentedex.collie.model

class CanModifyPasswordWithoutTokenSuccess(private val successAction: (resetToken: String) -> Unit) :
    (String) -> Unit {


    override fun invoke(p1: String) {
        successAction.invoke(p1)
    }


}
