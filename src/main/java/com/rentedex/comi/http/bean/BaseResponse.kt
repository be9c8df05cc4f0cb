/*
 * Generic response envelope; isFailed is true unless code is "0" or "200", so "500" fails.
 */
package com.rentedex.comi.http.bean

/**
 * 描述：网络请求返回基本实体类
 */
class BaseResponse<T>(
    val status: String,
    val code: String,
    val message: String,
    val data: T
) {
    fun isFailed() = code != "0" && code != "200"

    companion object {
        private const val serialVersionUID = 25223252L
    }
}
