/*
 * Handles the recent-pictures popup. A tap on an image opens the image selector preview with only
 * that path preselected. With RESULT_OK, each returned path is sent as a media message in the
 * current conversation. A touch instead switches the extension back to type 0 and toggles the
 * plugin panel. Both callbacks first cancel the job in the shared Ref if it is still active.
 */
package com.rentedex.im.extension

import android.app.Activity
import android.content.Intent
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.startForActivityResult
import com.rentedex.common.view.LatestPicturesPop
import com.rentedex.im.extension.plugin.Plugin
import com.rentedex.imageselector.ImageSelectorPreviewActivity
import com.rentedex.lib_a9im.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class LatestPicturesClickListener(
    private val job: Ref.ObjectRef<Job?>,
    private val extension: ConversationExtension,
    private val pair: Pair<*, *>
) :
    LatestPicturesPop.OnImageListener {
    override fun onClick(path: String) {
        // The job is read from the Ref when the click happens, so the holder may replace it in the
        // meantime; null means there is nothing to cancel.
        job.element?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        val intent = Intent(
            BaseApplication.instance.applicationContext,
            ImageSelectorPreviewActivity::class.java
        ).apply {
            putExtra("origin_checked", false)
            putExtra(
                "send_txt",
                BaseApplication.instance.applicationContext.resources.getString(R.string.send)
            )
            putExtra("show_origin", true)
            putExtra("picture_video_checked", false)
            putExtra("show_position", 0)
            putExtra("show_choose", false)
            // The cast requires pair.first to be a Long, which is passed on as last_create_time.
            putExtra("last_create_time", pair.first as Long)
            // The tapped path serves as both the preselected image and the default result list.
            putStringArrayListExtra("selected_image", arrayListOf(path))
            putStringArrayListExtra("result", arrayListOf(path))
        }
        extension.startForActivityResult(intent) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                // A missing or non-list result extra becomes an empty list, so nothing is sent.
                val result: ArrayList<String> =
                    data?.getSerializableExtra("result") as? ArrayList<String>
                        ?: arrayListOf()
                // The origin flag falls back to false when the intent or the extra is absent.
                val origin = data?.getBooleanExtra("origin", false) ?: false
                result.forEach {
                    // Each path goes out as its own message; with a null conversation, nothing is
                    // sent.
                    extension.conversation?.send(Plugin.parseMedia(it, origin))
                        ?.observe()
                }
            }
        }
    }

    override fun onTouch() {
        job.element?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        // Switching back to type 0 keeps the current canSend flag.
        extension.changeType(0, extension.canSend)
        extension.togglePlugin()
    }
}
