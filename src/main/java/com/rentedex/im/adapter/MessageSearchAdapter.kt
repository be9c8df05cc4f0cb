/*
 * Extends the history adapter by highlighting a search key. After the parent binds a row, every
 * TextView under content_container is found recursively, and each literal occurrence of key is
 * coloured with active_color.
 */
package com.rentedex.im.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.lib_a9im.R
import java.util.regex.Pattern

class MessageSearchAdapter : MessageHistoryAdapter() {

    /**
     * Separate from the inherited searchKey; a null or blank value skips highlighting.
     */
    var key: String? = null

    private fun tintChildrenText(view: View, key: String) {
        if (view is TextView) {
            // Pattern.quote makes the key match literally and case-sensitively.
            val keyPattern = Pattern.compile(Pattern.quote(key))
            var text = view.text
            val textMatcher = keyPattern.matcher(text)
            // If the first match starts past index 8, the text is cut to begin 8 characters before
            // it and prefixed with "...". For example, a match at 20 keeps the text from 12
            // onward, which puts the match at 11.
            if (textMatcher.find(0) && textMatcher.start() > 8) {
                text = "..." + text.subSequence(textMatcher.start() - 8, text.length)
            }
            val newMatcher = keyPattern.matcher(text)
            val spannableStringBuilder = SpannableStringBuilder(text)
            var newStart = 0
            // Searching resumes at the end of each match, so matches never overlap.
            while (newMatcher.find(newStart)) {
                newStart = newMatcher.end()
                spannableStringBuilder.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.active_color)),
                        newMatcher.start(),
                        newMatcher.end(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            view.text = spannableStringBuilder
        } else if (view is ViewGroup) {
            view.children.forEach { child ->
                tintChildrenText(child, key)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val key = this.key
        if (key.isNullOrBlank()) {
            return
        }
        holder.itemView.findViewById<View>(R.id.content_container)?.let { sp ->
            tintChildrenText(sp, key)
        }
    }
}
