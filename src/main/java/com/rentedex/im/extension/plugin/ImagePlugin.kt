/*
 * Lets the user pick images or videos once storage permissions are granted, then sends each chosen
 * path into the conversation found from the clicked view. Non-video paths go straight to
 * Plugin.parseMedia. For each video, the file size is read right away, the duration is read inside
 * a FlowAble, and on the main dispatcher the video is sent either as media or as a FileMsg. The
 * conversation operator is looked up once, before the selector opens, and every send uses it.
 */
package com.rentedex.im.extension.plugin

import android.Manifest
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.view.View
import com.rentedex.common.android.getString
import com.rentedex.common.android.requirePermission
import com.rentedex.common.ext.findActivity
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.util.findConversation
import com.rentedex.imageselector.ImageSelector
import com.rentedex.lib_a9im.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class ImagePlugin(val icon: Any?) : Plugin {

    override fun onGetIcon(context: Context): Any {
        return icon ?: ColorDrawable()
    }

    override fun onGetTitle(context: Context): String {
        return context.resources.getString(R.string.rc_plugin_image)
    }

    override fun onClick(v: View, extension: ConversationExtension) {
        findActivity(v)?.requirePermission(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // Resolved before the selector opens; if it is null, every later send is skipped
            // silently by the safe calls.
            val operator = findConversation(v)
            ImageSelector.with(v)
                .sendText(getString(v, R.string.send))
                .start { datas, origin ->
                    GlobalScope.launch {
                        datas.forEach { path ->
                            if (FileTypeUtil.isVideo(path)) {
                                val pathA9 = if (path.startsWith("file://")) path else "file://" + path
                                val file = File(removeFileScheme(pathA9))
                                // Read before the duration lookup; File.length gives 0 for a
                                // missing file, so a missing file never trips the size limit.
                                val size = file.length()
                                val finalPathA9 = pathA9
                                FlowAble.create {
                                    val mmr = MediaMetadataRetriever()
                                    mmr.setDataSource(path)
                                    val extracted = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                                    // The duration is in milliseconds; missing metadata yields 0,
                                    // so in that case only the 314572800-byte size limit decides.
                                    extracted?.toLong() ?: 0L
                                }.observe(Dispatchers.Main) { duration ->
                                    // Videos longer than 5 minutes or larger than 300 MB are sent as plain files
                                    if (!(duration > 5 * 60 * 1000 || size > 300 * 1024 * 1024)) {
                                        operator?.send(Plugin.parseMedia(path, origin))?.observe()
                                    } else {
                                        operator?.send(FileMsg().apply {
                                            name = file.name
                                            this.size = file.length()
                                            type = FileTypeUtil.getTrueType(File(finalPathA9), file.name).lowercase()
                                            localPath = finalPathA9
                                        }, true)?.observe()
                                    }

                                }

                            } else {
                                // Images and other non-video files are sent without any size or
                                // duration check.
                                operator?.send(Plugin.parseMedia(path, origin))?.observe()
                            }
                        }
                    }
                }
        }
    }
}
