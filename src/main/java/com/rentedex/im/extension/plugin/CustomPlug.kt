/*
 * Plugin whose title, icon and click behaviour all come from the caller, with a null icon replaced
 * by an empty ColorDrawable.
 */
package com.rentedex.im.extension.plugin

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View

import com.rentedex.im.extension.ConversationExtension

open class CustomPlug(
    val title: String,
    val icon: Any?,
    val action: ((v: View, extension: ConversationExtension) -> Unit)
):Plugin{

    override fun onGetIcon(context: Context): Any? {
        if (icon != null) {
            return icon
        }
        return ColorDrawable()
    }

    override fun onGetTitle(context: Context): String? {
        return title
    }
    override fun showRed(): Boolean {
        return super.showRed()
    }
    override fun onClick(v: View, extension: ConversationExtension) {
        // Passes the clicked view and the extension to the caller's lambda without changing them.
        this.action.invoke(v, extension)
    }
}
