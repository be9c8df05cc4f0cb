/*
 * Forwards both the code and the message unchanged to the wrapped two-argument action.
 */
package com.rentedex.collie.model

class VerifyImgCodeResult(private val resultAction: (Int, String) -> Unit) : (Int, String) -> Unit {
    override fun invoke(code: Int, it: String) = resultAction(code, it)
}
