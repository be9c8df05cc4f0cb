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
