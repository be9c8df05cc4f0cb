/*
 * An error Result whose code is kept as text; the integer constructor converts its code to a
 * string.
 */
package com.rentedex.jsbridge.util

import com.rentedex.common.android.BaseApplication
import com.rentedex.jsbridge.R

class ResultError : Result {

    constructor(code: Int, message: String = "") : this(code.toString(), message)

    constructor(code: String, message: String = "") : super(code) {
        this.message = message
    }

    companion object {
        const val FUNC_NOT_EXECUTE = -1002
        const val PARAMS_ERROR = -1003
        const val COMMON_ERROR = -1001
    }

    /**
     * A blank message is filled from string resources on first read for FUNC_NOT_EXECUTE and
     * PARAMS_ERROR, then cached; COMMON_ERROR and other codes stay empty.
     */
    var message = ""
        get() {
            if (field.isBlank()) {
                field = when (code.toIntOrNull()) {
                    FUNC_NOT_EXECUTE -> BaseApplication.getInstance().applicationContext.getString(R.string.func_not_execute)
                    PARAMS_ERROR -> BaseApplication.getInstance().applicationContext.getString(R.string.params_error)
                    else -> ""
                }

            }
            return field
        }
}
