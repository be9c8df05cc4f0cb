/*
 * Renders a voice message as a width-scaled bubble with a seek bar, a time label, a play/pause
 * button and optional recognized text, and drives playback through the shared AudioPlayManager. A
 * tap or a released seek goes through onPlayClick, which asks the conversation to download the
 * media and then starts playback at the stored progress and begins polling. A single Timer per
 * provider polls the player every 500 ms and is replaced on each start, so only the most recently
 * started row is polled. The seek bar's tag holds the bound content, so polled updates and
 * completion resets apply only while the row still shows that message. PlayLister callbacks
 * likewise ignore any uri whose path differs from the message's local path.
 */
package com.rentedex.im.provider

import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.VoiceFileMsg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.databinding.ProviderVoiceBinding
import com.rentedex.lib_a9im.utile.TimeUtil
import com.rentedex.lib_view_style.ViewUtils
import io.rong.imkit.R
import io.rong.imkit.manager.AudioPlayManager
import io.rong.imkit.manager.IAudioPlayListener
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers

class VoiceFileMsgProvider : BaseProvider<VoiceFileMsg, ProviderVoiceBinding>() {

    /**
     * This timer is shared by every row this provider binds. startTimer cancels and replaces it,
     * and PlayLister cancels it when this message stops or completes.
     */
    var timer: Timer = Timer()

    override fun onBindView(bindView: ProviderVoiceBinding, msg: Msg<VoiceFileMsg>) {
        val content = msg.content
        val messageMaxWidth: Int
        val leftWidth: Int
        val time: Int = content.duration
        // Duration counts seconds here, since the seek bar max is duration×1000 ms. Bubbles of 60
        // s or more take the full message width, and shorter ones lose dp(152)/60 per missing
        // second; for example, 30 s gives messageWidth minus half of dp(152). A negative duration
        // is sized like 0.
        leftWidth = if (60 <= time) {
            ViewUtils.messageWidth
        } else if (0 <= time) {
            ViewUtils.messageWidth - (60 - time) * dp(152) / 60
        } else {
            ViewUtils.messageWidth - dp(152)
        }
        messageMaxWidth = ViewUtils.messageWidth
        bindView.tvMessage.maxWidth = messageMaxWidth
        bindView.llSend.layoutParams.width = leftWidth
        if (msg.sendByMe) {
            //发给对方的数据
            bindView.llSend.background = bindView.llSend.context.getFilteredDrawable(
                com.rentedex.lib_a9im.R.drawable.rc_ic_bubble_right_shape,
                com.rentedex.lib_a9im.R.color.im_fill_mychat
            )
            bindView.tvMessage.background = bindView.llSend.context.getFilteredDrawable(
                com.rentedex.lib_a9im.R.drawable.rc_ic_bubble_right_shape,
                com.rentedex.lib_a9im.R.color.im_fill_mychat
            )
            (bindView.llSend.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.END
        } else {
            //收到的数据
            bindView.llSend.background =
                bindView.llSend.context.getFilteredDrawable(
                    com.rentedex.lib_a9im.R.drawable.rc_ic_bubble_left_shape,
                    com.rentedex.lib_a9im.R.color.im_fill_otherchat
                )

            bindView.tvMessage.background = bindView.llSend.context.getFilteredDrawable(
                com.rentedex.lib_a9im.R.drawable.rc_ic_bubble_left_shape,
                com.rentedex.lib_a9im.R.color.im_fill_otherchat
            )
            (bindView.llSend.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.START
        }
        //语音转成文字
        bindView.tvMessage.text = content.recognizedText
        val root = bindView.root
        prepareBubble(root, msg)
        // The tag records which content this row currently shows, and the timer and onComplete
        // compare against it before touching the bar.
        bindView.asbProgressSend.tag = content
        if (msg.sendByMe) {
            bindView.asbProgressSend.setProgressDrawableTiled(
                getDrawableSafety(
                    BaseApplication.instance.applicationContext,
                    com.rentedex.lib_a9im.R.drawable.a9_item_voice_message_seekbar_bg_send
                )
            )
        } else {
            bindView.asbProgressSend.setProgressDrawableTiled(
                getDrawableSafety(
                    BaseApplication.instance.applicationContext,
                    com.rentedex.lib_a9im.R.drawable.a9_item_voice_message_seekbar_bg
                )
            )
        }
        // A stored progress of 0 means playback has not started, so the label shows the full
        // length instead of 00:00.
        var time2: Int = content.progress
        if (0 == time2) {
            time2 = content.duration * 1000
        }
        bindView.asbProgressSend.max = content.duration * 1000
        bindView.tvTimeSend.text = TimeUtil.millisecondToString(time2.toLong())
        if (!content.showFont) {
            bindView.tvMessage.visibility = View.GONE
        } else {
            if (content.recognizedText.isNullOrEmpty()) {
                bindView.tvMessage.visibility = View.GONE
            } else {
                bindView.tvMessage.visibility = View.VISIBLE
                bindView.tvMessage.text = content.recognizedText
            }
        }
        bindView.asbProgressSend.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                var p: Int = progress
                if (0 == p) {
                    p = content.duration * 1000
                }
                // The raw value, zero included, is saved so a later play resumes from it, while
                // the label maps 0 to the full length; for example, 75000 ms shows 01:15.
                content.progress = progress
                bindView.tvTimeSend.text = String.format(
                    Locale.getDefault(), "%02d:%02d",
                    p / 1000 / 60,
                    p / 1000 % 60
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // If this message is already playing, the player jumps to the released position.
            // Otherwise the position is saved first, so onPlayClick starts from it.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val uri = AudioPlayManager.getInstance().playingUri
                if (AudioPlayManager.getInstance().isPlaying) {
                    if (uri.path == content.localPath?.removeFileScheme()) {
                        val player: AudioPlayManager = AudioPlayManager.getInstance()
                        player.skipPlay(seekBar!!.progress)
                        content.progress = seekBar.progress
                    } else {
                        content.progress = seekBar!!.progress
                        onPlayClick(bindView, msg)
                    }
                } else {
                    content.progress = seekBar!!.progress
                    onPlayClick(bindView, msg)
                }
            }
        })

        bindView.flPlaySend.throttleFirstClick {
            onPlayButtonClick(content = content, provider = this@VoiceFileMsgProvider, bindView = bindView, msg = msg, it = it)
        }
    }

    override fun setBubbleBackground(root: View, msg: Msg<*>) {

    }

    fun setLayout(bindView: ProviderVoiceBinding, msg: Msg<VoiceFileMsg>, isPlay: Boolean) {
        if (isPlay) {
            bindView.ibPlaySend.setImageResource(R.drawable.a9_voice_pause)
        } else {
            bindView.ibPlaySend.setImageResource(R.drawable.a9_voice_play)
        }
    }

    fun startTimer(bindView: ProviderVoiceBinding, msg: Msg<VoiceFileMsg>) {
        val playingUri: Uri? = AudioPlayManager.getInstance().playingUri
        val content = msg.content
        // A cancelled java.util.Timer cannot schedule new tasks, so a fresh one is created each
        // time, which also stops the previous row's polling.
        timer.cancel()
        timer = Timer()
        // If the player is not on this message's file, the fresh timer stays idle.
        if (playingUri == null || playingUri.path != content.localPath?.removeFileScheme()) {
            return
        }
        // The task runs at once and then every 500 ms on the Timer's own thread. It cancels the
        // whole timer once the player moves to another file or reports no uri.
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    val uri: Uri? = AudioPlayManager.getInstance().playingUri
                    if (uri == null || uri.path != content.localPath?.removeFileScheme()) {
                        timer.cancel()
                        return
                    }
                    content.progress = AudioPlayManager.getInstance().progress
                    // The seek bar is updated through a post to the view because the task runs off
                    // the main thread. Setting progress also fires onProgressChanged, which
                    // refreshes the label and content.progress.
                    bindView.root.post(Runnable {
                        // The row may have been rebound to another message meanwhile.
                        if ((bindView.asbProgressSend.tag as? VoiceFileMsg)?.localPath == content.localPath) {
                            bindView.asbProgressSend.progress = AudioPlayManager.getInstance().progress
                        }
                    })
                }
            },
            0,
            500,
        )
    }

    fun onPlayClick(bindView: ProviderVoiceBinding, msg: Msg<VoiceFileMsg>) {
        val content = msg.content
        // Nothing happens without an enclosing conversation or a download result. The result is
        // observed on the main dispatcher before playback starts.
        val conversation = bindView.root.findConversation() ?: return
        conversation.downMedia(msg)?.observe(Dispatchers.Main) {
            onMediaDownloaded(content, this@VoiceFileMsgProvider, bindView, msg, it)
        }
    }

    /**
     * A new listener is created for each playback start, and every callback is dropped unless the
     * uri path equals this message's local path with its scheme removed.
     */
    inner class PlayLister(val bindView: ProviderVoiceBinding, val msg: Msg<VoiceFileMsg>) :
        IAudioPlayListener {
        override fun onStart(uri: Uri?) {
            if (uri?.path != msg.content.localPath?.removeFileScheme()) {
                return
            }
            setLayout(bindView, msg, true)
        }

        override fun onComplete(uri: Uri?) {
            if (uri?.path != msg.content.localPath?.removeFileScheme()) {
                return
            }
            // Resetting to 0 makes the label show the full length again, unless the row now shows
            // another message.
            if ((bindView.asbProgressSend.tag as? VoiceFileMsg)?.localPath == msg.content.localPath) {
                bindView.asbProgressSend.progress = 0
            }
            setLayout(bindView, msg, false)
            timer.cancel()
        }

        /**
         * Unlike onComplete, stopping keeps the progress, so the next play resumes where it
         * stopped.
         */
        override fun onStop(uri: Uri?) {
            if (uri?.path != msg.content.localPath?.removeFileScheme()) {
                return
            }
            setLayout(bindView, msg, false)
            timer.cancel()
        }
    }

    companion object {
        /**
         * Tapping the message that is currently playing stops it; in every other state the tap
         * goes through onPlayClick.
         */
        private fun onPlayButtonClick(
            content: VoiceFileMsg,
            provider: VoiceFileMsgProvider,
            bindView: ProviderVoiceBinding,
            msg: Msg<VoiceFileMsg>,
            it: FrameLayout,
        ) {
            val uri: Uri? = AudioPlayManager.getInstance().playingUri
            if (AudioPlayManager.getInstance().isPlaying) {
                if (uri?.path == content.localPath?.removeFileScheme()) {
                    //如果点击的是正在播放
                    AudioPlayManager.getInstance().stopPlay()
                } else {
                    provider.onPlayClick(bindView, msg)
                }
            } else {
                //直接进行播放
                provider.onPlayClick(bindView, msg)
            }
        }

        private fun onMediaDownloaded(
            content: VoiceFileMsg,
            provider: VoiceFileMsgProvider,
            bindView: ProviderVoiceBinding,
            msg: Msg<VoiceFileMsg>,
            downloaded: Msg<*>,
        ) {
            // localPath is taken from the downloaded message, and if that content is not a
            // VoiceFileMsg the path becomes null.
            val media = downloaded.content as? VoiceFileMsg
            content.localPath = media?.localPath

            provider.setLayout(bindView, msg, true)
            val content = msg.content
            // Playback starts at content.progress, so a seek made before the download finished is
            // honoured, and polling starts right after.
            AudioPlayManager.getInstance().startPlayAndSkip(
                bindView.ibPlaySend.context,
                Uri.parse(content.localPath),
                provider.PlayLister(bindView, msg),
                content.progress,
            )
            provider.startTimer(bindView, msg)
        }
    }
}
