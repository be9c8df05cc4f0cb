/*
 * Generic message envelope that pairs typed content with ids, sender, timing and status, and
 * converts to and from JSON and the Realm record. parse rebuilds an envelope from JSON and
 * resolves the content class through MsgParser by messageType. getRealmObj flattens it back and
 * stores the whole envelope, serialized, in msgStr. The companion's init points the
 * storeAndRefresh and refresh callbacks of ContentHandler at the matching extension functions,
 * after converting the Rong message. These hooks are set only once the companion is loaded.
 */
package com.rentedex.im.msg

import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.util.MsgParser
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_db.entityrealm.MsgRO
import io.rong.ContentHandler
import io.rong.imlib.model.Message
import java.io.Serializable
import org.json.JSONObject

class Msg<T : Content> : Serializable {

    lateinit var content: T

    var messageUId: String = ""
    var targetId: String = ""
    var senderUserId: String = ""
    var sentTime: Long = 0
    var sentStatus: Int = Message.SentStatus.SENT.value
    var status: String = ""

    var type: String = ""

    // Falls back to the msgType of the content's MsgTag and caches it
    var messageType: String = ""
        get() {
            // The isInitialized check keeps this getter from throwing before content is set. A
            // blank result is not cached, so the lookup runs again on the next read.
            if (field.isBlank() && this::content.isInitialized) {
                field = content.javaClass.getAnnotation(MsgTag::class.java)?.msgType ?: ""
            }
            return field
        }

    var storageId: String = ""

    var multiTarget: ArrayList<String>? = null

    @Transient
    var progress = 0

    /**
     * Two messages match if either the non-blank server uid or the non-blank local storage id is
     * the same. Two blank ids never count as a match.
     */
    fun equalTo(msg: Msg<out Content>): Boolean {
        return (messageUId.isNotBlank() && messageUId == msg.messageUId)
                || (storageId.isNotBlank() && storageId == msg.storageId)
    }

    fun getRealmObj(): MsgRO {
        val msgRO = MsgRO()

        msgRO.messageId = messageUId
        msgRO.sendTime = sentTime
        msgRO.messageType = messageType

        msgRO.readState = (content as? AppMsg)?.status.orEmpty()
        msgRO.identification = (content as? AppMsg)?.identification.orEmpty()

        messageType
        msgRO.msgStr = toJson()

        return msgRO
    }

    val sendByMe: Boolean
        get() = senderUserId == getCurrentUser()?.id

    /**
     * True for the user's own messages that have no server uid yet.
     */
    fun unSent() = messageUId.isBlank() && sendByMe

    companion object {

        init {
            ContentHandler.storeAndRefresh = {
                it.toMsgInfo().storeAndRefresh()
            }
            ContentHandler.refresh = {
                it.toMsgInfo().refresh()
            }
        }

        fun parse(s: String?): Msg<out Content>? {
            return parse(s?.toJSONObjectOrNull())
        }

        fun parse(json: JSONObject?): Msg<out Content>? {
            return json?.run {
                Msg<Content>().apply {
                    messageUId = json.optString("messageUId")
                    storageId = json.optString("storageId")

                    targetId = json.optString("targetId")

                    sentTime = json.optLong("sentTime")

                    senderUserId = json.optString("senderUserId")

                    type = json.optString("type")

                    // messageType must be set before content, because it selects the content class
                    // that MsgParser builds.
                    messageType = json.optString("messageType")
                    content = MsgParser.getContent(messageType, json.optString("content"))

                    status = json.optString("status")

                    // A missing sentStatus reads as 0 here, not as the SENT default.
                    sentStatus = json.optInt("sentStatus")

                    multiTarget = json.optString("multiTarget").toObj(ArrayList::class.java, false) as ArrayList<String>?
                }
            }
        }
    }

}
