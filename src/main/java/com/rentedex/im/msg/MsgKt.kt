/*
 * Extension functions that link Rong messages, the envelope and Realm conversation records.
 * toMsgInfo builds an envelope from a Rong message. store writes to Realm for type "a9" and
 * otherwise rewrites the Rong message content through IPC. refresh posts a RefreshEvent to the
 * conversation found by targetId and type. The ConversationRO helpers keep the latest message as
 * JSON in messageStr and derive timestamps from it.
 */
@file:JvmName("MsgKt")

package com.rentedex.im.msg

import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.conversation.RongConversationOperator
import com.rentedex.im.event.RefreshEvent
import com.rentedex.im.util.MsgParser
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.save
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_db.entityrealm.MsgRO
import io.rong.extensions.RongIpcUtil
import io.rong.imlib.MessageTag
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

fun Message.toMsgInfo(withoutMsg: Boolean = false): Msg<out Content> {
    val message = this
    return Msg<Content>().apply {
        messageUId = message.uId ?: ""
        senderUserId = message.senderUserId ?: ""
        type = message.conversationType.name.lowercase()
        targetId = message.targetId ?: ""
        sentTime = message.sentTime
        // A null sent status falls back to the raw value 30.
        sentStatus = message.sentStatus?.value ?: 30
        storageId = "${message.messageId}"

        val objectName = message.objectName
        val t = (if (objectName == null) {
            message.content.javaClass.getAnnotation(MessageTag::class.java)?.value ?: ""
        } else {
            objectName
        })

        // Unless withoutMsg is set, a non-blank extra is used as the content JSON; otherwise the
        // encoded content bytes are decoded as UTF-8.
        val json = if (!withoutMsg) {
            message.extra?.takeIf {
                !it.isBlank()
            }
        } else {
            null
        } ?: String(message.content.encode(), Charsets.UTF_8)

        // When the extra has a non-blank objectName, it overrides t, which is taken from the Rong
        // objectName or the MessageTag value.
        val json1 = if (!withoutMsg) {
            message.extra?.takeIf {
                !it.isBlank()
            }?.toJSONObject()?.optString("objectName")
        } else
            null

        val contentType = json1?.blankAsNull() ?: t
        content = MsgParser.getContent(contentType, json)
        RongUtile.setExtraName(message.sentTime, content)
    }
}

fun Msg<out Content>.refresh() {
    ConversationOperator.getConversation(targetId, type).event(RefreshEvent(this))
}

fun Msg<out Content>.storeAndRefresh() {
    store()

    refresh()
}

fun Msg<out Content>.store() {
    // Type "a9" conversations are saved in Realm under a config built from target and type; all
    // other types go through Rong.
    if (type == "a9") {
        getRealmObj().save(MsgRO.getConfig(targetId, type))
    } else {
        // Nothing is written when the lookup by uid returns no message.
        toMessage().observe { message ->
            if (message != null) {
                message.content = RongConversationOperator.getMessageContent(content)
                message.objectName = messageType
                RongIpcUtil.setMessageContent(message)
            }
        }
    }
}

fun Msg<out Content>.toMessage(): FlowAble<Message> {
    return FlowAble.createAsync {
        RongIMClient.getInstance().getMessageByUid(messageUId, object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(message: Message?) {
                it.nextInternal(message)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                it.error(Exception(errorCode?.message))
            }
        })
    }
}

fun ConversationRO.updateLatestMsg(action: Msg<Content>.() -> Any) {
    // The action's result replaces the new envelope only if the result is itself a Msg; otherwise
    // the envelope the action changed is kept. Reading messageType first caches the tag type so
    // that it ends up in the JSON.
    Msg<Content>().let { action(it) as? Msg<Content> ?: it }.also {
        it.messageType

        this.messageStr = it.toJson()
    }
}

fun ConversationRO.getTimestamp(): Long {
    // A positive topTimeMillis wins; zero or a negative value falls back to the time of the latest
    // message.
    return if (topTimeMillis <= 0) {
        getLatestMsg().sentTime
    } else {
        topTimeMillis
    }
}

fun ConversationRO.getTopTimestamp(): Long {
    // Takes the later of clearTime and the latest message time; for example, 500 and 300 give 500.
    return clearTime.coerceAtLeast(getLatestMsg().sentTime)
}

fun ConversationRO.getLatestMsg(): Msg<out Content> {
    return (Msg.parse(messageStr) ?: Msg<Content>().also {
        it.content = BlankMsg()
        it.sentTime = 0
        it.messageType
    }).also {
        // Any BlankMsg latest message, whether parsed or the default, reports a time of 0.
        if (it.content is BlankMsg) {
            it.sentTime = 0
        }
    }
}

val ConversationRO.latestMsg: Msg<out Content>
    @JvmName("latestMsg") get() = getLatestMsg()

fun ConversationRO.hide() {
    messageStr = ""
}

fun MsgRO.getMsg(): Msg<out Content> {
    // The Realm read state overrides the status stored in the JSON. JSON that cannot be parsed
    // yields an empty envelope with content left uninitialized.
    return Msg.parse(msgStr)?.also {
        (it.content as? AppMsg)?.status = readState
    } ?: Msg<Content>()
}
