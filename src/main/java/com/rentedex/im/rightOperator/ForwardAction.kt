/*
 * Supplies the forward entry of a message's action menu: a fixed icon, a localized title, and a
 * click handler that passes the single message to ForwardUtil. File messages in a group
 * conversation are gated by the current role and the group's download settings, while every other
 * message forwards at once. When the forward flow reports back, the view's conversation gets a
 * multi-select event with false.
 */
package com.rentedex.im.rightOperator

import android.content.Intent
import android.view.View
import com.rentedex.common.android.getString
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.forward.ForwardUtil
import com.rentedex.im.fragment.MultiSelectPoster
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers

class ForwardAction : Action {
    override fun getIcon(v: View): Any {
        return R.drawable.ic_msg_forward
    }

    override fun getTitle(v: View): String {
        return v.getString(R.string.rc_dialog_item_message_forwarding)
    }

    override fun onClick(v: View, msg: Msg<out Content>) {
        val conversation = ConversationOperator.getConversation(msg)
        var canOperator = true
        // Only FileMsg content in a conversation of type "group" is checked. Files in other
        // conversation types and non-file group messages go straight to the else branch.
        if (msg.content is FileMsg && conversation.type == "group") {
            conversation.asRongGroup()?.groupSetting?.observe(Dispatchers.Main) { groupSetting ->
                val role = conversation.asRongGroup()?.currentRole
                // Owner and manager may always forward. A member needs memberDownloadPermission
                // and a guest needs visitorDownloadPermission. For example, a member in a group
                // whose memberDownloadPermission is false gets the no-permission toast instead of
                // the forward screen.
                canOperator = role == Group.RoleType.GROUP_OWNER.value
                        || role == Group.RoleType.GROUP_MANAGER.value
                        || (groupSetting.memberDownloadPermission && role == Group.RoleType.GROUP_MEMBER.value)
                        || (groupSetting.visitorDownloadPermission && role == Group.RoleType.GROUP_GUEST.value)
                if (canOperator) {
                    ForwardUtil.with(v).forwardMsg(arrayListOf(msg),
                            onResult = { resultCode, data -> refreshConversationOnResult(v, resultCode, data) })
                } else {
                    v.context.getString(R.string.no_file_view_permission).toast()
                }
            }
        } else {
            ForwardUtil.with(v).forwardMsg(arrayListOf(msg),
                    onResult = { resultCode, data -> refreshConversationOnResult(v, resultCode, data) })
        }
    }

    companion object {
        /**
         * resultCode and data are ignored, so success and cancel are handled alike. A view with no
         * conversation posts nothing.
         */
        private fun refreshConversationOnResult(v: View, resultCode: Int, data: Intent?) {
            val conversation = v.findConversation()
            if (conversation != null) {
                MultiSelectPoster.postMultiSelectEvent(false, conversation = conversation)
            }
        }
    }
}
