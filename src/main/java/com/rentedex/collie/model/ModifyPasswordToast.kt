/*
 * Error callback that shows the message as a toast and ignores the numeric code.
 */
package com.rentedex.collie.model

import com.rentedex.comi.common.view.ToastUtil

object ModifyPasswordToast : (Int, String) -> Unit {
    override fun invoke(code: Int, it: String) = Unit.run { ToastUtil.showToast(it) }
}
