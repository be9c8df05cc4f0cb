/*
 * Signals success by calling success with no arguments, and the body is ignored.
 */
package com.rentedex.collie.model

class FeedbackReqSuccess(private val success: () -> Unit) :
    (String) -> Unit {


    override fun invoke(p1: String) {
        success.invoke()
    }

}
