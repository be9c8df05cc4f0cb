/*
 * Gets a local copy of a file message. Once the client returns the message, it is converted and
 * downloaded through its own conversation, and the FileData is resolved with the downloaded file's
 * path. A client error, a null message, a failed download, or a missing or empty file resolves as
 * an error instead.
 */
package com.rentedex.im.conversation

import com.rentedex.common.utils.Resolver
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.toMsgInfo
import com.rentedex.lib_filechooser.FileChoiceFragment
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import java.io.File

class FileLocalPathCallback(val fileData: FileChoiceFragment.FileData, val resolver: Resolver<FileChoiceFragment.FileData>) : RongIMClient.ResultCallback<Message?>() {
    companion object {
        fun saveLocalPath(resolver: Resolver<FileChoiceFragment.FileData>, data: FileChoiceFragment.FileData, msg: Msg<*>) {
            val content = msg.content
            // Requires the content to be a FileMsg with a localPath; any other content or a null
            // path throws here instead of resolving an error.
            val file = File((content as FileMsg).localPath!!)
            // The resolver is completed with data only when the downloaded file exists and is
            // non-empty. Otherwise an error is reported.
            if (file.exists() && file.length() > 0) {
                // The passed FileData is changed in place before it is handed to the resolver.
                data.localPath = file.absolutePath
                resolver.next(data)
            } else {
                resolver.error(Exception())
            }
        }

        fun reportError(resolver: Resolver<*>, exception: Exception) {
            resolver.error(exception.message ?: "")
        }
    }

    override fun onError(p0: RongIMClient.ErrorCode?) {
        resolver.error(Exception())
    }

    override fun onSuccess(p0: Message?) {
        if (p0 != null) {
            val msg = p0.toMsgInfo()
            // A download failure goes through reportError, and the downloaded Msg goes into
            // saveLocalPath.
            ConversationOperator.getConversation(msg).downMedia(msg).catch {
                reportError(resolver, it)
            }.observe {
                saveLocalPath(resolver, fileData, it)
            }
        } else {
            resolver.error(Exception())
        }
    }
}
