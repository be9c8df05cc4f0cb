/*
 * Lets Glide load the url that UrlReplaceUtil.replace resolves for the given string.
 */
package com.rentedex.a9common.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

fun RequestManager.loadReplaced(url: String): RequestBuilder<Drawable> {
    return load(UrlReplaceUtil.replace(url).url)
}
