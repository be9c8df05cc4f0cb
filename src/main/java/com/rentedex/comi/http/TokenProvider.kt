/*
 * Declares a source of token strings through a single getToken method.
 */
package com.rentedex.comi.http

/**
 * Token提供接口
 */
interface TokenProvider {
    fun getToken(): String
}
