package com.rentedex.collie.util

/**
 * These type strings are sent as loginType and matched in LoginUtil.login.
 */
enum class LoginType(val type: String) {
    /** 扫码登录
     * seed
     */
    SEED("scan_code"),

    /** 验证码登录
     */
    SMS_AUTH("sms_auth"),

    /** 三方登录
     */
    THIRD_AUTH("third_auth"),

    /** 主开登录
     * token
     */
    MOBILE("mobile"),

    /**用户名密码登录
     * loginName
     * password
     */
    USERNAME("username"),
}
