/*
 * Builds a modal dialog whose body is a single clearable text field prefilled with text, and hands
 * the entered string to the caller's ParamAction when the positive button is pressed. If the field
 * is blank, the hint is passed instead. show waits briefly after the window appears, then focuses
 * the field and requests the keyboard. dismiss hides the keyboard before closing.
 */
package com.rentedex.lib_view_style.view.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.rentedex.common.android.dp
import com.rentedex.common.android.focusAndShowInput
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.padding
import com.rentedex.common.android.setTextSp
import com.rentedex.common.utils.delay
import com.rentedex.lib_view_style.R
import kotlinx.coroutines.Dispatchers

class EditDialog(
    context: Context, title: String = "", text: String = "", hint: String = "",
    titleGravity: Int? = null,
    cancel: ModalDialog.Action? = null,
    positive: ModalDialog.ParamAction<String>,
) : ModalDialog(
    context,
    title, text.createEditView(context, hint), titleGravity, cancel
) {

    /**
     * These hold the constructor arguments; they are not updated from what the user types.
     */
    val text = text
    val hint = hint
    override var titleGravity: Int? = titleGravity

    init {
        // The positive action needs the dialog itself, so it is set after construction
        this.positive = ModalDialog.Action(
            positive.text, "default", positive.autoDismiss
        ) {
            (modal as ClearAbleEditText).text.toString()
                .let {
                    // Empty or whitespace-only input falls back to the hint, so with hint "Name"
                    // and typed "  " the action receives "Name".
                    if (it.isBlank()) hint else it
                }.let { result ->
                    positive.action?.invoke(this@EditDialog, result)
                }
        }
    }

    override fun dismiss() {
        // The keyboard is hidden while the focused view is still attached, before super.dismiss
        // tears the window down.
        currentFocus?.let { hideKeyboard(it) }
        super.dismiss()
    }

    override fun show() {
        super.show()
        // The wait after super.show lets the window appear first, and the block runs on the main
        // dispatcher because it touches views.
        delay(300, Dispatchers.Main) {
            (modal as ClearAbleEditText).focusAndShowInput()
        }
    }
}

/**
 * The receiver string becomes the field's initial text.
 */
private fun String.createEditView(context: Context, hint: String = ""): View {
    return ClearAbleEditText(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setTextColor(context.getColorSafety(R.color.text_strong))
        setHintTextColor(context.getColorSafety(R.color.text_medium))
        setBackgroundResource(R.drawable.et_bg)
        padding(dp(16), dp(12))
        setTextSp(14f)
        setHint(hint)
        setEnabled(true)
        setText(this@createEditView)
        setHint(hint)
    }
}
