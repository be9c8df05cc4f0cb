/*
 * Carries a phone login result: result and operator codes, auth type with its description, trace
 * id and token.
 */
package com.rentedex.collie.bean

data class PhoneLoginBean(

    val resultCode: String,

    val operatorType: String,

    val traceId: String,

    val authType: Int,

    val authTypeDes: String,

    val desc: String,

    val token: String,

    ) {
    companion object {
        private const val serialVersionUID = 25232L
    }
}
