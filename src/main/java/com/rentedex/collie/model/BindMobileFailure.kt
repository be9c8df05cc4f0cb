/*
 * Turns a (code, message) failure into resultAction(false, message), and the code is dropped.
 */
package com.rentedex.collie.model

class BindMobileFailure(private val resultAction: (success: Boolean, msg: String) -> Unit) :
    (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {
        resultAction.invoke(false, p2)
    }
}
