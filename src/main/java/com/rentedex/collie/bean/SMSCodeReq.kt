/*
 * SMS code request; clientUid starts empty and is left out of equals and copy.
 */
package com.rentedex.collie.bean

data class SMSCodeReq (
    val loginName: String,
    val captchaVerification: String
){
       var clientUid = "" //唯一标识
 }
