/*
 * Builds a ModalDialog whose body is a centered 14sp TextView capped at five lines, created only
 * when text is non-null. The cancel argument is passed on as the negative action.
 */
package com.rentedex.lib_view_style.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.setTextSp
import com.rentedex.lib_view_style.R

open class TextDialog(
        context: Context,
        title: String = "",
        val text: String? = null,
        val hint: String = "",
        titleGravity: Int? = null,
        cancel: ModalDialog.Action? = null,
        positive: ModalDialog.Action? = null,
) : ModalDialog(
        context = context,
        title = title,
        modal = text?.let {
            /**
             * With null text no view is made, and ModalDialog receives a null modal.
             */
            TextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setTextColor(getColorSafety(context, R.color.text_ultrastrong))
                gravity = Gravity.CENTER
                setText(it)
                maxLines = 5
                setTextSp(this, 14f)
            }
        },
        titleGravity = titleGravity,
        positive = positive,
        negative = cancel,
) {
    // Overrides the inherited titleGravity with the value given to the constructor.
    override var titleGravity: Int? = titleGravity
}
