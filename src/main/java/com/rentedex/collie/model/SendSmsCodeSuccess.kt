/*
 * Pass-through callback that hands the response string unchanged to the supplied action.
 */
package com.rentedex.collie.model

class SendSmsCodeSuccess(private val successAction: (String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) = successAction(it)
}
