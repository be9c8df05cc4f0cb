/*
 * Builds a modal dialog whose body is a vertical layout with an optional centred message and an
 * optional clearable input field, built from the text and hint pair before ModalDialog is
 * constructed. A blank hint means no field, and a blank text and hint together mean no body at
 * all. The field can be preset with inputText, limited to one line, capped by maxLength, and
 * reports every change through onTextChange. Its filter accepts only letters, digits, underscores
 * and hyphens. show focuses the field after a delay, and dismiss hides the keyboard first.
 */
package com.rentedex.lib_view_style.view.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.rentedex.common.android.dp
import com.rentedex.common.android.focusAndShowInput
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.padding
import com.rentedex.common.android.setTextSp
import com.rentedex.common.utils.delay
import com.rentedex.lib_view_style.R
import kotlinx.coroutines.Dispatchers

/**
 * text is the message above the field; hint is the field's hint and also decides whether the field
 * is created.
 */
class InputDialog(
    context: Context, title: String = "", text: String? = null, hint: String = "",
    onTextChange: ((String) -> Unit)? = null,
    titleGravity: Int? = null,
    inputText: String? = null,
    isSingle: Boolean? = false,
    cancel: ModalDialog.Action? = null,
    positive: ModalDialog.Action? = null,
    maxLength: Int? = null
) : ModalDialog(
    context, title, (text text hint).createInputLayout(
        context, inputText, isSingle, maxLength, onTextChange
    ), titleGravity, cancel, positive
) {
    /**
     * These keep the constructor arguments as given and are not read back from the views.
     */
    val text = text
    val hint = hint
    override var titleGravity: Int? = titleGravity
    val inputText = inputText
    val isSingle = isSingle
    private val maxLength = maxLength

    override fun dismiss() {
        currentFocus?.let { hideKeyboard(it) }
        super.dismiss()
    }

    override fun show() {
        super.show()

        // The two as? branches cover a body that is the field itself and a body that is a group
        // containing an EditText; when neither matches, nothing is focused.
        delay(300, Dispatchers.Main) {
            (modal as? ClearAbleEditText)?.focusAndShowInput()
            (modal as? ViewGroup)?.children?.find { it is EditText }
                ?.let { (it as EditText).focusAndShowInput() }
        }
    }

}

/**
 * This only pairs the two values for createInputLayout, e.g. null text with hint "Name" gives
 * (null, "Name").
 */
private infix fun String?.text(hint: String): Pair<String?, String> {
    return this to hint
}

private fun Pair<String?, String>.createInputLayout(
    context: Context,
    inputText: String? = null,
    isSingle: Boolean? = false,
    maxLength: Int? = null,
    onTextChange: ((String) -> Unit)?
): LinearLayout? {
    // For example, text "  " with hint "" builds nothing, and the dialog gets a null body.
    if (first.isNullOrBlank() && second.isBlank()) {
        return null
    }

    val text: String? = first
    val holder = second

    return LinearLayout(context).apply layout@{
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        if (!text.isNullOrBlank()) {
            val cText = TextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setTextColor(context.getColorSafety(R.color.text_medium))
                gravity = Gravity.CENTER
                setText(text)
                setTextSp(14f)
            }
            this@layout.addView(cText)

        }

        // The dp(16) gap appears only when both the message and the field are present.
        if (!text.isNullOrBlank() && holder.isNotBlank()) {
            val space = View(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp(16)
                )
            }
            this@layout.addView(space)
        }

        if (holder.isNotBlank()) {
            // The top padding is added only when a field follows.
            setPadding(0, dp(4), 0, 0)

            ClearAbleEditText(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setTextColor(context.getColorSafety(R.color.text_ultrastrong))
                setHintTextColor(context.getColorSafety(R.color.text_weak))
                setBackgroundResource(R.drawable.et_bg)
                padding(dp(12), dp(8))
                setTextSp(14f)
                setHint(holder)

                // null or false leaves the field multi-line.
                if (isSingle == true) {
                    isSingleLine = true
                    maxLines = 1
                }

                // Preset text such as "abc" is set at once, and the cursor moves to index 3 in a
                // posted step that runs later on the view's message queue.
                inputText?.let {
                    setText(it)
                    post {
                        setSelection(it.length)
                    }
                }
                setEnabled(true)
                // Filters are assigned further down, after setText, so the preset inputText is not
                // checked against them.
                this@layout.addView(this)

                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        // null text is reported as an empty string, and the callback fires on
                        // every change, including the initial setText only if the listener existed
                        // then, which it does not.
                        onTextChange?.invoke(text?.toString() ?: "")
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }

                })

                // The first filter returns "" to drop the whole inserted range if any character
                // fails, so pasting "a b" inserts nothing because of the space, while "a_1" is
                // kept. Returning null keeps the input, and deletions, where start equals end,
                // always pass. listOfNotNull leaves out the length filter when maxLength is null.
                filters = listOfNotNull(
                    InputFilter { source, start, end, dest, dstart, dend ->
                        //只允许中文、英文、数字、下划线、中划线
                        if (start < end) {
                            for (i in start until end) {
                                if (source != null) {
                                    val it = source[i]
                                    // isLetterOrDigit accepts letters from any script, so Chinese
                                    // characters pass this check.
                                    if (!Character.isLetterOrDigit(it) && it.toString() != "_" && it.toString() != "-") {
                                        return@InputFilter ""
                                    }
                                }
                            }
                        }
                        null
                    }
                    , if (maxLength != null) InputFilter.LengthFilter(maxLength) else null
                ).toTypedArray()
            }
        }
    }
}
