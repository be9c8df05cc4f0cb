/*
 * Gives TextViews a stripUnderlines call that forwards its optional color to autoLink.
 */
@file:JvmName("TextMsgProviderKt")

package com.rentedex.im.provider

import android.widget.TextView
import androidx.annotation.ColorInt
import com.rentedex.common.utils.autoLink

fun TextView.stripUnderlines(@ColorInt color: Int? = null) = autoLink(color)
