/*
 * Error result whose message, when left blank, is filled from string resources for two known
 * codes.
 */
package com.rentedex.comi.jsbridge.util

import com.rentedex.comi.common.android.BaseApplicationCommon
import com.rentedex.comi.jsbridge.R

class ResultError(
    code: String,
    message: String = ""
) : Result(code) {

    companion object {
        // 公共错误码
        const val COMMON_ERROR = -1001

        const val FUNC_NOT_EXECUTE = -1002

        const val PARAMS_ERROR = -1003
    }

    /**
     * Accepts the Int constants and stores the code as a string, so -1003 becomes "-1003".
     */
    constructor(code: Int, message: String = "") : this(
        code.toString(), message
    )

    var message: String = message
        get() {
            // The looked-up text is stored back, so resources are read only once. Other or
            // non-numeric codes give an empty message. BaseApplicationCommon.instance must be
            // available here.
            if (field.isBlank()) {
                field = when (this.code.toIntOrNull()) {
                    FUNC_NOT_EXECUTE -> {
                        BaseApplicationCommon.instance.applicationContext.getString(R.string.func_not_execute)
                    }
                    PARAMS_ERROR -> {
                        BaseApplicationCommon.instance.applicationContext.getString(R.string.params_error)
                    }
                    else -> {
                        ""
                    }
                }

            }
            return field
        }
}
