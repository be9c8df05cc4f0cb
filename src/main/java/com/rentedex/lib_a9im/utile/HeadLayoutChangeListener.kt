/*
 * Delays an avatar render until a view has been laid out, so that conversationIconTitleSync gets
 * the ImageView's measured width. The listener fires at most once. It renders only if the view's
 * FLOW_TAG still equals the tag captured when the listener was created.
 */
package com.rentedex.lib_a9im.utile

import android.view.View
import android.widget.ImageView
import com.rentedex.common.R
import com.rentedex.lib_db.entity.User

class HeadLayoutChangeListener constructor(
    private val thisView: ImageView,
    private val thisTag: String?,
    private val render: (Any?) -> Unit,
    private val avatarId: String?,
    private val avatarType: String?,
    private val changeMe: Boolean,
    private val loginUser: User?,
    private val borderRadius: Int
) : View.OnLayoutChangeListener{

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The listener removes itself before the tag check, so it stays one-shot even when nothing
        // is rendered.
        view.removeOnLayoutChangeListener(this)
        if (thisView.getTag(R.id.FLOW_TAG) == thisTag) {
            render(conversationIconTitleSync(avatarId.orEmpty(), avatarType.orEmpty(), changeMe, loginUser, borderRadius, thisView.width))
        }
    }

}
