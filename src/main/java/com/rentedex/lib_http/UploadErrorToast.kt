/*
 * Serves as the upload error callback and passes each exception to toastExcept401.
 */
package com.rentedex.lib_http

import com.rentedex.lib_view_style.view.toast.toastExcept401

// 非401的异常toast提示
object UploadErrorToast : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        it.toastExcept401()
    }
}
