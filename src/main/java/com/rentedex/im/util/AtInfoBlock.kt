/*
 * Serializable record of one mention: its shown text, user id, start and end offsets, a flag and
 * its span.
 */
package com.rentedex.im.util

import com.rentedex.lib_richcontent.plugin.at.AtSpan
import java.io.Serializable

data class AtInfoBlock(
        var name: String,   //显示的字符
        var userId: String, //id
        var start: Int = 0,
        var end: Int = 0,
        var offset: Boolean = false,
        var span: AtSpan? = null) : Serializable
