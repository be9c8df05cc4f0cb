/*
 * Opens a capability's mobile web page for one chat and gives the page a JSON context describing
 * that chat and the current user. `start` packs the capability, target id and chat type into the
 * intent. `onViewCreated` reads them back, builds the context, loads the page and then registers
 * two bridge events. `TeamWork.sendCardMessage` turns card data from the page into a message and
 * sends it to the stored conversation. `TeamWork.getTeamContext` hands the same context object
 * back to the page.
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
import com.rentedex.lib_db.entity.CapAbility
import com.rentedex.lib_db.entity.getCurrentUser
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage
import org.json.JSONObject

class MessageTaskWebFragment : FragmentWeb() {

    companion object {

        const val KEY_COMMAND = "COMMAND"
        const val KEY_CHAT_TYPE = "CHAT_TYPE"
        const val KEY_TARGET_ID = "TARGET_ID"
        const val KEY_APP_ID = "APP_ID"
        const val KEY_TYPE = "TYPE"
        private const val KEY_MSG = "MSG"

        private const val TYPE_MSG_EXT = "MSG_EXT"
        private const val TYPE_MSG_FUN = "MSG_FUN"
        private const val TYPE_CONFIG = "Config"

        /**
         * Opens this fragment through `PadBaseActivity` for a result; `callBack` receives the
         * result code and returned intent.
         */
        fun start(
            fragment: EventFragment,
            command: CapAbility,
            targetId: String,
            chatType: String,
            callBack: ((Int?, Intent?) -> Unit)
        ) {
            // The capability and the chat travel in the intent; onViewCreated hard-casts the
            // capability back, so starting without KEY_COMMAND throws there.
            val intent = Intent().apply {
                putExtra(KEY_COMMAND, command)
                putExtra(KEY_TARGET_ID, targetId)
                putExtra(KEY_CHAT_TYPE, chatType)
            }
            PadBaseActivity.startForFragmentResult(
                fragment,
                MessageTaskWebFragment::class.java,
                intent, callBack
            )
        }

    }

    /**
     * Filled from the intent in `onViewCreated`, then read again by the send-card handler whenever
     * the page fires it.
     */
    private var targetId: String? = null
    private var chatType: String? = null
    private var message: MessageContent? = null

    private var command: CapAbility? = null

    private var appId: String? = null
    private var type = TYPE_MSG_EXT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        intent?.apply {
            // A hard cast, so a missing or differently typed extra throws here before any context
            // is built.
            command = getSerializableExtra(KEY_COMMAND) as CapAbility
            targetId = getStringExtra(KEY_TARGET_ID)
            chatType = getStringExtra(KEY_CHAT_TYPE)
            val jsonObject = JSONObject()
            jsonObject.put("targetId", targetId)

            // The type is sent lowercased, and as an empty string when no chat type was passed.
            jsonObject.put("targetType", chatType?.lowercase() ?: "")
            // Both `!!` throw when the target id or chat type extra is absent, so this line needs
            // them.
            jsonObject.put("targetName", RongUtile.getTargetNameSync(targetId!!, chatType!!))

            // With no current user the value is null, and org.json's `put` with null removes the
            // key rather than storing null.
            jsonObject.put("userId", getCurrentUser()?.id)
            jsonObject.put("userName", getCurrentUser()?.i18nName)

            if (message is TextMessage) {
                jsonObject.put("message", JSONObject().run {
                    put("type", "text")
                    put("content", (message as TextMessage).content)
                })
            }

            // The page gets the capability's `mobileUrl`, or an empty string when there is none,
            // together with the serialized context.
            loadInside(
                StackPageInfo(
                    command?.mobileUrl ?: "", jsonObject.toString()
                )
            )

            // The card payload is re-serialized and parsed by `Plugin.parseAppMsg`; nothing is
            // sent unless both target id and chat type are non-null.
            webView?.onJsEvent("TeamWork.sendCardMessage") { data, _ ->
                //卡片发送消息
                targetId?.apply {
                    chatType?.apply {
                        ConversationOperator.getConversation(targetId!!, chatType!!).send(
                            Plugin.parseAppMsg(data.toJson())
                        ).observe()
                    }
                }
            }

            // Answers with the same object built above, so the page sees exactly the context it
            // was loaded with.
            webView?.onJsEvent("TeamWork.getTeamContext") { _, callbackBridgeHandler ->
                //获取当前团队信息
                callbackBridgeHandler.success(
                    jsonObject
                )
            }
        }
    }
}
