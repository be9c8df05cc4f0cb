/*
 * Binds a video message into the image-message layout. It picks a local or remote source for the
 * thumbnail, shows the play icon and the duration label, and loads the picture through Glide with
 * the shared image transform. A click opens the conversation's picture viewer. updateProgress
 * builds on the base provider's version, then sets the progress ring, pause, error and play icons
 * by the sentStatus range.
 */
package com.rentedex.im.provider

import android.view.View
import android.widget.RelativeLayout
import app.LocalFileChecker
import com.bumptech.glide.request.RequestOptions
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.isPad
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.im.adapter.MessageAdapter
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.VideoMsg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.databinding.ProviderBaseBinding
import com.rentedex.lib_a9im.databinding.ProviderImageBinding
import com.rentedex.lib_a9im.utile.AutoImageListener
import com.rentedex.lib_a9im.utile.TimeUtil
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager

class VideoMsgProvider : BaseProvider<VideoMsg, ProviderImageBinding>() {
    override fun setBubbleBackground(root: View, msg: Msg<*>) {
        // Zero padding lets the thumbnail reach the bubble's edges, and no bubble drawable is set
        // here.
        root.setPadding(0, 0, 0, 0)
    }

    override fun onBindView(bindView: ProviderImageBinding, msg: Msg<VideoMsg>) {
        // Prefer an existing local thumbnail, then the local file, then a downloaded copy, else the remote url
        val downloadUri = msg.content.localImageUri?.removeFileScheme()?.let { if (LocalFileChecker.exists(it)) it else null }
            ?: msg.content.localPath?.removeFileScheme()?.let { if (LocalFileChecker.exists(it)) it else null }
            ?: run {
                // The downloaded copy is looked up by the remote url. A null result or a file no
                // longer on disk yields null, so the remote url itself is used.
                val filePath = DownloadedFileInfoManager.getDownloadedFile(msg.content.fileUrl.orEmpty())
                val el = if (filePath?.let { LocalFileChecker.exists(it) } == true) {
                    filePath
                } else {
                    null
                }
                el ?: msg.content.fileUrl.orEmpty()
            }
        bindView.ivPlay.visibility = View.VISIBLE
        bindView.vBottom.visibility = View.VISIBLE
        bindView.progress.mStrokeWidth = dp(4).toFloat()
        // Pads get a larger box (210×60 dp) than phones (140×40 dp), and these bounds go to
        // AutoImageListener together with the message's own width and height.
        val width = if (BaseApplication.instance.applicationContext.isPad()) dp(210) else dp(140)
        val height = if (BaseApplication.instance.applicationContext.isPad()) dp(60) else dp(40)
        bindView.tvTime.visibility = View.VISIBLE
        bindView.tvTime.text = TimeUtil.millisecondToString(msg.content.timeDuration)
        bindView.root.setRound(4f)
        bindView.image.glideA9File(
            downloadUri, msg, options = RequestOptions.bitmapTransform(ImageMsgProvider.transform),
            loadListener = AutoImageListener(bindView.root, downloadUri, width, height, intArrayOf(msg.content.width, msg.content.height)),
        )
        bindView.root.throttleFirstClick {
            onImageClick(msg, it)
        }
    }

    override fun updateProgress(
        baseBinding: ProviderBaseBinding,
        bindView: ProviderImageBinding,
        msg: MessageAdapter.MsgInfoUI
    ) {
        // The base update runs first, so the assignments below win for any of these views it also
        // sets.
        super.updateProgress(baseBinding, bindView, msg)
        baseBinding.cpv.visibility = View.GONE
        val sentStatus: Int = msg.data.sentStatus
        if (needProgress() && sentStatus in 0..10) {
            baseBinding.flProgress.visibility = View.VISIBLE
            bindView.progress.visibility = View.VISIBLE
            // Progress is treated as a percentage mapped onto a 360-degree sweep; for example, 25
            // gives 90.
            bindView.progress.setProgress(360f * msg.data.progress / 100f)
        } else {
            bindView.progress.visibility = View.GONE
        }
        // Statuses 0–10 show pause, and 21–59 clear the overlays. Everything else, including 11–20
        // and negatives, shows the error icon with the play icon.
        when (sentStatus) {
            in 0..10 -> {
                baseBinding.ivError.visibility = View.GONE
                // flProgress is shown here even when needProgress() is false; in that case only
                // the inner ring stays hidden.
                baseBinding.flProgress.visibility = View.VISIBLE
                baseBinding.ivPause.visibility = View.VISIBLE
                bindView.ivPlay.visibility = View.GONE
            }

            in 21..59 -> {
                baseBinding.ivError.visibility = View.GONE
                baseBinding.ivPause.visibility = View.GONE
                baseBinding.flProgress.visibility = View.GONE
                bindView.ivPlay.visibility = View.VISIBLE
            }

            else -> {
                baseBinding.ivError.visibility = View.VISIBLE
                baseBinding.ivPause.visibility = View.GONE
                baseBinding.flProgress.visibility = View.VISIBLE
                bindView.ivPlay.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        fun onImageClick(msg: Msg<VideoMsg>, view: View) {
            // Without an enclosing conversation the click does nothing.
            view.findConversation()?.viewPictures(view, msg)
        }
    }
}
