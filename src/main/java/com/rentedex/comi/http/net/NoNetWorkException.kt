/*
 * IOException carrying an ERROR's code and message; ExceptionHandler maps it to
 * ERROR.NETWORD_ERROR.
 */
package com.rentedex.comi.http.net

import java.io.IOException

/**
 * 描述：无网络异常实体类
 */
class NoNetWorkException(error: ERROR, e: Throwable? = null) : IOException(e) {

    var errCode: Int = error.code
    var errMsg: String = error.errMsg

    init {
        print("")
    }
}
