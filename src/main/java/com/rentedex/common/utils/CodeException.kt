/*
 * An exception that carries a string error code alongside its message and cause, with an optional
 * data payload. The secondary constructors either reuse another exception's code, use the code
 * itself as the message, or copy the message, cause and stack trace from a wrapped exception.
 */
package com.rentedex.common.utils

/**
 * 自定义code错误
 */
class CodeException(val code: String, message: String?, cause: Throwable? = null) : Exception(message, cause) {
    var data: Any? = null

    /**
     * Wrapping a CodeException keeps its code; any other exception gets DEF_CODE. Both go through
     * the constructor below, so the stack trace is copied too.
     */
    constructor(e: Exception) : this((e as? CodeException)?.code ?: DEF_CODE, e)

    constructor(code: String) : this(code, code, null)

    constructor(
            code: String,
            e: Exception
    ) : this(code, e.message, e.cause) {
        // Replaces this exception's own trace, so it points to where the wrapped exception was
        // thrown.
        stackTrace = e.stackTrace
    }

    companion object {
        const val PARAMS_ERROR = "params error"
        const val DEF_CODE = "def error"
        const val CONNECT_ERROR = "connect error"
        val TOKEN_INVALID_LIST = arrayOf("USER_0001", "BOOT_1006", "BOOT_1013")
    }
}
