/*
 * Binds a contact card bubble: the avatar loaded by user id, the name, and a shortened department
 * path. A throttled click opens that user's page, clears the cached avatar, and reloads it on the
 * main dispatcher once clearing reports back.
 */
package com.rentedex.im.provider

import android.view.View
import com.rentedex.common.android.dp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.ext.findFragment
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.im.msg.ContactCardMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderContactCardBinding
import com.rentedex.lib_a9im.utile.clearHeadCache
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_view_style.ViewUtils
import kotlinx.coroutines.Dispatchers

class ContactCardMsgProvider : BaseProvider<ContactCardMsg, ProviderContactCardBinding>() {
    override fun setBubbleBackground(root: View, msg: Msg<*>) {
        root.setBackgroundResource(R.drawable.rc_ic_bubble_left_shape)
    }

    override fun onBindView(bindView: ProviderContactCardBinding, msg: Msg<ContactCardMsg>) {
        (bindView.root.layoutParams).width = ViewUtils.messageWidth - 64.dp()
        bindView.ivHead.loadHeadById(msg.content.userId)
        bindView.tvTitle.text = msg.content.userName
        // The department path is "/"-separated and only its last two segments are kept. "A/B/C"
        // shows "B/C", and "A/B/" shows "B". A single segment, or a null depart, is shown
        // unchanged.
        val departs = (msg.content.depart ?: "").split("/")
        var dep=msg.content.depart
        if(departs.size>1){
            dep=if(departs[departs.size-2].isNotBlank() && departs[departs.size-1].isNotBlank()){
                departs[departs.size-2]+"/"+departs[departs.size-1]
            }else{
                departs[departs.size-2].blankOrNullStrAsNull() ?: departs[departs.size-1]
            }
        }
        bindView.tvDesc.text = dep
        bindView.root.throttleFirstClick {
            PageRouteUtil.toUserPage(it.findFragment(), msg.content.userId, false)

            // Reloading after clearing means returning from the user page shows a fresh avatar
            // rather than the cached one.
            clearHeadCache(msg.content.userId).observe(Dispatchers.Main) {
                bindView.ivHead.loadHeadById(msg.content.userId)
            }
        }
    }
}
