/*
 * Message kinds that choose the toast icon; COMMON shows none.
 */
package com.rentedex.lib_view_style.view.toast

enum class WarnType {
    COMMON,
    SUCCESS,
    WARN,
    DANGER
}
