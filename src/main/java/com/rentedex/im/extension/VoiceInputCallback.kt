package com.rentedex.im.extension

import android.view.View
import com.rentedex.im.msg.TextMsg
import io.rong.imkit.widget.VoiceInputLayout

/**
 * Hold-to-talk results of the input bar: recognised text is sent as a text message; each ending
 * closes the voice overlay and its mask.
 */
internal class VoiceInputCallback(private val extension: ConversationExtension) : VoiceInputLayout.OnVoiceInputListener {
    override fun onPressed() {}

    override fun onCancel() = close()

    override fun onStop() {}

    override fun sendText(text: String?) {
        if (!text.isNullOrBlank()) {
            extension.conversation?.send(TextMsg().apply { content = text })?.observe()
        }
        close()
    }

    override fun sendVoice() = close()

    override fun fail() = close()

    private fun close() {
        extension.voiceAdapter.setVisibility(View.GONE)
        extension.fullLayoutProvider.visibility = View.GONE
        ConversationExtension.closeMaskAction?.invoke(false)
    }
}
