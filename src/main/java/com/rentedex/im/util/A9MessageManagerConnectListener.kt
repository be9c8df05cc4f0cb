/*
 * Reacts to the IM WebSocket's lifecycle events and server pushes, and keeps connection state in
 * A9MessageManager. Closing, closed and failure events each ask A9MessageManager to schedule a
 * reconnect, and every received frame resets reconnectAttempts to zero. onOpen marks the link
 * connected, restarts a 30-second heartbeat, records lastConnectTime, feeds a synthetic
 * section-reload push through its own text handler and refreshes the conversation list. The text
 * handler parses each message as a JSON map and branches on its "operate" value. It then hands the
 * "data" field to every listener registered in messageListeners for that operate.
 */
package com.rentedex.im.util

import com.google.gson.JsonParser
import com.rentedex.common.android.topActivity
import com.rentedex.common.log.logD
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.common.utils.forEach
import com.rentedex.common.utils.interval
import com.rentedex.common.utils.toJSONArray
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.common.utils.tryCatch
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.conversation.IMConnect
import com.rentedex.jsbridge.plugin.core.CoreBridge
import com.rentedex.lib_a9basebiz.plugin.PushPlugin
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.utile.OnlineDevUtil
import com.rentedex.lib_db.entity.NewMsgSetData
import com.rentedex.lib_db.entity.PushSetData
import com.rentedex.lib_db.entity.setValue
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_http.HttpRequest

import java.util.ArrayList
import java.util.HashMap

import kotlin.collections.mapOf

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.toLongOrDefault

import okio.ByteString

import org.json.JSONObject

class A9MessageManagerConnectListener : WebSocketListener() {
    /**
     * A close that goes through onClosing and then onClosed calls scheduleReconnect from both
     * callbacks.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        logD("socket", action = { describeClosed(code, reason) })
        A9MessageManager.scheduleReconnect()

    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        logD("socket", action = { describeClosing(code, reason) })
        A9MessageManager.scheduleReconnect()

    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        logD("socket", action = { describeFailure(t, response) })
        A9MessageManager.scheduleReconnect()

    }

    /**
     * Binary frames are only logged, but they still reset reconnectAttempts because any received
     * frame shows the link is alive.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        A9MessageManager.reconnectAttempts = 0
        logD("socket", action = { describeBinaryMessage(bytes) })

    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        logD("socket", action = { describeOpen(response) })
        A9MessageManager.connected.set(true)
        // Cancelling the previous heartbeat before assigning a new one keeps a reopened socket
        // from running two heartbeats.
        A9MessageManager.pingJob?.cancel()
        A9MessageManager.lastConnectTime = System.currentTimeMillis()
        // Every 30000 ms this sends an ack heartbeat. OkHttp's send returns false when the frame
        // can't be enqueued because the socket is closing or closed or the queue is full, and that
        // stops the heartbeat and schedules a reconnect. handleClockAction runs on every tick
        // either way.
        A9MessageManager.pingJob = interval(
            t = 30000,
            action = {
                logD(action = { businessKeyTag() })
                if (!webSocket.send("""{"businessKey":"ack-business-service"}""")) {
                    A9MessageManager.pingJob?.cancel()
                    A9MessageManager.scheduleReconnect()
                }
                A9MessageManager.handleClockAction?.invoke()
                false
            }
        )
        // Because this goes through the text handler, it also resets reconnectAttempts and is
        // dropped when manualClose is set. Otherwise it reaches listeners registered for
        // AFFAIR_SECTION_RELOAD as if the server had sent it.
        onMessage(webSocket, mapOf("operate" to "AFFAIR_SECTION_RELOAD").toJson())
        IMConnect.refreshConversationList(true)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        A9MessageManager.reconnectAttempts = 0
        logD("socket", action = { describeTextMessage(text) })
        // reconnectAttempts is already reset for messages dropped here. manualClose is set by the
        // kick-offline branch below.
        if (A9MessageManager.manualClose.get()) return
        // Any exception inside, such as valueOf on an unknown terminal, ends handling of this
        // message, so the listener dispatch at the end is skipped too.
        tryCatch {

            val result = text.toObj(HashMap::class.java, false)
            val operate = result?.get("operate") //推送消息的事件类型

            if (operate == "other-offline-message") {
                val data = result?.get("data") as? Map<*, *>
                // A missing terminal becomes "", which valueOf rejects with an exception that
                // tryCatch catches.
                val platform = data?.get("terminal") as String? ?: ""
                val platformEnum = OnlineDevUtil.PLATFORM.valueOf(platform)
                OnlineDevUtil.setOnlineDev(platformEnum, false)
            }
            else if (operate == "kick-offline" || operate == "extrusion-offline") {
                // 连接建立后 5 秒内收到的下线推送不处理
                if (System.currentTimeMillis() - A9MessageManager.lastConnectTime < 5_000L) {
                    logD(action = { kickOfflineIgnoredMessage(result) })
                    return@tryCatch
                }
                // This is set before the token-invalid handler runs, so every later text message
                // is dropped at the manualClose check above.
                A9MessageManager.manualClose.set(true)

                logD(action = { kickOfflineMessage(result) })
                // When handleTokenInvalid is null nothing more happens. Otherwise its second
                // argument is the server's data.msg, or "" when that is missing.
                HttpRequest.handleTokenInvalid?.invoke("", run {
                    val data = result?.get("data") as? Map<*, *>
                    data?.get("msg") as String? ?: ""
                })
            } else if (operate == "other-online-message") {
                val data = result?.get("data") as? Map<*, *>
                val platform = data?.get("terminal") as String? ?: ""
                val platformEnum = OnlineDevUtil.PLATFORM.valueOf(platform)
                OnlineDevUtil.setOnlineDev(platformEnum, true)
            }
            //IM消息在这里处理
            else if (operate == "common-message") {
                // Collects messageSourceCode plus every classificationList entry, and each code
                // gets its own parsed message and conversation, so one push can update several
                // conversations. Example: source "A" with list ["B","C"] yields three onNewMessage
                // calls.
                val codeList = arrayListOf<String>()
                (result?.get("data") as? Map<*, *>)?.apply {
                    get("messageSourceCode")?.let { codeList.add(it.toString()) }
                    // When the key is missing, toString gives "null", which parses to a JSON null.
                    // asJsonArray then throws, and the catch keeps only messageSourceCode.
                    val listStr = get("classificationList").toString()
                    try {
                        val array = JsonParser().parse(listStr).asJsonArray
                        val listType = array.map { json ->
                            json.toObjOrThrow(String::class.java)
                        } as ArrayList<String>
                        codeList.addAll(listType)
                    } catch (e: Exception) {
                        // classificationList 无法解析时忽略
                    }
                }
                codeList.forEach {
                    val message = A9MessageManager.parseA9Message(it, result?.get("data") as? Map<String, Any?>)
                    val conversation = ConversationOperator.getConversation(message)
                    conversation.onNewMessage(message)
                }
                // A source-list refresh in flight sets the counts it read before or after this message: a refresh after it has the last word.
                A9MessageManager.pushedMessages.incrementAndGet()
                IMConnect.refreshConversationList()
            } else if (operate == "modify-avatar") {
                // Forwards the raw data, wrapped as {"data": ...}, to the cross-bridge
                // "updateAvatar" event.
                CoreBridge.sendCrossEvent(
                    "updateAvatar",
                    JSONObject().apply { put("data", result?.get("data")) }
                )

            } else if (operate == "ONLINE_INFO") {
                //更新所有在线状态
                val data = result?.get("data") as? Map<*, *>
                data?.also {
                    OnlineDevUtil.setOnlineDev(it as Map<String, Boolean>)
                }
            } else if (operate == "SET_TYPE") {

                // data is serialized back to JSON and read as an array. optString returns "" for a
                // missing setValue, so blank and missing values are both skipped. Example:
                // [{setType:a,setValue:""},{setType:b,setValue:"1"}] yields one PushSetData(b, 1).
                val json = result?.get("data").toJson().toJSONArray()
                val newPushDatas = ArrayList<PushSetData>()
                json.forEach<JSONObject> {
                    val value = it.optString("setValue").blankOrNullStrAsNull()
                    if (value != null) {
                        newPushDatas.add(PushSetData(setType = it.optString("setType"), setValue = value))
                    }
                }
                if (newPushDatas.size > 0) {
                    // Without a foreground activity the new settings are neither saved nor
                    // applied.
                    val activity = topActivity
                    if (activity != null) {
                        // Merges the pushed values into the stored "pushSet", or into a new
                        // NewMsgSetData when toObj returns null. It then saves the result and
                        // passes it to PushPlugin.
                        var pushSetting =
                            DataManager.getString("pushSet").toObj(NewMsgSetData::class.java, false)
                                ?: NewMsgSetData()
                        pushSetting.setValue(newPushDatas)
                        DataManager.set("pushSet", pushSetting.toJson())
                        PushPlugin.setPushConfigParm(pushSetting, activity)
                    }
                }
            } else if (operate == "app-mention-message") {
                IMRequests.selectUserNotification(result?.get("data").toString()).observe()
            } else if (operate == "rcloud-mention-message") {
                val data = result?.get("data") as? Map<*, *>
                data?.also {
                    // toBoolean is true only for "true" in any letter case, so a missing value
                    // ("null") counts as false.
                    val expired = it["expired"].toString().toBoolean()
                    // Falls back to the current time when the value is missing or not a number.
                    val expiredTimestamp =
                        it["expiredTimestamp"].toString().toLongOrDefault(System.currentTimeMillis())
                    // Other keys in the stored ucSetting are kept, and only the two expiry fields
                    // are overwritten.
                    val ucSetting = DataManager.getString("ucSetting").toJSONObject()
                    ucSetting.put("expired", expired)
                    ucSetting.put("expiredTimestamp", expiredTimestamp)
                    DataManager.set("ucSetting",ucSetting.toJson())
                }
            }

            //业务消息回调
            A9MessageManager.messageListeners[operate]?.forEach {
                it.action.invoke(result?.get("data") ?: "")
            }
        }

    }

    companion object {
        // 心跳发送日志
        private val businessKeyTag: () -> String = { "socket:businessKey" }

// 服务器文本消息日志
        private val describeTextMessage: (String) -> String = { "onMessage:$it" }

// 服务器二进制消息日志
        private val describeBinaryMessage: (ByteString) -> String = { "onMessageB:$it" }

// 连接关闭日志
        private val describeClosing: (Int, String) -> String = { code, reason -> "onClosing:$code$reason" }

// 连接最终关闭日志
        private val describeClosed: (Int, String) -> String = { code, reason -> "onClosed:$code$reason" }

// 连接建立日志
        private val describeOpen: (Response) -> String = { response -> "onOpen$response" }

// 连接异常日志
        private val describeFailure: (Throwable, Response?) -> String =
            { throwable, response -> "onFailure:$throwable$response" }

// kick-offline 被忽略日志
        private val kickOfflineIgnoredMessage: (HashMap<*, *>?) -> String = { result ->
            val data = result?.get("data") as? Map<*, *>
            val msg = data?.get("msg") as String? ?: ""
            "kick-offline,extrusion-offline:$msg" + "推送过期,但在忽略区间内"
        }

// kick-offline 主体日志
        private val kickOfflineMessage: (HashMap<*, *>?) -> String = { result ->
            val data = result?.get("data") as? Map<*, *>
            val msg = data?.get("msg") as String? ?: ""
            "kick-offline,extrusion-offline:$msg" + "推送过期"
        }
    }

}
