/*
 * Holds a dialog button's optional label and color, plus the action that is called with a Dialog.
 */
package com.rentedex.common.utils

import android.app.Dialog

data class BtnInfo(
        val text: String? = null,
        val color: Int? = null,
        val action: (Dialog) -> Unit
)
