/*
 * Holds push state shared across the push module: the stored device tokens, a lazily loaded
 * PushConfigParm, the registered PushContext and a global mute flag. Tokens live in the
 * "pushToken" SharedPreferences, keyed by push type, and setPushToken notifies onTokenListener
 * after each write. The need* methods combine these settings to decide whether a notification is
 * shown, sounds or vibrates. clean and resetPushParm drop the cached config so the next read
 * reloads it.
 */
package com.rentedex.push.utiles

import android.content.Context

import com.rentedex.common.android.BaseApplication
import com.rentedex.common.log.LogUtils
import com.rentedex.push.PushContext
import com.rentedex.push.entity.PushConfigParm

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object PushUtile {
    interface OnTokenListener{
        fun onTokenArrival()
    }

    /**
     * 清空缓存的推送配置
     */
    @JvmStatic
    fun clean(){
        pushConfigParm = null
    }

    /**
     * 清除本地存储的Token
     */
    @JvmStatic
    fun cleanPushToken(){
        val context = BaseApplication.getInstance().applicationContext
        // Clears every stored token, for all push types, not only the caller's.
        context.getSharedPreferences("pushToken", Context.MODE_PRIVATE).edit().clear()
            .apply()
    }

    var pushContext: PushContext? = null

    var pushConfigParm: PushConfigParm? = null
        private set

    /**
     * 获取推送配置参数实体
     * @param context 上下文
     */
    @JvmStatic
    fun getPushTipParm(context: Context): PushConfigParm? {
        // The config is created and loaded on first use, or again after clean or resetPushParm set
        // the cache to null.
        if (pushConfigParm == null) {
            pushConfigParm = PushConfigParm()
            pushConfigParm!!.loadConfigToSharee(context)
        }
        return pushConfigParm
    }

    /**
     * 获取本地存储的Token
     */
    @JvmStatic
    fun getPushToken(pushType: String): String {
        val context = BaseApplication.getInstance().applicationContext
        return context.getSharedPreferences("pushToken", Context.MODE_PRIVATE).getString(pushType,"") ?: ""
    }

    @JvmStatic
    fun isShowDetail(context: Context): Boolean {
        val pushTipParm = getPushTipParm(context)
        if (pushTipParm != null && pushTipParm.isShowPushContent) return true
        return false
    }

    var isMute = false

    /**
     * 是否需要发出系统状态通知栏通知
     */
    @JvmStatic
    fun needSendNotifacaton(context: Context, type: String, options: Map<String, Any?>): Boolean {
        var isNeedNotifaction = false
        // With no registered PushContext the result stays false, so no notification is shown.
        pushContext?.let {
            isNeedNotifaction = it.needSendNotifacation(context, options)
        }
        if (!isNeedNotifaction) return false
        val pushTipParm = getPushTipParm(context)
        if (!pushTipParm!!.isNewMessageRemind) {
            LogUtils.d("", "消息设置不接收，不提示消息")
            return false
        }
        val startTime = pushTipParm.startReceiveTime
        val endTime = pushTipParm.endReceiveTime
        // The time window and the type filter apply only when both times are non-blank. A null or
        // blank start, or a null end, falls through to true, and a blank end returns true at once.
        if (startTime != null) {
            if ("" != startTime.trim { it <= ' ' } && endTime != null) {
                if ("" == endTime.trim { it <= ' ' }) return true
                val isCurrTimeForTime = conditionCurrTime(startTime, endTime)
                if (!isCurrTimeForTime) {
                    LogUtils.d("", "不在接收时间范围内，不提示消息")
                    return false
                }
                val notAllowTypes = pushTipParm.notAllowReceiveType
                if (notAllowTypes != null && notAllowTypes.isNotEmpty()) {
                    // The type is matched by exact string equality against each entry.
                    for (notAllowType in notAllowTypes) {
                        if (notAllowType == type) {
                            LogUtils.d("", "不允许接收的类型，不提示消息")
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * whether the notification should play a sound
     */
    @JvmStatic
    fun needSoundNotifacaton(context: Context): Boolean {
        val pushTipParm = getPushTipParm(context)
        // isMute overrides the stored sound and vibration preferences, both here and in
        // needVibrateNotifacaton.
        if (pushTipParm != null && pushTipParm.isNewMessageRemind && pushTipParm.isSoundRemind && !isMute) {
            return true
        }
        LogUtils.i("", "消息设置不提示声音")
        return false
    }

    /**
     * whether the notification should vibrate
     */
    @JvmStatic
    fun needVibrateNotifacaton(context: Context): Boolean {
        val pushTipParm = getPushTipParm(context)
        if (pushTipParm != null && pushTipParm.isNewMessageRemind && pushTipParm.isVibrationRemind && !isMute) {
            return true
        }
        LogUtils.i("", "消息设置不震动")
        return false
    }

    @JvmStatic
    @Synchronized
    fun setPushToken(pushType:String, token: String?) {
        val context = BaseApplication.getInstance().applicationContext
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // null token removes the key, as putString with null does.
        context.getSharedPreferences("pushToken", Context.MODE_PRIVATE).edit().putString(pushType, token)
            .apply()
        onTokenListener?.onTokenArrival()
    }

    @JvmStatic
    var onTokenListener: OnTokenListener? = null

    /**
     * 判断当前时间是否在时间段之间
     */
    fun conditionCurrTime(startTime: String?, endTime: String?): Boolean {
        // Both times are parsed as HH:mm onto the epoch day. The current time of day is later
        // moved onto that same day, so all three values compare in milliseconds.
        val df = SimpleDateFormat("HH:mm")
        // 设置开始时间
        val startDate = df.parse(startTime, ParsePosition(0))
        // 设置结束时间
        val endDate = df.parse(endTime, ParsePosition(0))
        // 是否跨天
        var crossOfDays = false
        val calendarStart = Calendar.getInstance()
        calendarStart.setTime(startDate)
        val calendarEnd = Calendar.getInstance()
        calendarEnd.setTime(endDate)
        // 转化成毫秒数
        var timeStart = calendarStart.getTimeInMillis()
        var timeEnd = calendarEnd.getTimeInMillis()
        // A start later than the end means the window crosses midnight, so the end moves one day
        // later; for example, 22:00 to 06:00 ends at 30:00.
        if (timeStart > timeEnd) {
            timeEnd += 1000 * 60 * 60 * 24
            crossOfDays = true
        }
        // 设置当前时间
        val currDate = Date()
        val calendarCurr = Calendar.getInstance()
        calendarCurr.setTime(currDate)
        calendarCurr.set(
            calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH),
            calendarStart.get(Calendar.DATE)
        )
        // 转化成毫秒数
        var timeCurr = calendarCurr.getTimeInMillis()
        // 如果跨天
        if (timeStart > timeCurr) {
            if (crossOfDays) {
                timeCurr += 1000 * 60 * 60 * 24
            }
        }
        // The current time must be after the start and before the end. So 09:00 to 18:00 rejects
        // exactly 18:00, and an equal start and end never match.
        return timeStart + 1 <= timeCurr && timeCurr < timeEnd
    }

    fun registerPushContext(pushContext: PushContext){
        this.pushContext = pushContext
    }

    fun resetPushParm(){
        this.pushConfigParm = null
    }
}
