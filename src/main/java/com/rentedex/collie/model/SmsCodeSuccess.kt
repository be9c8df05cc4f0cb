/*
 * Passes the success body to resultAction as the SMS token, never null from here.
 */
package com.rentedex.collie.model

// 获取短信验证码
class SmsCodeSuccess(private val resultAction: (smsToken: String?) -> Unit) : (String) -> Unit {

    override fun invoke(p1: String) {
        resultAction.invoke(p1)
    }

}
