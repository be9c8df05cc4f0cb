/*
 * Generic response wrapper holding an optional payload, a string result code and an optional
 * message, plus known code constants.
 */
package com.rentedex.lib_http

import java.io.Serializable

open class BaseResponse<T : Serializable> : Serializable {
    var data: T? = null

    var code = ""

    //消息
    var message: String? = null

    companion object {

        //登录超时
        val CODE_TOKEN_TIMEOUT = 1007

        //成功
        val CODE_SUCCESS = "BOOT_0000"

        //重复请求
        val CODE_REPEATED_REQUEST = "REPEATED_REQUEST"
    }
}
