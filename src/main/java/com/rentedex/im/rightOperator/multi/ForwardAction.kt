/*
 * Implements the forward action for multi-selected chat messages. onClick shows a dialog with two
 * choices, combined or item-by-item, and the chosen option calls forward with the selected list.
 * forward looks up the conversation from the first message. For group chats it waits for the group
 * setting, delivered on the main dispatcher, and then calls applyGroupSettingAndForward, which
 * also drops file messages that the current role may not download. Both paths filter messages by
 * their MsgTag annotation and hand the rest to ForwardUtil, whose callback posts a multi-select
 * event with false; if nothing is left, a toast is shown instead.
 */
package com.rentedex.im.rightOperator.multi

import android.view.View
import com.rentedex.common.android.getString
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.conversation.ConversationOperator.Companion.getConversation
import com.rentedex.im.forward.ForwardType
import com.rentedex.im.forward.ForwardUtil
import com.rentedex.im.fragment.MultiSelectPoster
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.entity.GroupSetting
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers

/**
 * 多选消息动作 - 转发
 */
class ForwardAction : MultiAction {

    override fun getIcon(v: View): Any = R.drawable.ic_msg_forward

    override fun getTitle(v: View): String = v.getString(R.string.forward)

    override fun onClick(v: View, getSelectedMsgs: () -> List<Msg<out Content>>) {
        val msgs = getSelectedMsgs()
        // An empty selection returns here, so no dialog is shown, and forward can safely call
        // msgs.first().
        if (msgs.isEmpty()) return
        val dialog = OptionDialog(
            v.context,
            arrayListOf(
                OptionDialog.Option(v.getString(R.string.rong_combine_forward)) {
                    forward(v, msgs, ForwardType.COMBINE)
                },
                OptionDialog.Option(v.getString(R.string.rong_item_by_item_forward)) {
                    forward(v, msgs, ForwardType.ITEM_BY_ITEM)
                }
            )
        )
        dialog.show()
    }

    companion object {
        private fun forward(view: View, msgs: List<Msg<out Content>>, forwardType: ForwardType) {
            // The conversation type comes from the first selected message only; every message in
            // the selection is treated as belonging to that conversation.
            val operator = ConversationOperator.getConversation(msgs.first())
            // Group chats return right after subscribing, and forwarding happens in the observer.
            // If asRongGroup or getGroupSetting gives null, nothing is forwarded and no toast
            // appears.
            if (operator.type == "group") {
                // 群聊需根据群设置和当前角色判断文件是否可转发
                val observe: (GroupSetting) -> Unit = {
                    applyGroupSettingAndForward(operator, msgs, forwardType, view, it)
                }
                operator.asRongGroup()?.getGroupSetting()
                    ?.observe(Dispatchers.Main, observe)
                return
            }

            var forwardMsgs = arrayListOf<Msg<out Content>>()
            // With more than one message, a message passes if its MsgTag has canForward or
            // multiCanSelect. With exactly one, only canForward counts. For example, a single
            // message tagged multiCanSelect=true and canForward=false is dropped and the toast is
            // shown. Content classes without a MsgTag are always dropped.
            if (msgs.size > 1) {
                msgs.forEach { msg ->
                    val msgTag = msg.content::class.java.getAnnotation(MsgTag::class.java)
                    if (msgTag != null) {
                        //多选支持转发
                        if (msgTag.canForward || msgTag.multiCanSelect) {
                            //文件下载
                            if (msg.content is FileMsg) {
                                forwardMsgs.add(msg)
                            } else {
                                //不是文件
                                forwardMsgs.add(msg)
                            }
                        }
                    }
                }

            } else {
                msgs.forEach { msg ->
                    val msgTag = msg.content::class.java.getAnnotation(MsgTag::class.java)
                    if (msgTag != null) {
                        if (msgTag.canForward) {
                            //文件下载
                            if (msg.content is FileMsg) {
                                forwardMsgs.add(msg)
                            } else {
                                forwardMsgs.add(msg)
                            }
                        }
                    }
                }
            }
            if (forwardMsgs.isNotEmpty()) {
                // Item-by-item uses the forwardMsg overload without a type, while the combined
                // path passes ForwardType.COMBINE. Both callbacks post the same event, and only
                // when findConversation(view) finds a conversation.
                if (forwardType == ForwardType.ITEM_BY_ITEM) {
                    ForwardUtil.with(view)
                        .forwardMsg(forwardMsgs) { _, _ ->
                            findConversation(view)?.let {
                                MultiSelectPoster.postMultiSelectEvent(false, null, it)
                            }
                        }
                } else {
                    ForwardUtil.with(view)
                        .forwardMsg(forwardMsgs, ForwardType.COMBINE) { _, _ ->
                            findConversation(view)?.let {
                                MultiSelectPoster.postMultiSelectEvent(false, null, it)
                            }
                        }
                }
            } else {
                // The toast is shown when the filter removed every selected message.
                toast(view.context.getString(R.string.nothing_forward_down))
            }

        }

        private fun applyGroupSettingAndForward(
            operator: ConversationOperator,
            msgs: List<Msg<out Content>>,
            forwardType: ForwardType,
            view: View,
            setting: GroupSetting
        ) {
            // The role is null when asRongGroup() returns null, and a null role matches no branch,
            // so downloadPermission ends up false.
            val role = operator.asRongGroup()?.getCurrentRole()
            // Owners and managers may always forward files. Members may do so only with
            // memberDownloadPermission, and guests only with visitorDownloadPermission.
            val downloadPermission = when {
                (role == Group.RoleType.GROUP_OWNER.value) -> true
                (role == Group.RoleType.GROUP_MANAGER.value) -> true
                (setting.memberDownloadPermission && role == Group.RoleType.GROUP_MEMBER.value) -> true
                (setting.visitorDownloadPermission && role == Group.RoleType.GROUP_GUEST.value) -> true
                else -> false
            }

            var forwardMsgs = arrayListOf<Msg<out Content>>()
            if (msgs.size > 1) {
                msgs.forEach { msg ->
                    val msgTag = msg.content::class.java.getAnnotation(MsgTag::class.java)
                    if (msgTag != null) {
                        //多选支持转发
                        if (msgTag.canForward || msgTag.multiCanSelect) {
                            //文件下载
                            if (msg.content is FileMsg) {
                                // Files are skipped silently when there is no permission. For
                                // example, a member whose group has memberDownloadPermission=false
                                // selects a file and a text message: only the text message is
                                // forwarded, and no toast is shown because the list is not empty.
                                if (downloadPermission) {
                                    forwardMsgs.add(msg)
                                }
                            } else {
                                //不是文件
                                forwardMsgs.add(msg)
                            }
                        }
                    }
                }

            } else {
                msgs.forEach { msg ->
                    val msgTag = msg.content::class.java.getAnnotation(MsgTag::class.java)
                    if (msgTag != null) {
                        // As in forward, a single selected message needs canForward itself,
                        // because multiCanSelect is not enough here.
                        if (msgTag.canForward) {
                            //文件下载
                            if (msg.content is FileMsg) {
                                if (downloadPermission) {
                                    forwardMsgs.add(msg)
                                }
                            } else {
                                forwardMsgs.add(msg)
                            }
                        }
                    }
                }
            }
            if (forwardMsgs.isNotEmpty()) {
                if (forwardType == ForwardType.ITEM_BY_ITEM) {
                    ForwardUtil.with(view)
                        .forwardMsg(forwardMsgs) { _, _ ->
                            findConversation(view)?.let {
                                MultiSelectPoster.postMultiSelectEvent(false, null, it)
                            }
                        }
                } else {
                    ForwardUtil.with(view)
                        .forwardMsg(forwardMsgs, ForwardType.COMBINE) { _, _ ->
                            findConversation(view)?.let {
                                MultiSelectPoster.postMultiSelectEvent(false, null, it)
                            }
                        }
                }
            } else {
                // This toast is also shown when the selection held only file messages and the role
                // lacks download permission.
                toast(view.context.getString(R.string.nothing_forward_down))
            }

        }
    }

}
