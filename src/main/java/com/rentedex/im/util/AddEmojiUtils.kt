/*
 * Adds an image or GIF from a chat message to the custom emoji set. It takes the message's remote
 * url, a local file path and an extension, and uploads them through CustomRequest.saveEmojiToHttp
 * when the checks pass. It reports the outcome by toast and, on success, by a CustomEmojiEvent
 * sent to the conversation. tryCatch swallows any exception thrown inside addEmoji.
 */
package com.rentedex.im.util

import android.content.Context
import com.rentedex.common.utils.FileUtils
import com.rentedex.common.utils.tryCatch
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.CustomEmojiEvent
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.GifEmojiMsg
import com.rentedex.im.msg.GifMsg
import com.rentedex.im.msg.ImageEmojiMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.MediaMsg
import com.rentedex.im.msg.Msg
import com.rentedex.imageselector.CustomRequest
import com.rentedex.lib_a9im.R
import com.rentedex.lib_db.manager.CustomEmojiManager
import com.rentedex.lib_view_style.view.toast.toast
import java.io.File

object AddEmojiUtils {
    fun addEmoji(context: Context, conversation: ConversationOperator, msg: Msg<out Content>) {
        tryCatch {
            val content = msg.content
            var url = ""
            when (content) {
                is ImageMsg ->  url = content.fileUrl ?: ""
                is ImageEmojiMsg ->  url = content.fileUrl ?: ""
                is GifMsg -> url = content.fileUrl ?: ""
                is GifEmojiMsg -> url = content.fileUrl ?: ""
            }
            // Image types supply thumbUri as the local file, and GIF types supply localPath.
            var prefixFile = ""
            (content as? ImageMsg)?.apply { prefixFile= thumbUri ?: "" }
            (content as? ImageEmojiMsg)?.apply {  prefixFile= thumbUri ?: ""}
            (content as? GifMsg)?.apply { prefixFile = localPath ?: "" }
            (content as? GifEmojiMsg)?.apply { prefixFile = localPath ?: "" }
            var name = ""
            (content as? MediaMsg)?.apply { name= this.name ?: "" }
            if(prefixFile.isNotEmpty()&&prefixFile.startsWith("file://")){
                prefixFile=prefixFile.substring(7,prefixFile.length)
            }
            var suffix = FileUtils.getFileExtensionFromUrl(prefixFile)
            // Falls back to the media name's extension when the path has none.
            if (suffix.isEmpty()) {
                suffix = FileUtils.getFileExtensionFromUrl(name)
            }
            // Both manager checks must return exactly true, with null counting as false, and url
            // must be non-empty. Otherwise the already-exists toast is shown.
            if (CustomEmojiManager().isHaveCustomEmoji(url) == true &&         //自定义表情没有该url
                    CustomEmojiManager().isLocalHaveCustomEmoji(prefixFile) == true &&         //本地未作为过自定义表情的缓存路径文件
                    url.isNotEmpty()
            ) {
                val emojiInfo = CustomRequest.EmojiInfo(url, File(prefixFile), suffix)
                // The second argument is true when no local path was found.
                CustomRequest.saveEmojiToHttp(arrayListOf(emojiInfo),prefixFile.isEmpty()).observe { onEmojiSaved(context,conversation,it) }
            } else {
                toast(context.getString(R.string.have_custom_emoji))
            }
        }
    }

    private fun onEmojiSaved(context: Context,conversationOperator: ConversationOperator, list: ArrayList<CustomEmojiManager.CustomEmojiInfo>) {
        // An empty result is reported as the emoji already existing; otherwise only the first
        // entry is used.
        if (list.size == 0) {
            toast(context.getString(R.string.have_custom_emoji))//图片已经存在
        } else {
            val customInfo = list[0]
            conversationOperator.event(CustomEmojiEvent(customInfo))
            toast(context.getString(R.string.added_to_custom_emoticon))//已添加到自定义表情
        }
    }

}
