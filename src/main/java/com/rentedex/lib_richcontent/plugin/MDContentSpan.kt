/*
 * Lets a span report the text it stands for in markup.
 */
package com.rentedex.lib_richcontent.plugin

interface MDContentSpan {
    fun getMDContent(): String
}
