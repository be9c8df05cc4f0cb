/*
 * Passes only the failure message to failed, and the code is dropped.
 */
package com.rentedex.collie.model

class FeedbackReqFailure(private val failed: (msg: String) -> Unit) :
    (Int, String) -> Unit {

    override fun invoke(code: Int, message: String) {
        failed.invoke(message)
    }
}
