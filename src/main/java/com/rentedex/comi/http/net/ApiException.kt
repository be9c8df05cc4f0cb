/*
 * Exception with mutable numeric code and message, optionally copied from an ERROR.
 */
package com.rentedex.comi.http.net

/**
 * 描述：自定义异常
 */
open class ApiException(var errCode: Int, var errMsg: String,e: Throwable? = null) : Exception(e) {
    constructor(error: ERROR,e: Throwable? = null) : this(error.code, error.errMsg,e)
}
