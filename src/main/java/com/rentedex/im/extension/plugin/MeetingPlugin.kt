/*
 * After storage permissions are granted, starts a meeting from the view's activity, or from the
 * top activity if the view has none, then applies a bottom slide-in transition.
 */
package com.rentedex.im.extension.plugin

import android.Manifest
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.requirePermission
import com.rentedex.common.ext.findActivity
import com.rentedex.common.ext.findFragment
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.lib_a9im.R
import com.rentedex.lib_meeting.MeetingUtils

class MeetingPlugin : Plugin {
    override fun onGetIcon(context: Context): Any {
        // Falls back to an empty ColorDrawable when the drawable cannot be loaded.
        return getDrawableSafety(context, R.drawable.a9_video_chat) ?: ColorDrawable()
    }

    override fun onGetTitle(context: Context): String {
        return context.resources.getString(R.string.video_chat)
    }

    override fun onClick(v: View, extension: ConversationExtension) {
        findActivity(v)?.requirePermission(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            (findActivity(v) ?: (getTopActivity() ?: return@requirePermission)).also {
                // If no activity is found in either place, the permission callback returns early
                // and no meeting is created.
                MeetingUtils.createMeeting(it, "聊天")
                // The transition is applied only when the view sits in a fragment that is attached
                // to an activity.
                findFragment(v)?.activity?.overridePendingTransition(R.anim.bottom_move_in, R.anim.no_anima)
            }
        }
    }
}
