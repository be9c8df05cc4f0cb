/*
 * Error callback that writes a fixed log line, then shows the message as a toast.
 */
package com.rentedex.collie.model

import android.util.Log
import com.rentedex.comi.common.view.ToastUtil

object V8HeadIconError : (Int, String) -> Unit {
    override fun invoke(p1: Int, errorMsg: String) {
        Log.e("####", "5")
        ToastUtil.showToast(errorMsg)
    }

}
