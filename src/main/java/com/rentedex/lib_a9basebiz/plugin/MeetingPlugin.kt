/*
 * Bridges three JavaScript calls to native meeting screens. execFunctions maps each call name to a
 * lambda that passes this plugin, the raw params string and the callback to a companion helper.
 * Each helper hands the plugin's hosting fragment to a hook stored in a companion var. The host
 * app has to assign these hooks before the calls arrive; a hook left null is skipped without
 * error. Because the hooks live in the companion object, every MeetingPlugin instance shares the
 * same three.
 */
package com.rentedex.lib_a9basebiz.plugin

import com.rentedex.common.android.EventFragment
import com.rentedex.common.utils.toJSONObject
import com.rentedex.jsbridge.plugin.core.JSBridge

/**
 * 会议注册
 */
class MeetingPlugin : JSBridge() {

    companion object {

        /**
         * Receives the fragment plus conference id, password and host URL. Each string is "" when
         * its key is absent from the params.
         */
        var joinMeetingAction: ((fragment: EventFragment, confId: String, pwd: String, serverUrl: String) -> Unit)? =
            null
        var showJoinMeeting: ((fragment: EventFragment) -> Unit)? = null
        var showCreateMeeting: ((fragment: EventFragment) -> Unit)? = null

        private fun joinMeeting(
            plugin: MeetingPlugin,
            params: String,
            callback: JSBridge.CallbackContext
        ) {
            // The params string is parsed once per field, so three parses happen for each
            // joinMeetingByConfId call.
            val confId = params.toJSONObject().optString("confId")
            val pwd = params.toJSONObject().optString("password")
            val serverUrl = params.toJSONObject().optString("hostURL")
            joinMeetingAction?.invoke(plugin.platform.fragment, confId, pwd, serverUrl)
            // Success is reported even when joinMeetingAction is null and nothing was opened.
            callback.success()
        }

        private fun invokeShowJoinMeeting(
            plugin: MeetingPlugin,
            params: String,
            callback: JSBridge.CallbackContext,
        ) {
            // The callback is never completed here, and params are ignored.
            showJoinMeeting?.invoke(plugin.platform.fragment)
        }

        private fun invokeShowCreateMeeting(
            plugin: MeetingPlugin,
            params: String,
            callback: JSBridge.CallbackContext,
        ) {
            showCreateMeeting?.invoke(plugin.platform.fragment)
        }
    }

    override fun execFunctions(): Map<String, (String, JSBridge.CallbackContext) -> Unit> {
        return mapOf(
            "joinMeetingByConfId" to { params: String, callback: JSBridge.CallbackContext ->
                joinMeeting(this, params, callback)
            },
            "showJoinMeeting" to { params: String, callback: JSBridge.CallbackContext ->
                invokeShowJoinMeeting(this, params, callback)
            },
            "showCreateMeeting" to { params: String, callback: JSBridge.CallbackContext ->
                invokeShowCreateMeeting(this, params, callback)
            },
        )
    }
}
