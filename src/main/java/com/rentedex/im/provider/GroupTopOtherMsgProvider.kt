/*
 * Binds a preview row for a message: a sender-name prefix, the content synopsis, and, depending on
 * the content type, a thumbnail, file icon or app avatar in the image area. onBindView fills the
 * binding, picks an image source per type, loads it, then attaches a click handler that runs
 * handleImageClick with the same msg and binding. handleImageClick branches on the same content
 * types to open a picture viewer, a file or a web page. For files in group conversations, opening
 * is gated by the caller's role and the observed group settings. The optional action callback runs
 * after file and app-message taps.
 */
package com.rentedex.im.provider

import app.LocalFileChecker
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.GifEmojiMsg
import com.rentedex.im.msg.GifMsg
import com.rentedex.im.msg.ImageEmojiMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.MeetingMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.OperateCmdMsg
import com.rentedex.im.msg.VideoMsg
import com.rentedex.im.msg.store
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderMergeVoiceFileTopMsgBinding
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_view_style.view.toast.toast
import io.rong.imkit.utils.FileTypeUtils
import kotlinx.coroutines.Dispatchers

/**
 * 显示消息内容在消息列表中
 */
class GroupTopOtherMsgProvider(var senderUserId: String, var action: (() -> Unit)? = null) :
    BaseProvider<Content, ProviderMergeVoiceFileTopMsgBinding>() {

    override fun onBindView(
        bindView: ProviderMergeVoiceFileTopMsgBinding,
        msg: Msg<Content>
    ) {
        prepareBubble(bindView.root, msg)
        resetMinHeight()
        // Ids starting with "robot" skip the lookup, so tvName is not written here and keeps
        // whatever text the binding already held.
        if (!senderUserId.startsWith("robot")) {
            // The name is read synchronously during binding and suffixed with a colon; for
            // example, an i18nName of "Li" is shown as "Li:".
            val name = RongUtile.getUserInfoSync(senderUserId).i18nName + ":"
            bindView.tvName.text = SpannableString(name)
        }

        // This synopsis is the default text; the MeetingMsg branch below replaces it with the
        // synopsis followed by the meeting title.
        bindView.tvContent.text = msg.content.getContentSynopsis()
        // The rounding is applied before any branch sets an icon or starts a load, so both use the
        // same 4f corners.
        bindView.ivImage.setRound(4f)

        // 依次尝试本地文件、已下载文件和远程地址，都没有时为空字符串
        val image: String? = when (msg.content) {
            is ImageMsg -> {
                // Candidate order for images is thumbUri, localPath, the downloaded copy of
                // fileUrl, then fileUrl itself. Each local candidate has its file scheme stripped
                // and is kept only if it exists; a missing file falls through to the next. With a
                // null fileUrl, the download lookup receives "" and the result ends as "".
                bindView.rlImage.visibility = View.VISIBLE
                bindView.ivVideo.visibility = View.GONE
                (msg.content as ImageMsg).thumbUri?.let { url ->
                    url.removeFileScheme()?.takeIf { LocalFileChecker.isFileExists(it) }
                }
                    ?: (msg.content as ImageMsg).localPath?.let { path ->
                        path.removeFileScheme()?.takeIf { LocalFileChecker.isFileExists(it) }
                    }
                    ?: DownloadedFileInfoManager.getDownloadedFile(
                        (msg.content as ImageMsg).fileUrl ?: ""
                    )
                        ?.takeIf { LocalFileChecker.isFileExists(it) }
                    ?: (msg.content as ImageMsg).fileUrl
                    ?: ""
            }
            is GifMsg -> {
                // GIFs have no thumbnail step, so a missing local file goes straight to the
                // downloaded copy and then the remote URL.
                bindView.rlImage.visibility = View.VISIBLE
                bindView.ivVideo.visibility = View.GONE
                (msg.content as GifMsg).localPath?.let { path ->
                    path.removeFileScheme()?.takeIf { LocalFileChecker.isFileExists(it) }
                }
                    ?: DownloadedFileInfoManager.getDownloadedFile(
                        (msg.content as GifMsg).fileUrl ?: ""
                    )
                        ?.takeIf { LocalFileChecker.isFileExists(it) }
                    ?: (msg.content as GifMsg).fileUrl
                    ?: ""
            }
            is ImageEmojiMsg -> {
                // For image emoji, thumbUri is tried after fileUrl and without an existence check,
                // so it is used only when fileUrl is null.
                bindView.rlImage.visibility = View.VISIBLE
                bindView.ivVideo.visibility = View.GONE
                (msg.content as ImageEmojiMsg).localPath?.let { path ->
                    path.removeFileScheme()?.takeIf { LocalFileChecker.isFileExists(it) }
                }
                    ?: DownloadedFileInfoManager.getDownloadedFile(
                        (msg.content as ImageEmojiMsg).fileUrl ?: ""
                    )
                        ?.takeIf { LocalFileChecker.isFileExists(it) }
                    ?: (msg.content as ImageEmojiMsg).fileUrl
                    ?: (msg.content as ImageEmojiMsg).thumbUri
                    ?: ""
            }
            is GifEmojiMsg -> {
                bindView.rlImage.visibility = View.VISIBLE
                bindView.ivVideo.visibility = View.GONE
                (msg.content as GifEmojiMsg).localPath?.let { path ->
                    path.removeFileScheme()?.takeIf { LocalFileChecker.isFileExists(it) }
                }
                    ?: DownloadedFileInfoManager.getDownloadedFile(
                        (msg.content as GifEmojiMsg).fileUrl ?: ""
                    )
                        ?.takeIf { LocalFileChecker.isFileExists(it) }
                    ?: (msg.content as GifEmojiMsg).fileUrl
                    ?: ""
            }
            is VideoMsg -> {
                // Video shows the ivVideo overlay and prefers localImageUri over the video's own
                // localPath as the displayed image.
                bindView.rlImage.visibility = View.VISIBLE
                bindView.ivVideo.visibility = View.VISIBLE
                (msg.content as VideoMsg).localImageUri?.let { url ->
                    url.removeFileScheme()?.takeIf { LocalFileChecker.isFileExists(it) }
                }
                    ?: (msg.content as VideoMsg).localPath?.let { path ->
                        path.removeFileScheme()?.takeIf { LocalFileChecker.isFileExists(it) }
                    }
                    ?: DownloadedFileInfoManager.getDownloadedFile(
                        (msg.content as VideoMsg).fileUrl ?: ""
                    )
                        ?.takeIf { LocalFileChecker.isFileExists(it) }
                    ?: (msg.content as VideoMsg).fileUrl
                    ?: ""
            }
            is FileMsg -> {
                // Files show a type icon chosen from the file name; returning null keeps the later
                // Glide load from replacing it.
                bindView.rlImage.visibility = View.VISIBLE
                bindView.ivVideo.visibility = View.GONE
                bindView.ivImage.setImageResource(
                    FileTypeUtils.fileTypeImageIdMsg(
                        (msg.content as FileMsg).name
                    )
                )
                null
            }
            is MeetingMsg -> {
                // Meetings hide the image area and show the synopsis with the title appended
                // directly, with no separator.
                bindView.rlImage.visibility = View.GONE
                bindView.tvContent.text =
                    SpannableString("${msg.content.getContentSynopsis()}${(msg.content as MeetingMsg).title}")
                null
            }
            is AppMsg -> {
                bindView.rlImage.visibility = View.VISIBLE
                bindView.ivVideo.visibility = View.GONE
                // The avatar is loaded by messageSourceCode here; the branch returns null so the
                // generic load below does not overwrite it.
                bindView.ivImage.loadHeadById(
                    (msg.content as AppMsg).messageSourceCode,
                    "a9",
                    imageScaleType = ImageView.ScaleType.CENTER_INSIDE,
                    radius = 8.dpToPx(),
                    margin = 2.dp(),
                    memoryCache = arrayOf(16.dpToPx(), 16.dpToPx())
                )
                null
            }
            else -> {
                // Any other content type hides the image area, and nothing is loaded.
                bindView.rlImage.visibility = View.GONE
                null
            }
        }

        // Only the five media branches produce a non-null value, which may be "". ic_def_image is
        // passed as both the placeholder and the error image.
        if (image != null) {
            bindView.ivImage.glideA9File(
                image,
                options = RequestOptions.placeholderOf(R.drawable.ic_def_image).error(R.drawable.ic_def_image)
            )
        }
        // The handler is attached on every bind, even when rlImage is hidden, and captures this
        // bind's msg and binding.
        bindView.rlImage.throttleFirstClick(action = { handleImageClick(msg, bindView) })
    }

    /**
     * Empty override: this provider sets no bubble background.
     */
    override fun setBubbleBackground(root: View, msg: Msg<*>) {

    }

    // 图片区域点击处理
    private fun handleImageClick(msg: Msg<Content>, bindView: ProviderMergeVoiceFileTopMsgBinding) {
        // Taps on MeetingMsg or any unlisted content type match no branch and do nothing.
        when (msg.content) {
            is ImageMsg, is VideoMsg, is GifMsg -> {
                // If no conversation is found from the view, the tap is ignored.
                bindView.rlImage.findConversation()?.viewPictures(bindView.rlImage, msg)
            }
            is ImageEmojiMsg, is GifEmojiMsg -> {
                bindView.rlImage.findConversation()?.viewCustomPictures(bindView.rlImage, msg)
            }
            is FileMsg -> {
                // For files, the viewing logic runs directly here on the tap.
                run {
                    val conversation = ConversationOperator.getConversation(msg)
                    val type = conversation.type
                    if (type == "group") {
                        // The role is read once at tap time, while the download permissions come
                        // from the observed groupSetting value.
                        val singleRole = conversation.asRongGroup()?.currentRole
                        val isOwnerOrManager =
                            singleRole == Group.RoleType.GROUP_OWNER.value || singleRole == Group.RoleType.GROUP_MANAGER.value
                        // Access is granted to the sender, to owners and managers, to non-guests
                        // when memberDownloadPermission is set, and to guests when
                        // visitorDownloadPermission is set. A guest who is not the sender gets the
                        // toast while visitorDownloadPermission is false. If asRongGroup() returns
                        // null, neither the file nor the toast is shown.
                        conversation.asRongGroup()?.groupSetting?.observe(Dispatchers.Main) { groupSetting ->
                            if ((currentUser?.id == msg.senderUserId) || isOwnerOrManager ||
                                ((groupSetting.memberDownloadPermission && singleRole != Group.RoleType.GROUP_GUEST.value) || (groupSetting.visitorDownloadPermission && singleRole == Group.RoleType.GROUP_GUEST.value))
                            ) {
                                // The cast holds because this branch only runs for FileMsg
                                // content.
                                @Suppress("UNCHECKED_CAST")
                                conversation.onViewFile(bindView.rlImage, msg as Msg<FileMsg>).observe()
                            } else {
                                toast(
                                    BaseApplication.getAppContext().getString(R.string.no_file_view_permission)
                                )
                            }
                        }
                    } else {
                        // Outside groups there is no permission check; after the file is opened, a
                        // receipt is sent if the file is not yet marked received and was sent by
                        // someone else.
                        @Suppress("UNCHECKED_CAST")
                        conversation.onViewFile(bindView.rlImage, msg as Msg<FileMsg>).observe { it ->
                            //发送文件已接收消息
                            if ((msg.content as FileMsg).receivedState != FileMsg.STATE_RECEIVED && !msg.sendByMe) {
                                // The command refers back to the file message through its
                                // messageUId, with cmd "file_received".
                                val opMsg = OperateCmdMsg()
                                opMsg.messageUId = msg.messageUId
                                opMsg.cmd = "file_received"
                                // receivedState flips and the message is stored only inside the
                                // send callback, so the local state changes after send reports
                                // back.
                                conversation.send(opMsg).observe { result ->
                                    (msg.content as FileMsg).receivedState = FileMsg.STATE_RECEIVED
                                    msg.store()
                                }
                            }
                        }
                    }

                    // This runs right after the open request is set up, not inside the observe
                    // callbacks, so it also runs when group permission is then refused.
                    action?.invoke()
                }
            }
            is AppMsg -> {
                (msg.content as AppMsg).mobileOpenUrl.blankAsNull()?.let {
                    // The web view opens, and action is invoked, only when a top activity is
                    // available.
                    topActivity?.apply {
                        startWebView(this, it)
                        action?.invoke()
                    }
                }
            }
        }
    }
}
