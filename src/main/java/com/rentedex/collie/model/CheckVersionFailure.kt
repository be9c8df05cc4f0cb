/*
 * Logs a failure's code and message at error level, and nothing else happens.
 */
package com.rentedex.collie.model

import android.util.Log

object CheckVersionFailure : (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {
        Log.e("检查更新失败", "code:$p1,message:$p2")
    }
}
