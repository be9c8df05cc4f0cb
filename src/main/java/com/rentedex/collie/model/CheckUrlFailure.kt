/*
 * Reports a failure as result(false, message), ignoring the error code.
 */
package com.rentedex.collie.model

class CheckUrlFailure(private val result: (success: Boolean, msg: String) -> Unit) :(Int, String) -> Unit {

    override fun invoke(code: Int, message: String) {
        result.invoke(false, message)
    }
}
