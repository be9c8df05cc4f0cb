/*
 * Top-level helpers that read saved JSON settings through DataManager to answer feature questions,
 * plus small view tweaks for EditText and TextView. The plugin checks parse the "loginUser"
 * string, which is not stored per user, and scan the "system.pluginList" array under
 * systemVariable. The chat and expiry checks read "ucSetting", and the executive-mode checks read
 * "executiveModeInfo" plus two maps keyed by target id. isExecutiveMode builds on isExecutiveUser,
 * which builds on isExecutive, and it may post a toast on the top activity's UI thread. Each call
 * re-reads and re-parses its stored string, so every result follows the latest saved value.
 */
package com.rentedex.a9common.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.Typeface
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.rentedex.a9common.R
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.utils.differentDays
import com.rentedex.common.utils.forEach
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toMap
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_view_style.view.toast.toast

//隐藏软键盘
fun EditText.hintSoftKeyBoard(isClearFocus: Boolean = true) {
    // With the default true the field gives up focus before the keyboard closes; pass false to
    // keep it focused.
    if (isClearFocus) clearFocus()
    val softInputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The flags value 0 asks for a plain hide, and the window token ties the request to this
    // field's window.
    softInputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}


//是否定制了AI插件
fun isAiPlugin(): Boolean {
    // A missing systemVariable or plugin list becomes null through the safe calls, so the result
    // is false.
    val loginData = DataManager.getString("loginUser", forUser = false).toJSONObject()
    val systemVariable = loginData.optJSONObject("systemVariable")
    val pluginsArr = systemVariable?.optJSONArray("system.pluginList")
    var hasAiPlugin = false
    pluginsArr?.forEach {
        // Either plugin id counts; the loop keeps scanning after a match, but the flag only ever
        // changes from false to true.
        if (it.equals("intelligentAssistant") || it.equals("comiPlugin")) {
            hasAiPlugin = true
        }
    }
    return hasAiPlugin
}

//是否定制了全文检索插件
fun isFullTextSearch(): Boolean {
    val loginData = DataManager.getString("loginUser", forUser = false).toJSONObject()
    val systemVariable = loginData.optJSONObject("systemVariable")
    val pluginsArr = systemVariable?.optJSONArray("system.pluginList")
    var hasSearchPlugin = false
    pluginsArr?.forEach {
        // Only the exact id "cdpIndex" matches; equals is case-sensitive.
        if (it.equals("cdpIndex")) {
            hasSearchPlugin = true
        }
    }
    return hasSearchPlugin
}

//是否定制了文档管理插件
fun isAppDocPlugin(): Boolean {
    val loginData = DataManager.getString("loginUser", forUser = false).toJSONObject()
    val systemVariable = loginData.optJSONObject("systemVariable")
    val pluginsArr = systemVariable?.optJSONArray("system.pluginList")
    var hasDocPlugin = false
    pluginsArr?.forEach {
        // Either of the two ids enables the document plugin.
        if (it.equals("app-doc") || it.equals("docmanagement371717577236826126")) {
            hasDocPlugin = true
        }
    }
    return hasDocPlugin
}

// ucSetting中的过期时间戳
fun expiredTimestamp(): Long =
    (DataManager.getString("ucSetting").toJSONObject().optLong("expiredTimestamp", System.currentTimeMillis()))

// ucSetting是否已过期
fun hasExpired(): Boolean =
    (DataManager.getString("ucSetting").toJSONObject().optBoolean("expired", false))

// ucSetting中是否有token、appKey且允许聊天
fun hasRong(): Boolean {
    // Missing keys give empty strings from optString, and the blank checks reject them.
    val uc = DataManager.getString("ucSetting").toJSONObject()
    val token = uc.optString("token")
    val appKey = uc.optString("appKey")
    // The default for a missing chatAble depends on user type. A "NATURAL" user must have it set
    // true, while any other user, or no current user, may chat unless it is set false.
    val chatAble = if (currentUser?.userType == "NATURAL") {
        uc.optBoolean("chatAble", false)
    } else {
        uc.optBoolean("chatAble", true)
    }
    // All three must hold; e.g. token "t", appKey "k" and no chatAble for a non-NATURAL user
    // returns true.
    return token != null && !token.isBlank() && appKey != null && !appKey.isBlank() && chatAble
}

// 是否夜间模式
val isNightMode: Boolean
    get() = (BaseApplication.getInstance().applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

// 是否开启消息推送
val isOnlinePush: Boolean
    get() = (DataManager.getString("message_push_settings").toJSONObject().optString("setValue", "false").toBoolean())

// 是否开启行政模式
fun isExecutive(): Boolean {
    val executive = DataManager.getString("executiveModeInfo").toJSONObject()
    // Executive mode applies only when it is enabled and the current user is not itself marked as
    // an executive user; a missing record gives false.
    return executive.optBoolean("executiveEnable", false) && !executive.optBoolean("isExecutiveUser", false)
}

/**
 * Returns true when a conversation with targetId is restricted by executive mode. The per-target
 * flag must be true and isExecutiveUser must hold. A payload call then returns true at once, while
 * other calls return true only when the stored check time is missing or older than 7 days, and in
 * that case the tip is shown.
 */
fun isExecutiveMode(targetId: String, type: String, isPayload: Boolean = false, showTip: Boolean = false): Boolean {
    // A target absent from the map reads as false.
    val checkExecutiveInfoMap = DataManager.getString("checkExecutiveInfoMap").toJSONObject().toMap()[targetId] as Boolean? ?: false
    if (isExecutiveUser(targetId, type) && checkExecutiveInfoMap) {
        // The time is stored as a numeric string; when it is absent it becomes 0, which takes the
        // tip path below.
        val checkExecutiveTimeInfoMap = DataManager.getString("checkExecutiveTimeInfoMap").toJSONObject().toMap()[targetId] as String?
        val checkExecutiveTime: Long = if (checkExecutiveTimeInfoMap != null) checkExecutiveTimeInfoMap.toLong() else 0
        if (isPayload) {
            // 需要时直接显示行政模式提示
            if (showTip) {
                // When getTopActivity gives null, no tip is shown but true is still returned.
                getTopActivity()?.runOnUiThread { targetId.showExecutiveModeTipNow() }
            }
            return true
        }
        // 超过一周也显示
        if (checkExecutiveTime == 0.toLong() || differentDays(System.currentTimeMillis(), checkExecutiveTime) > 7) {
            getTopActivity()?.runOnUiThread { targetId.showExecutiveModeTipOnce() }
            return true
        }
    }
    return false
}

private fun String.showExecutiveModeTipOnce() {
    // The id is resolved through fill(); when that gives null, no toast appears.
    User(this).fill()?.let {
        toast(BaseApplication.getInstance().applicationContext.getString(R.string.executive_mode_tip, it.i18nName))
    }
}

private fun String.showExecutiveModeTipNow() {
    // Same lookup and message as the once variant; the two differ only in which branch of
    // isExecutiveMode calls them.
    User(this).fill()?.let {
        toast(BaseApplication.getInstance().applicationContext.getString(R.string.executive_mode_tip, it.i18nName))
    }
}

// 判断当前人是否是开启了行政模式的用户
fun isExecutiveUser(targetId: String, type: String): Boolean {
    // The current user is never restricted when talking to themselves; with no current user the
    // type check decides.
    if (targetId == currentUser?.id) return false
    // Only the "private" conversation type is subject to executive mode.
    return if (type == "private") isExecutive() else false
}

// storageKey中是否含有/
fun String.isStorageKey(): Boolean = indexOf("/") != -1

// 不以Colour、Two开头
fun String.isNavColorFilter(): Boolean {
    // e.g. "ColourRed" and "TwoTone" return false and "Blue" returns true; the prefix check is
    // case-sensitive.
    return !(this.startsWith("Colour") || this.startsWith("Two"))
}

fun toSpeed(speed: Long): String {
    // Integer division throughout: speed 3145728 gives kbSpeed 3072 and doubleSpeed 3, so "3G/s";
    // speed 2048 gives kbSpeed 2, so "2M/s"; speed 500 gives "500kb/s".
    val kbSpeed = speed / 1024
    var doubleSpeed = kbSpeed / 1024
    val mode: String
    var decimal = ""

    if (doubleSpeed > 0) {
        mode = "G/s"
        val fraction = kbSpeed % 1024 / 1024
        if (fraction > 0) {
            decimal = ".$fraction"
        }
    } else if (kbSpeed > 0) {
        mode = "M/s"
        doubleSpeed = kbSpeed
    } else {
        mode = "kb/s"
        doubleSpeed = speed
    }
    return "$doubleSpeed$decimal$mode"
}


fun TextView.setTypeBold(boolean: Boolean) {
    // true selects the sans-serif-medium family and false plain sans-serif; the style argument
    // stays NORMAL in both cases.
    val fontStyle = if (boolean) "sans-serif-medium" else "sans-serif"
    typeface = Typeface.create(fontStyle, Typeface.NORMAL)
}

fun TextView.showUnderLine(show: Boolean) {
    if (show) {
        // Anti-aliasing is set on both branches, so toggling the line never turns smoothing off.
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    } else {
        // Kotlin evaluates these infix calls left to right, so this is (flags and not UNDERLINE)
        // or ANTI_ALIAS: only the underline bit is cleared.
        paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv() or Paint.ANTI_ALIAS_FLAG
    }
}

fun TextView.showDeleteLine(show: Boolean) {
    if (show) {
        paintFlags = paintFlags or Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        // Same left-to-right evaluation: only the strike-through bit is cleared, other flags are
        // kept and anti-aliasing is set.
        paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv() or Paint.ANTI_ALIAS_FLAG
    }
}

fun TextView.setTextTypeFace(isBold: Boolean, isItalic: Boolean = false) {
    val typeFace: Typeface
    // The two flags select among the four default typefaces; with neither set, Typeface.DEFAULT is
    // used.
    typeFace = if (isBold) {
        if (isItalic) {
            Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
        } else {
            Typeface.defaultFromStyle(Typeface.BOLD)
        }
    } else {
        if (isItalic) {
            Typeface.defaultFromStyle(Typeface.ITALIC)
        } else {
            Typeface.DEFAULT
        }
    }
    typeface = typeFace
}
