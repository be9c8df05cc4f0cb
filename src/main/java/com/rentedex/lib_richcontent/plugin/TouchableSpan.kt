/*
 * Spans implementing this react to a tap on the view that shows them.
 */
package com.rentedex.lib_richcontent.plugin

import android.view.View

interface TouchableSpan {
    fun onClick(v: View)
}
