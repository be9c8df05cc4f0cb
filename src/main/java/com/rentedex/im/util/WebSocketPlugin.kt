/*
 * Gives web pages two bridge calls. One subscribes to WebSocket messages of a messageType through
 * A9MessageManager and returns a listener id; the other removes listeners by type and id.
 */
package com.rentedex.im.util

import com.rentedex.common.utils.toJSONObject
import com.rentedex.jsbridge.plugin.core.JSBridge
import org.json.JSONObject

class WebSocketPlugin : JSBridge() {
    override fun execFunctions(): Map<String, (String, JSBridge.CallbackContext) -> Unit> {
        return mapOf(
                "onWebSocketEvent" to ::handleWebSocketEvent,
                "clearWebSocketEvent" to ::clearWebSocketEvent,
        )
    }

    /**
     * WebSocket事件通知
     */
    private fun handleWebSocketEvent(params: String, callback: CallbackContext) {
        val json = params.toJSONObject()
        val messageType = json.optString("messageType")
        // Each message sent to this action reaches the page under "data" through the same
        // callback.
        val callbackAction = A9MessageManager.WebSocketAction {
            callback.success(JSONObject().put("data", JSONObject.wrap(it)), true)
        }

        //先把监听id返回给前端
        callback.success(JSONObject().put("uuId", callbackAction.id), true)
        //页面销毁时移除监听
        platform.fragment.doOnDestroy {
            // Uses the same type and id, so the listener is removed with the page even without
            // clearWebSocketEvent.
            A9MessageManager.clearMessageListeners(messageType, callbackAction.id)
        }

        //注册WebSocket消息监听
        A9MessageManager.addMessageListener(messageType, callbackAction)
    }

    private fun clearWebSocketEvent(params: String, callback: CallbackContext) {
        val json = params.toJSONObject()
        val messageType = json.optString("messageType")
        val uuid = json.optString("uuId")
        A9MessageManager.clearMessageListeners(messageType, uuid)
        callback.success()
    }
}
