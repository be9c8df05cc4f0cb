/*
 * Raw response text with optional headers, left for manual handling.
 */
package com.rentedex.lib_http

import java.io.Serializable

@Deprecated("非特殊情况不要使用,框架无法正确处理报错信息,需自己手动处理")
data class StringResponse(
    val result: String,
    val header: Map<String, List<String>>? = null
) : Serializable
