/*
 * Event carrying a text message tagged as logout, plain message or guest-mode exit.
 */
package com.rentedex.comi.common.viewmodel.bean

data class MessageEvent(
    val message: String,
    val type: Type
) {
    enum class Type {
        LOGOUT,
        MESSAGE,
        GUEST_MODE_OUT
    }
}
