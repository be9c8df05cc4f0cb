/*
 * Opens a list of message extension apps for one message and, if the chosen app hands back a
 * result, sends the app message it describes into the conversation. The click resolves the
 * conversation and the hosting EventFragment, packs the message and app list into an Intent, and
 * starts MoreAppListManagerFragment for result. The companion's result handler does the sending.
 */
package com.rentedex.im.rightOperator

import android.app.Activity
import android.content.Intent
import android.view.View
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.getString
import com.rentedex.common.ext.findFragment
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.extension.plugin.Plugin
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.MoreAppListManagerFragment
import com.rentedex.lib_db.entity.MessageExtApp
import java.util.ArrayList

/**
 * 快捷助手
 *
 */
class MoreAction(private val messageExtApps: ArrayList<MessageExtApp>) : Action {
    override fun getIcon(v: View): Any {
        return R.drawable.ic_msg_more
    }

    override fun getTitle(v: View): String {
        return v.getString(R.string.app_string_more)
    }

    override fun onClick(v: View, msg: Msg<out Content>) {
        val conversation = v.findConversation()
        // Returns silently, starting nothing, when the view has no fragment or that fragment is
        // not an EventFragment.
        val fragment = (v.findFragment() ?: return) as? EventFragment ?: return
        // The "type" extra is fixed to "QUICK_MSG", the same capability type that
        // TaskMessageAction filters on.
        val intent = Intent().putExtra("targetId", msg.targetId)
                .putExtra("chatType", msg.type)
                .putExtra("message", msg.content)
                .putExtra("type", "QUICK_MSG")
                .putExtra("appList", messageExtApps)
        PadBaseActivity.startForFragmentResult(fragment,
                MoreAppListManagerFragment::class.java,
                intent) { resultCode, data ->
            sendAppMessageResult(conversation, resultCode, data)
        }
    }


    //发送应用消息
    private companion object {
        private fun sendAppMessageResult(
                conversation: ConversationOperator?,
                resultCode: Int, data: Intent?
        ) {
            // Only RESULT_OK with a "params" string leads to a send. A cancelled result, missing
            // data or a null conversation sends nothing.
            if (resultCode != Activity.RESULT_OK) return
            val params = data?.getStringExtra("params") ?: return
            conversation?.send(
                    Plugin.parseAppMsg(params)
            )?.observe()
        }
    }
}
