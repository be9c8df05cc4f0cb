/*
 * Shows a GIF message as a rounded image in a left-shaped bubble and opens the picture viewer on
 * tap. Binding resolves a source path and loads it through glideA9File, passing a device-dependent
 * size to AutoImageListener. updateProgress later sets the progress ring and the pause, error and
 * play overlays from sentStatus.
 */
package com.rentedex.im.provider

import app.LocalFileChecker
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.request.RequestOptions
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.isPad
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.im.adapter.MessageAdapter
import com.rentedex.im.msg.GifMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderBaseBinding
import com.rentedex.lib_a9im.databinding.ProviderImageBinding
import com.rentedex.lib_a9im.utile.AutoImageListener
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager

/**
 * UI显示提供者：GIF图片
 */
class GifMsgProvider() : BaseProvider<GifMsg, ProviderImageBinding>() {

    companion object {
        fun viewPicture(msg: Msg<*>, view: View) {
            // Opens the general picture viewer rather than the custom emoji viewer; if no
            // conversation is found for the view, nothing opens.
            findConversation(view)?.viewPictures(view, msg)
        }
    }

    override fun setBubbleBackground(root: View, msg: Msg<*>) {
        root.background = root.context.getDrawableSafety(R.drawable.rc_ic_bubble_left_shape)
        // Zero padding so the image sits flush against the bubble's edges.
        root.setPadding(0, 0, 0, 0)
    }

    override fun onBindView(bindView: ProviderImageBinding, msg: Msg<GifMsg>) {
        val localPath = msg.content.localPath
        // Same fallback chain as the emoji provider: existing local file, then existing downloaded
        // copy of fileUrl, then fileUrl, then an empty string.
        val filePath = localPath?.removeFileScheme()?.takeIf { LocalFileChecker.exists(it) }
            ?: DownloadedFileInfoManager.getDownloadedFile(msg.content.fileUrl ?: "")
                ?.takeIf { LocalFileChecker.exists(it) }
            ?: msg.content.fileUrl ?: ""
        // Pads pass 210dp by 60dp to the listener and other devices 80dp by 40dp, alongside the
        // message's own width and height.
        val w = if (BaseApplication.instance.applicationContext.isPad()) {
            210.dp()
        } else {
            80.dp()
        }
        val h = if (BaseApplication.instance.applicationContext.isPad()) {
            60.dp()
        } else {
            40.dp()
        }
        bindView.root.setRound(4f)
        bindView.image.glideA9File(
            filePath, msg,
            options = RequestOptions.bitmapTransform(ImageMsgProvider.transform),
            loadListener = AutoImageListener(
                bindView.root,
                filePath, w, h, intArrayOf(
                    msg.content.width,
                    msg.content.height
                )
            ))

        bindView.root.throttleFirstClick {
            viewPicture(msg, it)
        }
    }

    override fun updateProgress(
        baseBinding: ProviderBaseBinding,
        bindView: ProviderImageBinding,
        msg: MessageAdapter.MsgInfoUI
    ) {
        super.updateProgress(baseBinding, bindView, msg)
        // Hidden after the base update, so the base cannot leave the circular view showing.
        baseBinding.cpv.visibility = View.GONE
        // 图片消息等处理发送状态
        if (needProgress()) {
            // The ring is visible only when needProgress() is true and the status is 0 to 10;
            // progress 75 becomes 75 * 360 / 100f = 270f degrees.
            when (msg.data.sentStatus) {
                in 0..10 -> {
                    baseBinding.flProgress.visibility = View.VISIBLE
                    bindView.progress.visibility = View.VISIBLE
                    bindView.progress.setProgress(msg.data.progress * 360 / 100f)
                }

                else -> bindView.progress.visibility = View.GONE
            }
        } else {
            bindView.progress.visibility = View.GONE
        }

        // ivPlay is hidden in all three branches. Status 0 to 10 shows pause, 21 to 59 clears the
        // overlay, and anything else, including 11 to 20, keeps the overlay with the error icon.
        when (msg.data.sentStatus) {
            in 0..10 -> {
                baseBinding.ivError.visibility = View.GONE
                baseBinding.ivPause.visibility = View.VISIBLE
                baseBinding.flProgress.visibility = View.VISIBLE
                bindView.ivPlay.visibility = View.GONE
            }

            in 21 until 60 -> {
                baseBinding.ivPause.visibility = View.GONE
                baseBinding.ivError.visibility = View.GONE
                baseBinding.flProgress.visibility = View.GONE
                bindView.ivPlay.visibility = View.GONE
            }

            else -> {
                baseBinding.ivPause.visibility = View.GONE
                baseBinding.flProgress.visibility = View.VISIBLE
                baseBinding.ivError.visibility = View.VISIBLE
                bindView.ivPlay.visibility = View.GONE
            }
        }
    }
}
