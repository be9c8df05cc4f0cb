package com.rentedex.lib_http

import com.rentedex.common.utils.tryCatch
import com.rentedex.lib_db.manager.currentServer

private var token: String? = null
var currentToken: String?
    //加载token
    get() {
        // While no token is held, every read retries the cookie lookup inside tryCatch.
        if (token == null) {
            tryCatch { loadTokenFromCookie() }
        }
        return token
    }
    //清除token
    set(value) {
        // Any value except the string "null" clears the server's cookies; the value is never
        // stored and token is always reset.
        if (value != "null") {
            HttpRequest.clearCookie(currentServer?.serviceUrl)
        }
        token = null
    }

private fun loadTokenFromCookie() {
    HttpRequest.getCookie(currentServer?.serviceUrl)?.forEach { cookie ->
        if (cookie?.name == "SY_ACCESS_TOKEN" && cookie.expiresAt > System.currentTimeMillis()) {
            token = cookie.value
        }
    }
}

//版本号大于等于target
fun String.versionAtLeast(target: String): Boolean {
    return target == this || this.versionOver(target)
}

//版本号大于target
fun String.versionOver(target: String): Boolean {
    // Parts are compared as numbers when both are numeric (else as strings), left to right; e.g. "1.2.1" over "1.2" is true because of the
    // extra part, and "1.2" over "1.2.1" is false.
    val currents = this.split(".")
    val targets = target.split(".")
    currents.forEachIndexed { index, current ->
        if (index >= targets.size) {
            return true
        }
        val targetPart = targets[index]
        if (current != targetPart) {
            val currentNum = current.toIntOrNull()
            val targetNum = targetPart.toIntOrNull()
            return if (currentNum != null && targetNum != null) currentNum > targetNum else current > targetPart
        }
    }
    return false
}
