/*
 * Shows a schedule-management web page tied to one chat conversation, and answers two JavaScript
 * events from that page. `start` puts the chat type and target id into an Intent and hands it,
 * with the caller's callback, to `PadBaseActivity.startForFragmentResult`. `onViewCreated` reads
 * those extras back and maps the chat type to "single" or "group". It loads the group calendar
 * page with the target type and id as query parameters, then builds a context object and registers
 * the JS handlers that use it.
 */
package com.rentedex.lib_a9im.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.EventFragment
import com.rentedex.common.utils.toJson
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.extension.plugin.Plugin
import com.rentedex.lib_a9im.utile.RongUtile
import org.json.JSONObject

class ScheduleManageWebFragment: FragmentWeb() {

    companion object{
        const val CHAT_TYPE = "chatType"
        const val TARGET_ID = "targetId"

        /**
         * The extras are stored under `CHAT_TYPE` and `TARGET_ID`, which are the same keys
         * `onViewCreated` reads, so a caller only supplies the raw values here.
         */
        fun start(fragment: EventFragment, chatType: String, targetId: String, callBack: (Int?, Intent?) -> Unit) {
            val intent = Intent().putExtra(CHAT_TYPE, chatType).putExtra(TARGET_ID, targetId)
            PadBaseActivity.startForFragmentResult(fragment, ScheduleManageWebFragment::class.java, intent, callBack)
        }
    }

    private var chatType = ""
    private var targetId = ""
    private var targetType = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        intent?.let {
            chatType = it.getStringExtra(CHAT_TYPE) ?: ""
            targetId = it.getStringExtra(TARGET_ID) ?: ""

            // The check ignores case, so "Private" or "PRIVATE" gives "single". Any other value,
            // including an empty one, gives "group".
            targetType = if (chatType.lowercase() == "private") {
                "single"
            } else {
                "group"
            }
            loadInside(
                StackPageInfo(
                    "main-mobile/child-frame/schedulemanagement1879887445425932710-mobile/groupCalendar?chatType=$targetType&groupId=$targetId"
                )
            )
        }


        // This object is built once, after the intent block, so it holds the values read at view
        // creation. If there was no intent, targetId and targetType stay empty.
        val teamContext = JSONObject().apply {
            put("targetId", targetId)
            put("targetType", targetType)
            put(
                "targetName",
                RongUtile.getTargetNameSync(
                    targetId,
                    chatType
                )
            )
        }
        // A card is sent only when the params text and targetId are both non-empty. The
        // conversation is looked up with the raw chatType, not the mapped targetType.
        webView?.onJsEvent("TeamWork.sendCardMessage") { params, _ ->
            if (params.toString().isNotEmpty() && this@ScheduleManageWebFragment.targetId.isNotEmpty()) {
                ConversationOperator.getConversation(
                    this@ScheduleManageWebFragment.targetId,
                    chatType
                )
                    .send(Plugin.parseAppMsg(params.toJson()))
                    .observe()
            }
        }
        // Every request gets the same prebuilt `teamContext` back.
        webView?.onJsEvent("TeamWork.getTeamContext") { _, action ->
            action.success(
                teamContext
            )
        }

    }
}
