/*
 * Shows the failure message in a toast, discarding the error code.
 */
package com.rentedex.collie.model

import com.rentedex.comi.common.view.ToastUtil

object MobileNumberFailure : (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {
        ToastUtil.showToast(p2)
    }

}
