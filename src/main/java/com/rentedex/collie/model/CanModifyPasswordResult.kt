/*
 * Maps a (code, data, message) reply to resultAction. Only code 0 with data exactly "true" passes
 * true with data. Anything else, such as code 0 with "false", passes false with message.
 */
package com.rentedex.collie.model

class CanModifyPasswordResult(private val resultAction: (success: Boolean, message: String) -> Unit) :
    (Int, String, String) -> Unit {

    override fun invoke(code: Int, data: String, message: String) {
        if (code == 0 && data == "true") {
            resultAction.invoke(true, data)
        } else {
            resultAction.invoke(false, message)
        }
    }


}
