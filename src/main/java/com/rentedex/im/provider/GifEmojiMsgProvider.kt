/*
 * Shows a custom animated emoji as a rounded image and opens it in a large viewer on tap.
 * onBindView picks a source path and passes it to glideA9File with an AutoImageListener for
 * sizing. updateProgress then drives the progress ring, pause and error markers from the message's
 * sentStatus.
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
import com.rentedex.im.msg.GifEmojiMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderBaseBinding
import com.rentedex.lib_a9im.databinding.ProviderCustomEmojiBinding
import com.rentedex.lib_a9im.utile.AutoImageListener
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager

class GifEmojiMsgProvider() : BaseProvider<GifEmojiMsg, ProviderCustomEmojiBinding>() {

    override fun setBubbleBackground(root: View, msg: Msg<*>) {
        root.background = root.context.getDrawableSafety(R.drawable.rc_ic_bubble_left_shape)
        // Zero padding lets the image fill the bubble edge to edge.
        root.setPadding(0, 0, 0, 0)
    }

    override fun onBindView(bindView: ProviderCustomEmojiBinding, msg: Msg<GifEmojiMsg>) {
        val localPath = msg.content.localPath
        // Source order: the local path with its file scheme removed, if that file exists; else the
        // downloaded copy for fileUrl, if it exists; else fileUrl itself; else an empty string
        // when fileUrl is null.
        val filePath = localPath?.removeFileScheme()?.takeIf { LocalFileChecker.exists(it) }
            ?: DownloadedFileInfoManager.getDownloadedFile(msg.content.fileUrl ?: "")
                ?.takeIf { LocalFileChecker.exists(it) }
            ?: msg.content.fileUrl ?: ""
        val maxWidth = if (BaseApplication.instance.applicationContext.isPad()) {
            204.dp()
        } else {
            136.dp()
        }
        bindView.root.setRound(4f)
        // The listener receives the root, the resolved path, 136dp for both width and height, and
        // the message's own width and height.
        bindView.image.glideA9File(
            filePath, msg,
            options = RequestOptions.bitmapTransform(ImageMsgProvider.transform),
            loadListener = AutoImageListener(
                bindView.root,
                filePath, 136.dp(), 136.dp(), intArrayOf(
                    msg.content.width,
                    msg.content.height
                ),
                true
                )
        )
        bindView.root.throttleFirstClick {
            viewCustomEmoji(msg, it)
        }
    }

    companion object {
        //查看大图动态表情
        fun viewCustomEmoji(msg: Msg<*>, view: View) {
            // The conversation is looked up from the clicked view; if none is found, the tap does
            // nothing.
            findConversation(view)?.viewCustomPictures(view, msg)
        }
    }

    override fun updateProgress(
        baseBinding: ProviderBaseBinding,
        bindView: ProviderCustomEmojiBinding,
        msg: MessageAdapter.MsgInfoUI
    ) {
        super.updateProgress(baseBinding, bindView, msg)
        // Hidden after the base update, so the base cannot leave the circular view showing.
        baseBinding.cpv.visibility = View.GONE
        // 图片消息等处理发送状态
        if (needProgress()) {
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

        // This block runs whether or not needProgress() is true: 0 to 10 shows pause, 21 to 59
        // hides the whole overlay, and any other status, such as 11 to 20 or 60 and up, shows the
        // overlay with the error icon.
        when (msg.data.sentStatus) {
            in 0..10 -> {
                baseBinding.ivError.visibility = View.GONE
                baseBinding.ivPause.visibility = View.VISIBLE
                baseBinding.flProgress.visibility = View.VISIBLE
            }

            in 21 until 60 -> {
                baseBinding.ivPause.visibility = View.GONE
                baseBinding.ivError.visibility = View.GONE
                baseBinding.flProgress.visibility = View.GONE
            }

            else -> {
                baseBinding.ivPause.visibility = View.GONE
                baseBinding.flProgress.visibility = View.VISIBLE
                baseBinding.ivError.visibility = View.VISIBLE
            }
        }
    }
}
