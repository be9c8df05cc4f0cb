/*
 * Reports any success as result(true, ""). The response body is not read.
 */
package com.rentedex.collie.model

// 验地址
class CheckUrlSuccess(private val result: (success: Boolean, msg: String) -> Unit) :
    (String) -> Unit {

    override fun invoke(p1: String) {
        result.invoke(true, "")
    }
}
