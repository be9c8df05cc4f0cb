/*
 * Applies a cursor drawable tinted with brand1_6 to the conversation input field, then passes the
 * same field to setCursor; as a Runnable, the caller decides when this runs.
 */
package com.rentedex.im.extension

import com.rentedex.a9common.skinlibrary.util.setTextCursorDrawableAnyway
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.utils.setCursor
import com.rentedex.lib_a9basebiz.R

internal class CursorStyleRunnable(private val extension: ConversationExtension) : Runnable {
    override fun run() {
        // The drawable comes from the application context, not the view's own context, with
        // editext_cursor filtered by the brand1_6 colour.
        extension.bindView.editText.setTextCursorDrawableAnyway(
            BaseApplication.instance.applicationContext.getFilteredDrawable(
                R.drawable.editext_cursor,
                R.color.brand1_6
            )
        )
        setCursor(extension.bindView.editText)
    }
}
