/*
 * Forwards a failure's code and message unchanged to failedAction, so the caller sees both values.
 */
package com.rentedex.collie.model

// 是否可以修改密码
class CanModifyPasswordWithoutTokenFailure(private val failedAction: (errorCode: Int, message: String) -> Unit) :
    (Int, String) -> Unit {

    override fun invoke(errorCode: Int, message: String) {
        failedAction.invoke(errorCode, message)
    }
}
