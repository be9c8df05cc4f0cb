/*
 * Builds and shows the long-press menu for an image or video. showPictureLongClickDialog collects
 * options from the flags and the image's extra data. Each option runs one private helper that
 * shares, saves, edits, locates the source message or prints the file.
 */
package com.rentedex.im.util

import android.content.Intent
import android.text.TextUtils
import androidx.activity.ComponentActivity
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.utils.OriginalContextInterface
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.fragment.RollConversationFragment
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.PicturePagerActivity
import com.rentedex.lib_print.PrintManager
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.share.MediaUtil
import com.rentedex.share.ShareHelper
import com.rentedex.share.ShareUtils
import com.rentedex.touchgallery.ImageData
import com.rentedex.touchgallery.TouchGalleryActivity
import kotlin.jvm.JvmStatic

object ImPictureLongClickUtil {

    @JvmStatic
    fun showPictureLongClickDialog(
        activity: ComponentActivity,
        share: Boolean,
        save: Boolean,
        edit: Boolean,
        print: Boolean,
        path: String,
        iconPath: String? = null,
        imageData: ImageData,
        extraOptions: ArrayList<OptionDialog.Option>? = null
    ): Boolean {
        // A blank path shows nothing and returns false, so the caller knows no dialog was opened.
        if (path.isBlank()) {
            return false
        }

        // Options are added in a fixed order: share, save, edit, locate message, print, then any
        // extra options. Locate appears when the extra parses as a Msg or is an ImageDataExtra
        // carrying one.
        val options = arrayListOf<OptionDialog.Option>()
        if (share) {
            options.add(
                OptionDialog.Option(
                    activity.getString(R.string.share), action = {
                        shareFile(activity, path, iconPath)
                    })
            )
        }

        if (save && !TextUtils.isEmpty(path)) {
            // Type 2 is handled as video, saved through saveVideo under the album label. Other
            // types are saved as pictures.
            if (imageData.type == 2) {
                options.add(
                    OptionDialog.Option(
                        activity.getString(R.string.save_to_album),
                        action = { saveVideo(activity, path) })
                )
            } else {
                options.add(
                    OptionDialog.Option(
                        activity.getString(com.rentedex.touchgallery.R.string.e_save_to_thumb),
                        action = { saveImage(activity, path) })
                )
            }
        }

        // 视频暂不支持裁剪编辑
        if (edit && activity is TouchGalleryActivity && !TextUtils.isEmpty(path) && imageData.type != 2) {
            // The edit option appears only when edit is requested from a TouchGalleryActivity, except for video.
            options.add(OptionDialog.Option(activity.getString(com.rentedex.touchgallery.R.string.edit),
                action = { editImage(activity) })
            )
        }

        (
                Msg.parse(imageData.extra?.toString())
                    ?: (imageData.extra as? PicturePagerActivity.ImageDataExtra)?.msg
                )?.let { rollMsg ->
                options.add(OptionDialog.Option(activity.getString(R.string.locate_message),
                    action = { locateMessage(rollMsg, activity) })
                )
            }

        if (print && PrintManager.canPrint(path)) {
            options.add(
                OptionDialog.Option(
                    activity.getString(com.rentedex.touchgallery.R.string.m3_print),
                    action = {
                        printPicture(
                            activity,
                            path
                        )
                    })
            )
        }

        // Extra options are appended only after this check, so they never open the dialog on their
        // own. With no built-in option the method returns false.
        if (options.size == 0) return false
        extraOptions?.let { options.addAll(it) }

        OptionDialog(activity, options).show()
        return true
    }

    /**
     * The share info lists the file path and the optional icon. Sharing starts only after the
     * pending share items arrive asynchronously and are attached.
     */
    private fun shareFile(activity: ComponentActivity, imagePath: String, iconPath: String?) {
        val shareInfo = ShareUtils.ShareInfo().apply {
            type = "file"
            path.add(imagePath)
            iconPath?.let { pathUrls.add(it) }
        }
        ShareHelper.getFilePendingShareItems(activity, shareInfo).observe {
            shareInfo.pendingShareItems = it
            ShareUtils.startShare(activity, shareInfo)
        }
    }

    private fun saveImage(activity: ComponentActivity, imagePath: String) {
        MediaUtil.savePictureToGallery(activity, imagePath)
    }

    private fun saveVideo(activity: ComponentActivity, imagePath: String) {
        MediaUtil.saveVideoToGallery(activity, imagePath)
    }

    private fun editImage(activity: ComponentActivity) {
        (activity as TouchGalleryActivity).showEditImageTools(true)
    }

    /**
     * Opens RollConversationFragment on the message's conversation, passing its target id, its
     * type and the message itself as extras.
     */
    private fun locateMessage(rollMsg: Msg<*>, activity: ComponentActivity) {
        val conversation = ConversationOperator.getConversation(rollMsg)
        PadBaseActivity.startFragment(
            activity,
            RollConversationFragment::class.java,
            Intent()
                .putExtra("targetId", conversation.targetId)
                .putExtra("conversationType", conversation.type)
                .putExtra("rollMsg", rollMsg)
        )
    }

    /**
     * The cast to OriginalContextInterface throws for activities that don't implement it. That
     * exception, like any thrown by print, is caught and its message shown as a toast, and a null
     * manager prints nothing.
     */
    private fun printPicture(activity: ComponentActivity, imagePath: String) {
        try {
            val manager = PrintManager.with(activity as OriginalContextInterface)
            manager?.print(imagePath)
        } catch (e: Exception) {
            toast(e.message)
        }
    }

}
