/*
 * Renders a file message as a card with name, formatted size and type icon, and routes taps either
 * to opening the file or to cancelling its upload. The companion's viewFile is the shared entry
 * for opening: group chats pass a permission check first, while other conversations open the file
 * and then report receipt with a file_received command before storing the new state.
 * updateProgress switches between a dimmed icon with a progress ring during sending and the plain
 * icon otherwise.
 */
package com.rentedex.im.provider

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.adapter.MessageAdapter
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.OperateCmdMsg
import com.rentedex.im.msg.store
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderBaseBinding
import com.rentedex.lib_a9im.databinding.ProviderFileBinding
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.lib_view_style.view.toast.toast
import io.rong.imkit.utils.FileTypeUtils
import kotlinx.coroutines.Dispatchers

/**
 * UI显示提供者：文件
 */
class FileMsgProvider() : BaseProvider<FileMsg, ProviderFileBinding>() {

    companion object {
        //展示文件
        fun viewFile(msg: Msg<*>, ll: View) {
            val conversation = ConversationOperator.getConversation(msg)
            // The conversation comes from the message rather than the view; any type other than
            // group takes the else branch, which reports receipt once the view's observe callback
            // fires.
            if (conversation.type == "group") {
                //群聊
                val groupOperator = conversation.asRongGroup()
                // The role is read once, before the settings are observed, so the callback below
                // uses the role from the moment of the tap.
                val currentRole = groupOperator?.getCurrentRole()
                val isManager =
                    currentRole == Group.RoleType.GROUP_OWNER.value
                            || currentRole == Group.RoleType.GROUP_MANAGER.value
                // Access needs any one of: the current user sent the file, the user is owner or
                // manager, member downloads are on and the user is not a guest (a null role counts
                // here), or visitor downloads are on and the user is a guest. If asRongGroup
                // returns null, nothing happens, and this path sends no receipt command.
                conversation.asRongGroup()?.getGroupSetting()
                    ?.observe(Dispatchers.Main) { groupSetting ->
                        //文件权限判断
                        if (msg.senderUserId == getCurrentUser()?.id //自己
                            || isManager       //群主、群管理员
                            || (groupSetting.memberDownloadPermission //开启后，群成员可以在群聊中下载或查看文件
                                    && currentRole != Group.RoleType.GROUP_GUEST.value) //不能是游客
                            || (groupSetting.visitorDownloadPermission //开启后，游客在群聊中可以下载或查看文件
                                    && currentRole == Group.RoleType.GROUP_GUEST.value)   //只能是游客
                        ) {
                            //文件浏览
                            conversation.onViewFile(ll, msg as Msg<FileMsg>).observe()
                        } else {
                            val context = BaseApplication.instance.applicationContext
                            toast(context.getString(R.string.no_file_view_permission))
                        }
                    }

            } else { //个单
                //文件浏览
                conversation.onViewFile(ll, msg as Msg<FileMsg>).observe {
                    //修改消息发送文件接收状态
                    sendFileReceivedCmd(msg, conversation, it)
                }
            }
        }

        //发送文件接收完成cmd消息，修改文件接收状态
        private fun sendFileReceivedCmd(
            msg: Msg<*>,
            conversation: ConversationOperator,
            it: Unit
        ) {
            //修改文件消息接收状态
            if ((msg.content as FileMsg).receivedState != FileMsg.STATE_RECEIVED && !msg.sendByMe) {
                //消息cmd发送文件接收完成消息
                val cmdMsg = OperateCmdMsg().apply {
                    // The command is tied to the file message only through its messageUId; cmd is
                    // the fixed string file_received.
                    messageUId = msg.messageUId
                    cmd = "file_received"
                }
                // Reached only for files not yet marked received and not sent by the current user;
                // once the state below is stored, a later open sends nothing.
                conversation.send(cmdMsg).observe {
                    //update file msg receive state
                    markFileReceived(msg, it)
                }
            }
        }
        //记录文件消息接收状态
        private fun markFileReceived(msg: Msg<*>, it: Msg<*>) {
            (msg.content as FileMsg).receivedState = FileMsg.STATE_RECEIVED
            // The content is changed in place, then stored, so the receivedState check sees
            // STATE_RECEIVED on later opens.
            msg.store()
        }
    }

    override fun setBubbleBackground(root: View, msg: Msg<*>) {
        root.setBackgroundResource(R.drawable.rc_ic_bubble_left_shape)
    }

    override fun onBindView(bindView: ProviderFileBinding, msg: Msg<FileMsg>) {
        bindView.root.apply {
            // The card width is the shared message width minus 64dp, written into the existing
            // layoutParams, which must already be non-null at bind time.
            layoutParams.width = ViewUtils.messageWidth - 64.dp()
        }
        val fileMsg = msg.content
        val size = fileMsg.size
        with(bindView) {
            fileName.text = fileMsg.name
            fileSize.text = FileTypeUtils.formatFileSize(size)
            fileType.setImageResource(FileTypeUtils.fileTypeImageIdMsg(fileMsg.name))
            //查看文件
            root.throttleFirstClick {
                // Taps on the card go through viewFile, so the group permission rules and receipt
                // reporting apply here too.
                viewFile(msg, root)
            }
            piv.mStrokeWidth = 2.5f.dp().toFloat()
            // The ring acts as a cancel button; if no conversation is found from the root view,
            // cancelSend is skipped.
            piv.throttleFirstClick {
                //取消文件发送
                val operator = findConversation(root)
                operator?.cancelSend(msg)
            }
            //点击文件图标，触发进度条点击
            fileType.throttleFirstClick {
                // isShown is true only when the ring and all its ancestors are visible, which
                // happens for statuses 0 to 10, so the icon forwards to cancel only while sending.
                if (piv.isShown) {
                    piv.performClick()
                }
            }
        }
    }

    override fun updateProgress(
        baseBinding: ProviderBaseBinding,
        bindView: ProviderFileBinding,
        msg: MessageAdapter.MsgInfoUI
    ) {
        super.updateProgress(baseBinding, bindView, msg)
        // Set after the base update, so this hidden state wins over anything the base set.
        baseBinding.cpv.visibility = View.GONE
        val fileMsg = msg.data.content as FileMsg
        // 文件消息等处理发送状态
        when (msg.data.sentStatus) {
            in 0..10 -> {
                // Progress is a percentage turned into degrees: 25 gives 25 * 360 / 100f = 90f.
                bindView.piv.visibility = View.VISIBLE
                bindView.fileType.setImageResource(
                    FileTypeUtils.fileTypeImageIdMsgDim(
                        fileMsg.name
                    )
                )
                bindView.piv.setProgress(msg.data.progress * 360 / 100f)
            }

            in 21 until 60 -> {
                // Statuses 21 to 59 and every other value, including 11 to 20, end the same way:
                // ring hidden and plain icon.
                bindView.piv.visibility = View.GONE
                bindView.fileType.setImageResource(
                    FileTypeUtils.fileTypeImageIdMsg(
                        fileMsg.name
                    )
                )
            }

            else -> {
                bindView.piv.visibility = View.GONE
                bindView.fileType.setImageResource(
                    FileTypeUtils.fileTypeImageIdMsg(
                        fileMsg.name
                    )
                )
            }
        }
    }
}
