/*
 * Hands only the failure message to failed, leaving the code unused.
 */
package com.rentedex.collie.model

class PersonalSettingFailure(private val failed: (msg: String) -> Unit) :
    (Int, String) -> Unit {

    override fun invoke(code: Int, message: String) {
        failed.invoke(message)
    }

}
