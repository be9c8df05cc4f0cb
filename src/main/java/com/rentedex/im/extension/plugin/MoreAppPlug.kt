/*
 * Adds a "More" entry that opens MoreAppListManagerFragment. It passes the conversation's target
 * id, chat type, a fixed "PLUS_MSG" type and the app list given to the constructor. When that
 * fragment returns RESULT_OK with a "params" string, the string is parsed into an app message and
 * sent to the same conversation.
 */
package com.rentedex.im.extension.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.ext.findFragment
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.MoreAppListManagerFragment
import com.rentedex.lib_db.entity.MessageExtApp

class MoreAppPlug(private val appList: ArrayList<MessageExtApp>) : Plugin {
    override fun onGetIcon(context: Context): Any {
        return getDrawableSafety(context, R.drawable.a9_more) ?: ColorDrawable()
    }

    override fun onGetTitle(context: Context): String {
        return context.getString(R.string.more)
    }

    override fun onClick(v: View, extension: ConversationExtension) {
        val operator = findConversation(v)
        val fragment = findFragment(v)
        // Only works when the view is hosted in an EventFragment; in any other host the click does
        // nothing.
        if (fragment is EventFragment) {
            // When no conversation is found, targetId and chatType are passed as null extras and
            // the result is never sent.
            val args = Intent().putExtra("targetId", operator?.targetId)
                .putExtra("chatType", operator?.type)
                .putExtra("type", "PLUS_MSG")
                .putExtra("appList", appList)
            PadBaseActivity.startForFragmentResult(fragment, MoreAppListManagerFragment::class.java, args) { ret, data ->
                data ?: return@startForFragmentResult
                // A null result intent or any result other than RESULT_OK sends nothing.
                if (ret == Activity.RESULT_OK) {
                    val msg = data.getStringExtra("params")
                    // A missing "params" extra is skipped; !== against null behaves the same as !=
                    // here.
                    if (msg !== null) operator?.send(Plugin.parseAppMsg(msg))?.observe()
                }
            }
        }
    }

    companion object
}
