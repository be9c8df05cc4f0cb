/*
 * Error callback that logs the message, then reports failure by calling result(false, message).
 */
package com.rentedex.collie.model

import android.util.Log

class Sm2EncryptError(private val result: (Boolean, String) -> Unit) : (Int, String) -> Unit {
    override fun invoke(code: Int, it: String) {
        Log.e("#####", "加密方式请求失败$it")
        result(false, it)
    }
}
