package com.rentedex.lib_a9im.utile

import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.rentedex.lib_db.entity.User

/**
 * All arguments are captured at construction. invoke casts its argument to ConversationIconTitle,
 * so any other type throws ClassCastException.
 */
class ExtentionsLambda15(private val options: RequestOptions, private val url: String, private val view: ImageView, private val width: Int, private val height: Int, private val callback: Function1<Any?, Any?>, private val name: String, private val user: User, private val ids: Array<Int?>, private val text: String) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return com.rentedex.lib_a9im.utile.loadConversationIcon(options, url, view, width, height, callback, name, user, ids, text, p1 as com.rentedex.lib_a9im.utile.ConversationIconTitle)
  }
}

/**
 * The step that ExtentionsLambda15 stands for, as loadHeadById's bind does it: shows iconTitle's icon in view (its
 * url, else its default drawable, else url) at width × height, with ids as memory-cache size and text as tag, then
 * hands iconTitle on to callback.
 */
fun loadConversationIcon(options: RequestOptions, url: String, view: ImageView, width: Int, height: Int, callback: Function1<Any?, Any?>, name: String, user: User, ids: Array<Int?>, text: String, iconTitle: ConversationIconTitle): Any? {
    options.placeholder(iconTitle.icon.defIcon).error(iconTitle.icon.defIcon)
    view.glideA9HeadFile(
        iconTitle.icon.url?.ifBlank { null } ?: iconTitle.icon.defIcon ?: url, options, user = user,
        thumbnail = arrayOf(width, height), memoryCache = ids.filterNotNull().toTypedArray(), tag = text
    )
    return callback(iconTitle)
}
