/*
 * Shows an image message. onBindView resolves a path and tags the image view with a key built from
 * the target id and that path. It loads the image through glideA9File with 4dp rounded corners,
 * letting AutoImageListener size it from the message's width and height, and a tap opens the
 * picture viewer. setBubbleBackground adds padding only for replies, and updateProgress chooses
 * overlays from sentStatus while always hiding the play icon.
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
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderBaseBinding
import com.rentedex.lib_a9im.databinding.ProviderImageBinding
import com.rentedex.lib_a9im.utile.AutoImageListener
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager

/**
 * 图片消息
 */
class ImageMsgProvider :
    BaseProvider<ImageMsg, ProviderImageBinding>() {

    override fun setBubbleBackground(root: View, msg: Msg<*>) {
        root.background = root.context.getFilteredDrawable(R.drawable.round4_bg_white, R.color.tsp_fill_ultraweak)
        root.setPadding(0,0,0,0)
        // The cast assumes the content is an ImageMsg; any other content type throws here.
        val m = msg.content as ImageMsg
        // Padding was reset to zero just above, so padding from an earlier call on the same view
        // does not linger when replyInfo is null. A reply gets 12dp at the sides and 6dp at the
        // top and bottom.
        if (m.replyInfo != null) {
            root.setPadding(
                dp(12), dp(6), dp(12), dp(6)
            )
        }
    }

    override fun onBindView(bindView: ProviderImageBinding, msg: Msg<ImageMsg>) {

        val thumbPath = msg.content.thumbUri?.removeFileScheme()?.takeIf { isLocalFileValid(it) }

        // Unlike the emoji provider, a valid local thumbnail comes first. After it come the valid
        // local file, a valid downloaded copy of fileUrl, fileUrl itself, and finally an empty
        // string.
        val imagePath = thumbPath
            ?: msg.content.localPath?.removeFileScheme()?.takeIf { isLocalFileValid(it) }
            ?: DownloadedFileInfoManager.getDownloadedFile(msg.content.fileUrl ?: "")?.takeIf {
                isLocalFileValid(it)
            }
            ?: msg.content.fileUrl ?: ""
        bindView.root.setRound(4f)
        BaseApplication.instance.applicationContext.run {
            val imageSize = IntArray(2)
            // The limits are 210dp and 60dp on a pad, and 140dp and 40dp otherwise.
            val maxSize = dp(if (isPad) 210 else 140)
            val minSize = dp(if (isPad) 60 else 40)
            // Clearing the drawable first keeps the previous bitmap off screen until the new load
            // finishes.
            bindView.image.setImageDrawable(null)
            imageSize[0] = msg.content.width
            imageSize[1] = msg.content.height
            // For example, target 42 and path /a.jpg give loadImage_42_/a.jpg. The same string is
            // stored on the view under FLOW_TAG and passed as the tag to the loader.
            val tag = "loadImage_${msg.targetId}_$imagePath"
            bindView.image.setTag(
                com.rentedex.common.R.id.FLOW_TAG,
                tag
            )
            bindView.image.glideA9File(
                model = imagePath,
                msg = msg,
                options = RequestOptions.bitmapTransform(transform),
                loadListener = AutoImageListener(
                    bindView.image,
                    imagePath,
                    maxWidth = maxSize,
                    maxHeight = minSize,
                    fixedSize = imageSize
                ),
                tag = tag
            )

            // 预览 本地和远程图片
            bindView.root.throttleFirstClick {
                findConversation(it)?.viewPictures(it, msg)
            }
        }
    }

    override fun updateProgress(
        baseBinding: ProviderBaseBinding,
        bindView: ProviderImageBinding,
        msg: MessageAdapter.MsgInfoUI
    ) {
        super.updateProgress(baseBinding, bindView, msg)
        // cpv is hidden after super runs, so only this binding's progress ring can show.
        baseBinding.cpv.visibility = View.GONE
        val sentStatus = msg.data.sentStatus
        val needProgress = needProgress()
        if (needProgress && sentStatus >= 0 && sentStatus < 11) {
            baseBinding.flProgress.visibility = View.VISIBLE
            bindView.progress.visibility = View.VISIBLE
            // Progress is scaled to degrees, so 25 becomes 90f.
            bindView.progress.setProgress(msg.data.progress * 360 / 100f)
        } else {
            bindView.progress.visibility = View.GONE
        }
        // Statuses 0..10 show the pause icon, 21..59 hide all overlays, and everything else, such
        // as negatives or 11..20, shows the error icon. ivPlay stays hidden in each branch.
        if (sentStatus >= 0 && sentStatus < 11) {
            baseBinding.ivError.visibility = View.GONE
            baseBinding.ivPause.visibility = View.VISIBLE
            baseBinding.flProgress.visibility = View.VISIBLE
            bindView.ivPlay.visibility = View.GONE
        } else if (sentStatus in 21 until 60) {
            baseBinding.ivPause.visibility = View.GONE
            baseBinding.ivError.visibility = View.GONE
            baseBinding.flProgress.visibility = View.GONE
            bindView.ivPlay.visibility = View.GONE
        } else {
            baseBinding.ivPause.visibility = View.GONE
            baseBinding.flProgress.visibility = View.VISIBLE
            baseBinding.ivError.visibility = View.VISIBLE
            bindView.ivPlay.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Built once when the class loads, with equal 4dp radii on all four corners, and shared by
         * every bind.
         */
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
