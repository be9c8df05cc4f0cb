/*
 * Exposes chat actions to the JS bridge. execFunctions maps each action name to a companion
 * handler. Each handler parses the JSON params string, checks hasRong(), and forwards the work to
 * a nullable hook stored in a companion property. The hooks are assigned from outside this class,
 * so the plugin only validates and relays. Most handlers report success right after invoking the
 * hook, while search and getGroupChat wait to report success until the hook calls back with a
 * string.
 */
package com.rentedex.lib_a9basebiz.plugin

import com.rentedex.a9common.utils.hasRong
import com.rentedex.common.android.EventFragment
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.toJSONObject
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_view_style.view.toast.toast
import org.json.JSONObject

class ChatPlugin : JSBridge() {
    /**
     * Handlers that need the current page receive this plugin so they can reach platform.fragment
     * or platform.activity; startGroupChat, jumpToMessage and getGroupChat work from params alone.
     */
    override fun execFunctions() =
        mapOf<String, (String, CallbackContext) -> Unit>(
            Pair("startChat") { params, callback -> startChat(this, params, callback) },
            Pair("startGroupChat") { params, callback -> startGroupChat(params, callback) },
            Pair("openGroupChatList") { params, callback -> openGroupChatList(this, params, callback) },
            Pair("loadMessageApp") { params, callback -> loadMessageApp(this, params, callback) },
            Pair("showChooseToStartChat") { params, callback ->
                showChooseToStartChat(this, params, callback)
            },
            Pair("search") { params, callback -> search(this, params, callback) },
            Pair("jumpToMessage") { params, callback -> jumpToMessage(params, callback) },
            Pair("getGroupChat") { params, callback -> getGroupChat(params, callback) }
        )

    companion object {
        // Receives userId and userName; when this hook is null the call is skipped, but success is
        // still reported.
        var startPrivateChat: ((String, String) -> Unit)? = null
        var startGroupChat: ((String, String) -> Unit)? = null
        var startMyGroupList: ((EventFragment) -> Unit)? = null
        var loadMessageApp: ((EventFragment) -> Unit)? = null
        var createChatAction: ((EventFragment) -> Unit)? = null
        var jumpToMessageAction: ((String) -> Unit)? = null

        /**
         *  搜索动作：参数为当前页面、查找参数和查找回调
         */
        var searchAction: ((EventFragment, JSONObject, (String) -> Unit) -> Unit)? = null
        // The hook receives a single-string consumer, and the chosen group reaches JS only when
        // that consumer is invoked; if the hook is null the callback gets neither success nor
        // error.
        var groupChatAction: (((String) -> Unit) -> Unit)? = null

        private fun startChat(plugin: ChatPlugin, params: String, callback: CallbackContext) {
            val jsonObj = params.toJSONObject()
            val userId = jsonObj.optString("userId")
            val userName = jsonObj.optString("userName")
            // The userId check runs before hasRong(), so missing ids get this specific error even
            // when hasRong() is false; for example {"userName":"A"} yields "params error,no
            // userId!".
            if (userId.blankAsNull() == null) {
                callback.error("params error,no userId!")
                return
            }
            if (!hasRong()) {
                toast("暂未配置IM插件，无法发起聊天")
                callback.error("")
                return
            }
            // The hook is posted to the UI thread, so the success below is sent before the hook
            // has run.
            plugin.platform.activity.runOnUiThread {
                startPrivateChat?.invoke(userId, userName)
            }
            callback.success()
        }

        private fun startGroupChat(params: String, callback: CallbackContext) {
            val jsonObj = params.toJSONObject()
            val groupId = jsonObj.optString("groupId")
            val groupName = jsonObj.optString("groupName")
            if (groupId.blankAsNull() == null) {
                callback.error("params error,no groupId!")
                return
            }
            if (!hasRong()) {
                toast("暂未配置IM插件，无法发起聊天")
                callback.error("")
                return
            }
            // Unlike startChat, this hook runs on whatever thread called the handler.
            startGroupChat?.invoke(groupId, groupName)
            callback.success()
        }


        /**
         * 加载信息提醒
         */
        private fun loadMessageApp(plugin: ChatPlugin, params: String, callback: CallbackContext) {
            if (!hasRong()) {
                toast("暂未配置IM插件，无法发起聊天")
                callback.error("")
                return
            }
            loadMessageApp?.invoke(plugin.platform.fragment)
            callback.success()
        }

        /**
         * 弹出选择框发起选择
         */
        private fun showChooseToStartChat(
            plugin: ChatPlugin, params: String, callback:
            CallbackContext
        ) {
            if (!hasRong()) {
                toast("暂未配置IM插件，无法发起聊天")
                callback.error("")
                return
            }
            createChatAction?.invoke(plugin.platform.fragment)
            callback.success()
        }

        /**
         * 搜索，结果通过回调返回
         */
        private fun search(plugin: ChatPlugin, params: String, callback: CallbackContext) {
            // Here the message goes into the error callback itself instead of a toast followed by
            // an empty error.
            if (!hasRong()) {
                callback.error("暂未配置IM插件，无法发起聊天")
                return
            }
            val jsonObject = params.toJSONObject()
            // Success is sent only from inside the consumer, once for each time the hook calls it;
            // a null searchAction leaves the callback unanswered.
            searchAction?.invoke(plugin.platform.fragment, jsonObject) {
                callback.success(it)
            }
        }

        /**
         * 跳转到某条消息
         */
        private fun jumpToMessage(params: String, callback: CallbackContext) {
            if (!hasRong()) {
                toast("暂未配置IM插件，无法发起聊天")
                callback.error("")
                return
            }
            val paramsJson = params.toJSONObject()

            // optString returns an empty string when "message" is absent, and that value is still
            // passed to the hook.
            jumpToMessageAction?.invoke(paramsJson.optString("message"))
            callback.success()
        }

        private fun openGroupChatList(plugin: ChatPlugin, params: String, callback: CallbackContext) {
            if (!hasRong()) {
                toast("暂未配置IM插件，无法发起聊天")
                callback.error("")
                return
            }
            startMyGroupList?.invoke(plugin.platform.fragment)
            callback.success()
        }


        /**
         * 获取讨论组
         */
        private fun getGroupChat(params: String, callback: CallbackContext) {
            if (!hasRong()) {
                toast("暂未配置IM插件，无法发起聊天")
                callback.error("")
                return
            }
            groupChatAction?.invoke { selectedGroup ->
                callback.success(selectedGroup)
            }
        }
    }

}
