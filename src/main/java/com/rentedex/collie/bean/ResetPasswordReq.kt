/*
 * Password change request; the codes and phone number are mutable, start as empty strings and stay
 * outside equals and copy.
 */
package com.rentedex.collie.bean

data class ResetPasswordReq (
    val formerpassword: String, //旧密码
    val nowpassword: String, //新密码
    val validatepass: String, //新密码验证一边（与新密码相同）
    val loginName: String,
    val pwd_strong_require: Int
){
     var verificationCode: String = "" //验证码
     var smsVerifyCode: String = ""   //短信验证码

     var phoneNumber: String = "" // 手机号码


}
