/*
 * Shows the error message as a toast and ignores the numeric code.
 */
package com.rentedex.collie.model

import com.rentedex.comi.common.view.ToastUtil

object SendSmsCodeToast : (Int, String) -> Unit {
    override fun invoke(code: Int, it: String) = Unit.run { ToastUtil.showToast(it) }
}
