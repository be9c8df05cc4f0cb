/*
 * Shows the given string as a toast, for callbacks that take only a message.
 */
package com.rentedex.collie.model

import com.rentedex.comi.common.view.ToastUtil

object VerifyImgToast : (String) -> Unit {
    override fun invoke(it: String) = Unit.run { ToastUtil.showToast(it) }
}
