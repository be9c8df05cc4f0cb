/*
 * Lets card views walk up their ancestors to the enclosing Box2, read the message stored in its
 * tag, test an element for action keys and forward update clicks to that Box2.
 */
package com.rentedex.lib_a9im.provider.card2

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import org.json.JSONObject

// Walks up the hierarchy to the Box2 that sits directly inside a FrameLayout
internal fun ViewGroup.findBox(): Box2? {
    if (this is Box2 && this.parent is FrameLayout) {
        return this
    }
    return (parent as ViewGroup).findBox()
}

internal fun View.findMessage(): Msg<Content>? {
    var parent = this.parent
    while (parent != null) {
        // Every ancestor is checked, not only the nearest Box2. The first Box2 whose tag is a Msg
        // wins, and the result is null if none is found before the root.
        val tag = (parent as? Box2)?.tag
        if (tag is Msg<*>) {
            @Suppress("UNCHECKED_CAST")
            return tag as Msg<Content>
        }
        parent = parent.parent
    }
    return null
}

fun JSONObject.hasAction(): Boolean {
    return this.has("actionUrl") || this.has("link") || this.has("businessAction")
}

internal fun View.onUpdateCardMsgClick() {
    (parent as ViewGroup).findBox()?.onUpdateCardMsgClick?.invoke()
}
