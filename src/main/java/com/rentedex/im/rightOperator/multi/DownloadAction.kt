/*
 * Downloads the file and media attachments of the messages chosen in multi-select mode, then
 * copies any downloaded images and videos to the system gallery. In a group conversation, the
 * click first checks the caller's role against the group's download settings, which arrive through
 * an observed setting stream. Other conversations go straight to the same pipeline. That pipeline
 * builds one downMedia FlowAble per message, joins them with FlowAble.all, and shows a cancelable
 * progress dialog. On success or failure it leaves multi-select mode, and on success
 * saveMediaToGallery saves the results under a second progress dialog.
 */
package com.rentedex.im.rightOperator.multi

import android.app.Activity
import android.view.View
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.common.android.getString
import com.rentedex.common.ext.findActivity
import com.rentedex.common.utils.FlowAble
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.fragment.MultiSelectPoster
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.MediaMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.VideoMsg
import com.rentedex.im.msg.VoiceFileMsg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.share.MediaUtil
import kotlinx.coroutines.Dispatchers

class DownloadAction : MultiAction {
    override fun getIcon(v: View): Any {
        return R.drawable.ic_msg_download
    }

    override fun getTitle(v: View): String {
        return v.getString(R.string.download)
    }

    override fun onClick(v: View, getSelectedMsgs: () -> List<Msg<out Content>>) {
        val msgs = getSelectedMsgs()
        if (msgs.isEmpty()) return
        // The conversation of the first selected message decides whether the group permission
        // check applies to the whole selection.
        val operator = ConversationOperator.getConversation(msgs.first())
        var canDownload = true
        // asRongGroup gives null for non-group conversations, and those skip straight to the
        // unchecked pipeline below.
        val groupOperator = operator.asRongGroup()
        if (groupOperator != null) {
            val groupSetting = groupOperator.groupSetting
            // In a group, the download permission depends on the current role and the group settings
            if (groupSetting?.observe(Dispatchers.Main) { groupSetting ->
                    val currentRole = operator.asRongGroup()?.currentRole
                    // Owners and managers can always download, while members and guests can only
                    // when their matching setting flag is on. For example, a guest in a group
                    // whose visitorDownloadPermission is off gets false, and the filter below then
                    // keeps no message.
                    canDownload = (currentRole == Group.RoleType.GROUP_OWNER.value
                            || currentRole == Group.RoleType.GROUP_MANAGER.value
                            || groupSetting.memberDownloadPermission && currentRole == Group.RoleType.GROUP_MEMBER.value
                            || groupSetting.visitorDownloadPermission && currentRole == Group.RoleType.GROUP_GUEST.value)
                    // Voice messages are left out even though they are media. Every other file or
                    // media message gets a downMedia FlowAble, unless canDownload is false, in
                    // which case none do.
                    val flows = msgs.filter { msg ->
                        (msg.content is FileMsg || msg.content is MediaMsg && msg.content !is VoiceFileMsg && msg.content !is FileMsg) && canDownload
                    }.map { msg -> ConversationOperator.getConversation(msg).downMedia(msg) }
                    // A single skipped message blocks the whole batch. For example, with 3
                    // selected messages where 1 is voice, only 2 flows exist, so this dialog
                    // appears and nothing downloads. The text names missing permission when that
                    // was the cause, and an undownloadable file otherwise.
                    if (msgs.size > flows.size) {
                        ModalDialog(
                            v.context,
                            if (canDownload) v.context.getString(R.string.no_down_file)
                            else v.context.getString(R.string.no_down_permission),
                            negative = ModalDialog.noAction,
                            positive = ModalDialog.Action(v.context.getString(com.rentedex.lib_view_style.R.string.got_it))
                        ).show()
                        return@observe
                    }
                    // The dialog stays null when no activity can be found from the view; the
                    // download still runs, but without visible progress.
                    var progressDialog: A9DialogUtil.ProgressDialog? = null
                    v.findActivity()?.let {
                        progressDialog = A9DialogUtil.showProgressDialog(it,it.getString(R.string.downloading), cancelable = true, callback = { dialog -> dialog.cancel() })
                    }
                    // FlowAble.all waits on every download. The catch block runs on failure and
                    // observe runs on success, both on the main thread, and each one closes
                    // multi-select mode and the dialog.
                    val subscription = FlowAble.all(flows)
                        .catch(Dispatchers.Main) {
                            toast(v.context.getString(R.string.download_error))
                            v.findConversation()?.let { MultiSelectPoster.postMultiSelectEvent(false, null, it)}
                            progressDialog?.let { if (it.isShowing) it.dismiss() }
                        }
                        .observe(Dispatchers.Main) { results ->
                            v.findConversation()?.let {MultiSelectPoster.postMultiSelectEvent(false, null, it)}
                            progressDialog?.let { it.dismiss() }
                            toast(v.context.getString(R.string.download_success))
                            // The joined results are passed to saveMediaToGallery, which copies
                            // images and videos to the gallery.
                            v.findActivity()?.let { saveMediaToGallery(results, it) }
                        }
                    // Canceling the progress dialog disposes the joined subscription if it is
                    // still active, and also ends multi-select mode.
                    progressDialog?.setOnCancelListener {
                        if (!subscription.isDisposed) subscription.dispose()
                        v.findConversation()?.let { MultiSelectPoster.postMultiSelectEvent(false, null, it) }
                    }
                } != null
            ) {
                return
            }
        }
        // Outside groups no permission applies, so only the content type decides which messages
        // can be downloaded.
        val flows = msgs.filter { msg ->
            msg.content is FileMsg || msg.content is MediaMsg && msg.content !is VoiceFileMsg && msg.content !is FileMsg
        }.map { msg -> ConversationOperator.getConversation(msg).downMedia(msg) }
        // This is the same all-or-nothing rule as in the group path, but here the dialog can only
        // report an undownloadable file.
        if (msgs.size > flows.size) {
            ModalDialog(
                v.context,
                v.context.getString(R.string.no_down_file),
                negative = ModalDialog.noAction,
                positive = ModalDialog.Action(v.context.getString(com.rentedex.lib_view_style.R.string.got_it))
            ).show()
            return
        }
        var progressDialog: A9DialogUtil.ProgressDialog? = null
        v.findActivity()?.let {
            progressDialog = A9DialogUtil.showProgressDialog(it,it.getString(R.string.downloading), cancelable = true, callback = { dialog -> dialog.cancel() })
        }
        val subscription = FlowAble.all(flows)
            .catch(Dispatchers.Main) {
                toast(v.context.getString(R.string.download_error))
                v.findConversation()?.let { MultiSelectPoster.postMultiSelectEvent(false, null, it)}
                progressDialog?.let { if (it.isShowing) it.dismiss() }
            }
            .observe(Dispatchers.Main) { results ->
                v.findConversation()?.let {MultiSelectPoster.postMultiSelectEvent(false, null, it)}
                progressDialog?.let { it.dismiss() }
                toast(v.context.getString(R.string.download_success))
                v.findActivity()?.let { saveMediaToGallery(results, it) }
            }
        progressDialog?.setOnCancelListener {
            if (!subscription.isDisposed) subscription.dispose()
            v.findConversation()?.let { MultiSelectPoster.postMultiSelectEvent(false, null, it) }
        }
    }

    /**
     * Each result is cast to Msg, and only images or videos with a non-blank local path are saved;
     * all other results are dropped without notice. Each save call adds a ready FlowAble, so the
     * joined flow closes the saving dialog and shows the album toast.
     */
    fun saveMediaToGallery(results: Array<*>, activity: Activity) {
        var imageDialog: A9DialogUtil.ProgressDialog? = null
            try {
            val flows = ArrayList<FlowAble<Unit>>()
            val medias = results.map { it as Msg<out Content> }.filter { media ->
                media.content is ImageMsg && !(media.content as ImageMsg).localPath.isNullOrBlank()
                        || media.content is VideoMsg && !(media.content as VideoMsg).localPath.isNullOrBlank()
            }
            for (media in medias) {
                if (media.content is ImageMsg) {
                    MediaUtil.savePictureToGallery(activity, (media.content as ImageMsg).localPath!!) { }
                    flows.add(FlowAble.next(Unit))
                } else {
                    MediaUtil.saveVideoToGallery(activity, (media.content as VideoMsg).localPath!!) { }
                    flows.add(FlowAble.next(Unit))
                }
            }

            // When there is no image or video to save, neither a dialog nor a toast appears.
            if(flows.isNotEmpty()) {
                imageDialog = A9DialogUtil.showProgressDialog(activity, activity.getString(R.string.save_ing), cancelable = true, callback = { dialog -> dialog.cancel() })
                val subscribe = FlowAble.all(flows)
                    .catch(Dispatchers.Main) {
                        toast(activity.getString(R.string.save_fail))
                        if (imageDialog?.isShowing == true) imageDialog?.dismiss()
                    }
                    .observe(Dispatchers.Main) {
                        if (imageDialog?.isShowing == true) imageDialog?.dismiss()
                        toast(activity.getString(R.string.saved_to_system_album))
                    }
                // Canceling the save dialog disposes the joined subscription if it is still
                // active.
                imageDialog?.setOnCancelListener { if (!subscribe.isDisposed) subscribe.dispose() }
            }
        }catch (e: Exception){
            // Any exception from the casts or the save calls only closes the save dialog if it is
            // open, and no message is shown.
            if(imageDialog?.isShowing == true) imageDialog?.dismiss()
        }
    }
}
