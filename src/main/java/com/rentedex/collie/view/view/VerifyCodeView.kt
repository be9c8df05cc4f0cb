/*
 * Restricts an edit text to the number keyboard and at most six characters, both set on
 * construction.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The input of a six-digit verification code.
 */
class VerifyCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Replaces any filters given by attributes.
        filters = arrayOf(InputFilter.LengthFilter(6))
    }
}
