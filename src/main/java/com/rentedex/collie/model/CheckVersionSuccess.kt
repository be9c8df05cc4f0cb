/*
 * Logs the success body at error level, then hands the same body to result.
 */
package com.rentedex.collie.model

import android.util.Log

class CheckVersionSuccess(private val result: (msg: String) -> Unit) :
    (String) -> Unit {
    override fun invoke(p1: String) {
        Log.e("检查更新", p1)
        result.invoke(p1)
    }
}
