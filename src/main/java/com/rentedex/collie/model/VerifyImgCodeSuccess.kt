/*
 * Adapts a success string to the two-argument action, always supplying code 0.
 */
package com.rentedex.collie.model

class VerifyImgCodeSuccess(private val resultAction: (Int, String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        resultAction(0, it)
    }
}
