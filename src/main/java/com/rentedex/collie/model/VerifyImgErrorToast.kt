/*
 * Error callback that shows its message as a toast and ignores the code.
 */
package com.rentedex.collie.model

import com.rentedex.comi.common.view.ToastUtil

object VerifyImgErrorToast : (Int, String) -> Unit {
    override fun invoke(code: Int, it: String) = Unit.run { ToastUtil.showToast(it) }
}
