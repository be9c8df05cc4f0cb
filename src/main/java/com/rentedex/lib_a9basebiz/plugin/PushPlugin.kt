/*
 * Lets web pages read and change message notification settings through the JS bridge. Reading asks
 * IMKitRequest for four push keys, falls back to the locally stored "pushSet" JSON on error, and
 * turns newMessageRemind off before replying when system notifications or the "rc_notification_id"
 * channel are disabled. Writing may first send the user to the system notification settings, then
 * merges the request into the stored settings and sends only changed keys to the server. After
 * success it saves locally and copies the values to PushUtile and IMAction.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.rentedex.common.android.EventActivity
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.common.utils.FlowAble
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.lib_a9basebiz.util.IMAction
import com.rentedex.lib_db.entity.NewMsgSetData
import com.rentedex.lib_db.entity.PushSetData
import com.rentedex.lib_db.entity.setValue
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.push.entity.PushConfigParm
import com.rentedex.push.utiles.NotifierUtils
import com.rentedex.push.utiles.PushUtile
import io.rong.IMKitRequest

/**
 * 推送设置
 */
class PushPlugin : JSBridge() {

    /**
     * Maps each action name the page calls to its handler; params is the raw JSON string sent by
     * the page.
     */
    override fun execFunctions(): Map<String, Function2<String, CallbackContext, Unit>> {
        return mapOf(
            "setPushConfig" to { params, context -> handleSetPushConfig(params, context) },
            "getPushConfig" to { params, context -> handleGetPushConfig(params, context) }
        )
    }

    /**
     * 处理h5getPushConfig拿推送配置,获取的时候要获取系统权限
     */
    private fun handleGetPushConfig(p: String, context: CallbackContext) {
        IMKitRequest.getPushConfig(
            arrayListOf(
                "MOBILE_MUTE",
                "RECEIVE_NEW_MESSAGE",
                "VIEW_CONTENT",
                "MOBILE_RECEIVE_TIME"
            )
        ).errorResume {
            // On request failure the reply is built from stored settings, or defaults if none are
            // stored, so the page still gets an answer.
            val pushSet = DataManager.getString("pushSet").toObj(NewMsgSetData::class.java, false)
            pushSet ?: NewMsgSetData()
        }.observe {
            replyPushConfig(context, it)
        }
    }

    private fun handleSetPushConfig(p: String, context: CallbackContext) {
        val bools = getNotificationStates(platform.activity)
        val pushSet = p.toObj(NewMsgSetData::class.java, false)
        pushSet?.let {
            // bools[0] is the overall enabled flag from getNotificationStates, true only when the
            // app and channel both allow notifications.
            if (it.newMessageRemind && !bools[0]) {
                // After returning from system settings the state is read again, so
                // newMessageRemind saves what the user actually allowed, and the re-serialized
                // object is saved instead of p.
                NotifierUtils.gotoNotificationSetting(platform.activity) { _, _ ->
                    it.newMessageRemind = getNotificationStates(platform.activity)[0]
                    savePushConfig(it.toJson(), context)
                }
            } else {
                savePushConfig(p, context)
            }
        }
    }

    private fun replyPushConfig(context: CallbackContext, pushSet: NewMsgSetData) {
        val states = getNotificationStates(platform.activity)
        // Stored or server settings may say remind is on while the system blocks it; the reply
        // reports the effective state.
        if (!states[0]) {
            //android权限
            pushSet.newMessageRemind = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "rc_notification_id"
            val notificationManager =
                platform.activity.getSystemService(NotificationManager::class.java)
            val messageNotificationChannel =
                notificationManager.getNotificationChannel(channelId)
            // A missing channel gives null here, so only an explicitly blocked channel clears the
            // flag.
            if (messageNotificationChannel?.importance == NotificationManager.IMPORTANCE_NONE) {
                pushSet.newMessageRemind = false
            }
        }
        context.success(pushSet)
    }

    fun savePushConfig(p: String, context: CallbackContext) {
        // The request fields are merged onto the stored settings, so fields the page omits keep
        // their saved values.
        val pushSet = DataManager.getString("pushSet").toObj(NewMsgSetData::class.java, false) ?: NewMsgSetData()
        pushSet.setValue(p.toJSONObject())
        // Parsed again to get a separate object for comparison; null when nothing is stored, which
        // forces both flags to be sent.
        val oldSet = DataManager.getString("pushSet").toObj(NewMsgSetData::class.java, false)

        val params = arrayListOf<FlowAble<*>>()
        if (oldSet == null || pushSet.showPushContent != oldSet.showPushContent) {
            params.add(IMKitRequest.setPushConfig(PushSetData("VIEW_CONTENT", "${pushSet.showPushContent}")))
        }
        if (oldSet == null || pushSet.newMessageRemind != oldSet.newMessageRemind) {
            params.add(IMKitRequest.setPushConfig(PushSetData("RECEIVE_NEW_MESSAGE", "${pushSet.newMessageRemind}")))
        }
        // The time window is sent as one value, start and end joined by " — ".
        if (pushSet.startReceiveTime != oldSet?.startReceiveTime || pushSet.endReceiveTime != oldSet.endReceiveTime) {
            params.add(
                IMKitRequest.setPushConfig(
                    PushSetData(
                        "MOBILE_RECEIVE_TIME",
                        "${pushSet.startReceiveTime} — ${pushSet.endReceiveTime}"
                    )
                )
            )
        }
        // With no changed keys, settings are saved and answered without a server call.
        if (params.size > 0) {
            // FlowAble.all combines the requests; on a failure the page gets an error and the
            // local copy is not updated.
            FlowAble.all(params).catch {
                context.error()
            }.observe {
                DataManager.set("pushSet", pushSet.toJson())
                // Replies with the page's own request body, not the merged settings.
                context.success(p.toJSONObject())
                setPushConfigParm(pushSet, platform.activity)
            }
        } else {
            DataManager.set("pushSet", pushSet.toJson())
            context.success(p.toJSONObject())
            setPushConfigParm(pushSet, platform.activity)
        }
    }

    companion object {
        /**
         * 获取通知权限
         * @param context 上下文
         * @return 通知权限,第0个表示全部权限,第1个为sound权限，第2个为vibration权限【vibration权限仅限Android8.0及以上】
         */
        fun getNotificationStates(context: EventActivity): Array<Boolean> {
            val isOpened: Boolean
            val soundState: Boolean
            val vibrateState: Boolean
            val manager = NotificationManagerCompat.from(context)
            val areNotificationsEnabled = manager.areNotificationsEnabled()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = manager.getNotificationChannel("rc_notification_id")
                soundState = channel?.sound != null
                vibrateState = channel?.shouldVibrate() == true
                // Importance 0 (none) or a missing channel counts as disabled even when app
                // notifications are on.
                isOpened = areNotificationsEnabled && (channel?.importance ?: 0) > 0
            } else {
                isOpened = areNotificationsEnabled
                // Before Android 8.0 there are no channels, so sound and vibration are reported as
                // enabled.
                soundState = true
                vibrateState = true
            }
            return arrayOf(isOpened, soundState, vibrateState)
        }

        /**
         * Copies the settings into the push parameter object, resets PushUtile's push parameters,
         * and passes the same settings to IMAction.
         */
        fun setPushConfigParm(s: NewMsgSetData, activity: Context) {
            val parm = PushUtile.getPushTipParm(activity) ?: PushConfigParm()
            parm?.newMessageRemind = s.newMessageRemind
            parm?.showPushContent = s.showPushContent
            parm?.soundRemind = s.soundRemind
            parm?.vibrationRemind = s.vibrationRemind
            parm?.voiceAndVideoRemind = s.voiceAndVideoRemind
            parm?.startReceiveTime = s.startReceiveTime
            parm?.endReceiveTime = s.endReceiveTime
            PushUtile.resetPushParm()
            IMAction.getInstance()?.setPushConfigParm(s)
        }
    }
}
