/*
 * Extension helpers for search fields and keyword highlighting. addSearchListener does three
 * things. It clears focus when the keyboard hides while the field is empty. It reports the search
 * key with isChange false, throttled, and every text edit with isChange true. toSpannableString
 * colors each literal occurrence of a key inside the receiver string.
 */
package com.rentedex.lib_view_style.view.utils

import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import com.rentedex.common.utils.KeyboardShowListener
import java.util.regex.Pattern

fun EditText.addSearchListener(action: (keyword: String, isChange: Boolean) -> Unit) {
    // Captured by the callbacks below so that the keyboard hook can be reset when the view
    // detaches.
    var listener: KeyboardShowListener? = null
    // A root lookup needs an attached view, so an unattached field defers the hook to its first
    // attach.
    if (ViewCompat.isAttachedToWindow(this)) {
        listener = KeyboardShowListener.assistRoot(this)?.apply {
            setListener { isShow, keyboardHeight ->
                if (!isShow && this@addSearchListener.text.isEmpty()) {
                    this@addSearchListener.clearFocus()
                }
            }
        }
    } else {
        this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                listener = KeyboardShowListener.assistRoot(this@addSearchListener)?.apply {
                    setListener { isShow, keyboardHeight ->
                        if (!isShow && this@addSearchListener.text.isEmpty()) {
                            this@addSearchListener.clearFocus()
                        }
                    }
                }
            }

            override fun onViewDetachedFromWindow(view: View) {
                // This observer removes itself on the first detach, so a later reattach does not
                // hook the keyboard again.
                removeOnAttachStateChangeListener(this)
                listener?.reset()
            }
        })
    }
    if (!ViewCompat.isAttachedToWindow(this)) {
        listener?.reset()
    } else {
        // For a field that was already attached, this one-shot observer resets the hook on detach.
        this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {}

            override fun onViewDetachedFromWindow(view: View) {
                removeOnAttachStateChangeListener(this)
                listener?.reset()
            }
        })
    }
    var lastCall: Long = 0
    setOnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Presses less than 400 ms apart are ignored: with presses at 1000 and 1300 ms, only
            // the first runs the action. The second returns false, so the event is not consumed.
            if (System.currentTimeMillis() - lastCall > 400) {
                action(v.text.toString(), false)
                lastCall = System.currentTimeMillis()
                true
            } else {
                false
            }
        } else {
            false
        }
    }
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Runs for every change, including programmatic setText calls, and passes an empty string
        // for null text.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val searchStr = (s?.toString() ?: "").toString()
            action(searchStr, true)
        }

        override fun afterTextChanged(s: Editable?) {

        }
    })
}

fun String.toSpannableString(key: String, @ColorInt color: Int): SpannableStringBuilder {
    // A blank receiver or key gives a plain copy without spans.
    return if (this.isNotBlank() && key.isNotBlank()) {
        // key is matched as literal text, so metacharacters match themselves.
        val pattern = Pattern.compile(Pattern.quote(key))
        val matcher = pattern.matcher(this)
        var start = 0
        val spanStr = SpannableStringBuilder(this)
        // find(start) resets the matcher and searches from end of the last match, so matches never
        // overlap: "aa" in "aaaa" colors 0–2 and 2–4.
        while (matcher.find(start)) {
            start = matcher.end()
            // Each match gets a fresh span, because setting one span object again would move it
            // instead of adding a second.
            val spanForeColor = ForegroundColorSpan(color)
            // With INCLUSIVE_EXCLUSIVE, text typed at a match's start takes the color, and text
            // typed at its end does not.
            spanStr.setSpan(
                spanForeColor,
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        spanStr
    } else {
        SpannableStringBuilder(this)
    }
}
