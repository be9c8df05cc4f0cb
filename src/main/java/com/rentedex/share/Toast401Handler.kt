/*
 * Singleton exception handler that passes every exception to toastExcept401.
 */
package com.rentedex.share

import com.rentedex.lib_view_style.view.toast.toastExcept401

object Toast401Handler : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        e.toastExcept401()
    }

}
