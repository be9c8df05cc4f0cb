/*
 * Shows a custom emoji image message. onBindView picks a local or remote source and loads it
 * through glideA9File with 4dp rounded corners, letting AutoImageListener size the view within a
 * square limit; a tap opens the emoji preview. updateProgress maps the message's sentStatus to
 * which pause, error and progress overlays are visible. The shared transform in the companion
 * object is built once and reused for every bind.
 */
package com.rentedex.im.provider

import android.view.View
import app.isLocalFileValid
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.isPad
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.im.adapter.MessageAdapter
import com.rentedex.im.msg.ImageEmojiMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderBaseBinding
import com.rentedex.lib_a9im.databinding.ProviderCustomEmojiBinding
import com.rentedex.lib_a9im.utile.AutoImageListener
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import java.io.File

/**
 * 表情包消息
 */
class ImageEmojiMsgProvider :
    BaseProvider<ImageEmojiMsg, ProviderCustomEmojiBinding>() {

    override fun setBubbleBackground(root: View, msg: Msg<*>) {
        // Zero padding lets the image fill the filtered white rounded background edge to edge.
        root.background = root.context.getFilteredDrawable(R.drawable.round4_bg_white, R.color.tsp_fill_ultraweak)
        root.setPadding(0,0,0,0)
    }

    override fun onBindView(bindView: ProviderCustomEmojiBinding, msg: Msg<ImageEmojiMsg>)
    {
        val pathFromLocal = msg.content.localPath
            ?.removeFileScheme()
            ?.takeIf { isLocalFileValid(it) }
        // Fallback order: the valid local file, then a valid downloaded copy of fileUrl, then
        // fileUrl itself, then thumbUri, then an empty string.
        val imagePath = pathFromLocal
            ?: DownloadedFileInfoManager.getDownloadedFile(msg.content.fileUrl ?: "")
                ?.takeIf { isLocalFileValid(it) }
            ?: msg.content.fileUrl
            ?: msg.content.thumbUri.orEmpty()
        bindView.root.setRound(4f)
        // The size limit is 204dp on a pad and 136dp otherwise, used for both width and height.
        val maxSize = BaseApplication.instance.applicationContext.run {
            dp(if (isPad) 204 else 136)
        }
        val thumbPath = msg.content.thumbUri?.removeFileScheme()?.takeIf { File(it).exists() }
        // An existing thumbnail file is loaded in preference to the resolved full image path.
        val loadPath = thumbPath ?: imagePath
        // The placeholder replaces whatever the view showed before, and stays until the load
        // completes.
        bindView.image.setImageDrawable(
            BaseApplication.instance.applicationContext.getFilteredDrawable(R.drawable.round4_bg_white, R.color.tsp_fill_ultraweak)
        )
        bindView.image.glideA9File(
            model = loadPath,
            msg = msg,
            options = RequestOptions.bitmapTransform(transform),
            loadListener = AutoImageListener(
                bindView.root,
                loadPath,
                maxWidth = maxSize,
                maxHeight = maxSize,
                fixedSize = intArrayOf(
                    msg.content.width,
                    msg.content.height
                ),
                scaleDownOnly = true
            )
        )

        // 预览自定义表情
        bindView.root.throttleFirstClick {
            findConversation(it)?.viewCustomPictures(it, msg)
        }
    }

    override fun updateProgress(
        baseBinding: ProviderBaseBinding,
        bindView: ProviderCustomEmojiBinding,
        msg: MessageAdapter.MsgInfoUI
    ) {
        super.updateProgress(baseBinding, bindView, msg)
        // The circular cpv indicator is always hidden after super has run, so this provider's own
        // progress ring is the one used.
        baseBinding.cpv.visibility = View.GONE
        val sentStatus = msg.data.sentStatus
        val needProgress = needProgress()
        // Statuses 0 to 10 count as in progress; the ring shows only if needProgress also holds.
        if (needProgress && sentStatus >= 0 && sentStatus < 11) {
            baseBinding.flProgress.visibility = View.VISIBLE
            bindView.progress.visibility = View.VISIBLE
            // Percent is converted to degrees: a progress of 50 gives 50 * 360 / 100f = 180f.
            bindView.progress.setProgress(msg.data.progress * 360 / 100f)
        } else {
            bindView.progress.visibility = View.GONE
        }

        // Next, 0..10 shows the pause icon, 21..59 hides every overlay, and any other value,
        // including negatives and 11..20, shows the error icon.
        if (sentStatus >= 0 && sentStatus < 11) {
            baseBinding.ivError.visibility = View.GONE
            baseBinding.ivPause.visibility = View.VISIBLE
            baseBinding.flProgress.visibility = View.VISIBLE
        } else if (sentStatus in 21 until 60) {
            baseBinding.ivPause.visibility = View.GONE
            baseBinding.ivError.visibility = View.GONE
            baseBinding.flProgress.visibility = View.GONE
        } else {
            baseBinding.ivPause.visibility = View.GONE
            baseBinding.flProgress.visibility = View.VISIBLE
            baseBinding.ivError.visibility = View.VISIBLE
        }
    }

    companion object {
        val transform = MultiTransformation(
            GranularRoundedCorners(
                dpToPx(4).toFloat(),
                dpToPx(4).toFloat(),
                dpToPx(4).toFloat(),
                dpToPx(4).toFloat(),
            )
        )
    }
}
