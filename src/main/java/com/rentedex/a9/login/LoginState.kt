/*
 * Integer codes for the login screens: states 0 to 4 for the login flow, and two screen types
 * passed as the "type" bundle argument.
 */
package com.rentedex.a9.login

object LoginState {
    /**
     * 普通模式
     */
    const val STATE_COMMON = 0

    /**
     * 错误状态
     */
    const val STATE_ERROR = 1

    /**
     * 成功状态
     */
    const val STATE_SUCCESS = 2

    /**
     * 验证码设置状态
     */
    const val STATE_VERIFY_SET = 3

    /**
     * 加载中
     */
    const val STATE_LOADING = 4

    const val TYPE_VERIFY = 0
    const val TYPE_LOGIN = 1
}
