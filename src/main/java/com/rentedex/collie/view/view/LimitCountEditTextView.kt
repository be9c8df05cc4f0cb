/*
 * Wraps an EditText with a 50-character cap, a live "n/50" counter and a clear button, and reports
 * whether the text is non-blank through changeListener. The text watcher does the work.
 * onTextChanged cuts over-long input and shows a toast. afterTextChanged then updates the counter,
 * the clear button and the callback from the text that remains.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.rentedex.collie.R
import com.rentedex.comi.common.view.ToastUtil

class LimitCountEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): LinearLayout(context, attrs){
    val contentTv: LinearLayout
    val editTv: EditText
    val clearTv: TextView
    val wordContentTv: TextView
    var changeListener:((Boolean) -> Unit)? = null

    init {
        inflate(context, R.layout.item_limit_edit_text, this)
        contentTv = findViewById(R.id.edit_content)
        editTv = findViewById(R.id.edit_tv)
        clearTv = findViewById(R.id.clear_content)
        // Clearing goes through setText, so the watcher below resets the counter to 0/50, hides
        // this button and reports false.
        clearTv.setOnClickListener {
            editTv.setText("")
        }
        wordContentTv = findViewById(R.id.words_count)
        editTv.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example, a 60-character paste is cut to its first 50 characters, the caret
                // is put at position 50 and a toast is shown. The setText call re-enters the
                // watcher with 50 characters, which passes this check.
                if((s?.length?:0) > 50) {
                    editTv.setText(s?.subSequence(0, 50))
                    editTv.setSelection(50)
                    val message = context.getString(R.string.text_over_50)
                    ToastUtil.showToast(message)
                }
            }

            override fun afterTextChanged(s2: Editable?) {
                editTv.text?.let { s ->
                    if (s.isEmpty() || s.isBlank()) {
                        wordContentTv.text = "0/50"
                        changeListener?.invoke(false)
                        clearTv.visibility = View.GONE
                        contentTv.setBackgroundResource(R.drawable.record_title_edit)
                    } else {
                        clearTv.visibility = View.VISIBLE
                        changeListener?.invoke(true)
                        wordContentTv.text = "${s.length}/50"
                        contentTv.setBackgroundResource(R.drawable.record_title_edit)
                    }
                }
            }
        })
    }
    /**
     * Leading and trailing spaces are dropped, so the returned length can be shorter than the
     * counter shows.
     */
    fun getText(): String {
        return editTv.text.toString().trim()
    }
    fun setText(text: String) {
        editTv.setText(text)
    }
    fun setSelection(index: Int){
        editTv.setSelection(index)
    }
    fun requestEditFocus() {
        editTv.requestFocus()
        openSoftInput()
    }
    fun openSoftInput() {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editTv, InputMethodManager.SHOW_IMPLICIT)
    }
}
