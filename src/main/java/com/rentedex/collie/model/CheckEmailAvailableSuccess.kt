/*
 * Passes the reply's code and message to successAction and discards data, so the caller decides by
 * code.
 */
package com.rentedex.collie.model

class CheckEmailAvailableSuccess(private val successAction: (errorCode: Int, errorMessage: String) -> Unit) :
    (Int, String, String) -> Unit {

    override fun invoke(code: Int, data: String, message: String) {
        successAction.invoke(code, message)
    }
}
