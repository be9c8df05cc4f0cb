/*
 * Immutable pair of access and refresh tokens, compared by both strings.
 */
package com.rentedex.collie.bean

/**
 * 双令牌
 */
data class DoubleToken(val accessToken: String, val refreshToken: String) {
    companion object {
        private const val serialVersionUID: Long = 2525212
    }
}
