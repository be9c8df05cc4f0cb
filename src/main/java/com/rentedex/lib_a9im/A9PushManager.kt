/*
 * Registers the device with one vendor push service chosen by ROM (Xiaomi, Huawei, Oppo or Vivo),
 * passes the token to RongCloud's PushManager and reports it to the current server.
 * registerRemoteNotification installs a PushContext that supplies badge counts, then calls
 * startPushWork, which sets a token listener, fetches the Huawei token in a coroutine and, after a
 * delay, calls registerPlatformPush. Both paths build token JSON through getPushReturnParm and
 * hand it to the same result callback. The shared pushTokens field keeps the last reported token
 * so that stopPushWork can unregister it; stopPushWork also clears the Xiaomi receiver and the
 * token listener.
 */
package com.rentedex.lib_a9im

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.heytap.msp.push.HeytapPushManager
import com.huawei.hms.aaid.HmsInstanceId
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.log.LogUtils
import com.rentedex.common.log.logD
import com.rentedex.common.utils.Device
import com.rentedex.common.utils.RomUtils
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toMap
import com.rentedex.common.utils.toObj
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.common.utils.tryCatch
import com.rentedex.lib_a9im.conversation.model.isRemind
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HttpRequest
import com.rentedex.push.PushContext
import com.rentedex.push.entity.PushRerturnParm
import com.rentedex.push.manager.PushConnectivityManager
import com.rentedex.push.receiver.HMSService
import com.rentedex.push.receiver.XiaomiReceiver
import com.rentedex.push.utiles.DevTokenUtile
import com.rentedex.push.utiles.PushUtile
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import io.rong.push.PushManager
import io.rong.push.PushType
import io.rong.push.common.PushCacheHelper
import io.rong.push.platform.mi.MiMessageReceiver
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.HashMap

object A9PushManager {

    /**
     * Sends every Xiaomi callback caught by XiaomiReceiver to one RongCloud MiMessageReceiver;
     * stopPushWork sets the receiver back to null, so forwarding stops until this runs again.
     */
    fun initReceiver() {
        val miMessageReceiver = MiMessageReceiver()
        XiaomiReceiver.receiver =
            object : XiaomiReceiver.PendingReceiver {

            override fun onNotificationMessageClicked(
                context: Context?, message: MiPushMessage?
            ) {
                miMessageReceiver.onNotificationMessageClicked(context, message)
            }

            override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
                miMessageReceiver.onReceiveRegisterResult(context, message)
            }

            override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
                miMessageReceiver.onNotificationMessageArrived(context, message)
            }

            override fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
                miMessageReceiver.onCommandResult(context, message)
            }

        }
    }


    /*开启离线消息推送*/
    fun registerRemoteNotification(context: Activity) {
        PushUtile.registerPushContext(object : PushContext() {
            override fun getUnreadMessageCount(): Int {
                // Reads conversations whose secondary flag is false and copies them out of Realm
                // so they stay usable after autoClose closes the instance; a null result counts as
                // empty. Only conversations where isRemind() is true add to the badge, e.g. unread
                // counts 3 and 5 with only the first reminding give 3.
                val conversations = ConversationRO.config.autoClose(false) {
                    val query = it.where(ConversationRO::class.java)
                    query.equalTo("secondary", false)
                    it.copyFromRealm(query.findAll())
                }
                return (conversations ?: ArrayList()).filter { it.isRemind() }
                    .sumOf { it.unreadCount }
            }

            override fun needUpdateBadger(context: Context?): Boolean {
                return true
            }

            override fun needSendNotifacation(context: Context?, map: Map<String, Any>?): Boolean {
                return true
            }

            override fun getPackageName(): String {
                return BaseApplication.instance.applicationContext.packageName
            }
        })
        // Last token JSON handled by this registration; onTokenArrival and the delayed
        // registerPlatformPush can deliver the same JSON, and the equality check skips the repeat
        // so the server is called once.
        var pushTokens=""
        try {
            startPushWork(context, {
                if (it == pushTokens) {
                    return@startPushWork
                }
                pushTokens = it
                val tokens = JSONObject(it)
                // Vendor reported as deviceFirm. Huawei is checked before MIUI here, the reverse
                // of startPushWork, and unknown ROMs fall back to Build.BRAND, which is uppercased
                // below.
                val platform = when {
                    RomUtils.isHuaweiRom() -> "huawei"
                    RomUtils.isMiuiRom() -> "xiaomi"
                    RomUtils.isOppoRom() -> "oppo"
                    RomUtils.isVivoRom() -> "vivo"
                    else -> Build.BRAND
                }
                val prp = JSONObject()
                // Uses the first name in the platforms array; if parsing fails, null ends the
                // callback without sending a request.
                val registerPlatform = try {
                    JsonParser().parse(tokens["platforms"].toString()).asJsonArray
                        .map { element -> element.toObjOrThrow(String::class.java) }
                } catch (e: Exception) {
                    null
                }?.first() ?: return@startPushWork
                prp.put("registerPlatform", registerPlatform)
                prp.put("deviceId", Device.androidId)
                prp.put("deviceType", "ANDROID")
                prp.put("userId", currentUser?.id)
                prp.put("deviceFirm", platform.uppercase())
                prp.put("deviceName", "")
                // The token map is keyed by lowercase names from getPushReturnParm, while platform
                // names were uppercased before serialization, so "XIAOMI" is looked up as
                // "xiaomi"; a missing token ends the callback.
                val platformToken = tokens["tokens"].toString()
                    .toObj<HashMap<String, Any?>>()
                    ?.get(registerPlatform.lowercase()) as String?
                    ?: return@startPushWork
                prp.put("pushTokens", platformToken)
                // Stores the token for unRegisterRemoteNotification before the server URL check,
                // so it is kept even when no server is known.
                A9PushManager.pushTokens=tokens["tokens"].toString().toObj<HashMap<String, Any?>>()?.get(
                    registerPlatform.lowercase()
                ) as String?
                val serviceUrl = currentServer?.serviceUrl ?: return@startPushWork
                val params = prp.toMap().toJSONObject()
                // When params carries a true unFixParam flag, its body string is sent as is;
                // otherwise the whole map is serialized to JSON.
                val body = if (params.optBoolean("unFixParam")) params.optString("body") else params.toJson()
                // Posts to registerMobileInfo with CacheType.NoCache; success and failure are only
                // logged.
                HttpRequest.request(
                    object : TypeToken<String>() {}, 16,
                    "$serviceUrl/ctp-message/ctp-message-client/registerMobileInfo", "", body,
                    10000L, null, true, CacheType.NoCache, 0L, true
                ).next {
                    logD { "注册离线结果:\n$prp\n$it" }
                }.catch {
                    logD { "注册离线消息失败！！$it" }
                }.observe()
            }, { _, message ->
                //注册单个平台消息失败
                logD { "注册离线消息失败！！$message" }
            })
        } catch (e: Exception) {
            // Catches only exceptions thrown while starting push work; errors inside the later
            // asynchronous callbacks do not reach this block.
            logD { "注册离线消息失败！！" }
            e.printStackTrace()
        }

    }

    /**
     * Token last sent to registerMobileInfo; null means there is nothing to unregister.
     */
    var pushTokens:String?=null

    /*关闭离线消息推送*/
    fun stopPushWork(context: Context, isLogout: Boolean = false, onCacheComplete: (() -> Unit)?=null) {
        // On logout, server unregistration is skipped and onCacheComplete runs at once; otherwise
        // it runs when the unregister request ends. In both cases the Xiaomi receiver and token
        // listener are then cleared, so later token arrivals are ignored.
        PushConnectivityManager.stopPushWork(context)
        if(!isLogout){
            unRegisterRemoteNotification(onCacheComplete)
        }else{
            onCacheComplete?.invoke()
        }

        XiaomiReceiver.receiver = null
        PushUtile.onTokenListener = null
    }

    private fun unRegisterRemoteNotification(onCacheComplete: (() -> Unit)?) {
        // With no stored token, the elvis branch at the end runs the completion callback at once.
        pushTokens?.let { token ->
            val serviceUrl = currentServer?.serviceUrl ?: return
            val params = mapOf("pushTokens" to token).toJSONObject()
            val body = if (params.optBoolean("unFixParam")) params.optString("body") else params.toJson()
            HttpRequest.request(
                object : TypeToken<String>() {}, 16,
                "$serviceUrl/ctp-message/ctp-message-client/unregisterMobileInfo", "", body,
                10000L, null, true, CacheType.NoCache, 0L, true
            ).next {
                logD { "注销注册离线结果:$it" }
            }.catch {
                logD { "注销注册离线消息失败！！$it" }
                onCacheComplete?.invoke()
            }.observe {
                // The token is cleared only in the observe block, which also runs the callback;
                // the catch branch runs the callback but leaves the token set.
                pushTokens = null
                onCacheComplete?.invoke()
            }
        } ?: onCacheComplete?.invoke()
    }

    private fun startPushWork(
        context: Activity, result: (String) -> Unit, fail: (Int, String) -> Unit
    ) {
        // Picks exactly one platform. Vivo is chosen only when its client reports support; an
        // unsupported Vivo or an unknown ROM falls through to Xiaomi.
        val platforms = when {
            RomUtils.isMiuiRom() -> arrayOf("xiaomi")
            RomUtils.isHuaweiRom() -> arrayOf("huawei")
            RomUtils.isVivoRom() && PushClient.getInstance(context).isSupport -> arrayOf("vivo")
            RomUtils.isOppoRom() -> arrayOf("oppo")
            else -> arrayOf("xiaomi")
        }
        // Runs when PushUtile reports that a token has arrived after startup; it rebuilds the JSON
        // from all stored tokens with uppercased platform names, or reports the register_error
        // string when none is stored.
        PushUtile.onTokenListener = object : PushUtile.OnTokenListener {
            override fun onTokenArrival() {
                val tokenPrp = getPushReturnParm(platforms)
                if (tokenPrp != null) {
                    LogUtils.d("pushLog", "register success:${tokenPrp.toJson()}")
                    tokenPrp.platforms =
                        tokenPrp.platforms.map { it.uppercase() }.toTypedArray()
                    result(tokenPrp.toJson())
                } else {
                    fail(1021, context.getString(R.string.register_error))
                }
            }
        }
        if (platforms[0] == "huawei") {
            LogUtils.d("pushLog", "register huawei")
            // The Huawei token is requested in a GlobalScope coroutine, off the calling thread;
            // exceptions are swallowed by tryCatch.
            GlobalScope.launch {
                tryCatch {
                    val hmSagent = HmsInstanceId.getInstance(context)
                        .getToken(DevTokenUtile.getHuaWeiAppID(context), "HCM")
                    LogUtils.d("pushLog", "huawei token:${hmSagent}")
                    PushUtile.setPushToken("huawei", hmSagent)
                    // Adds "HW" to RongCloud's '|'-separated cached register type unless it is
                    // already there: "MI" becomes "MI|HW", "MI|" becomes "MI|HW", and "" becomes
                    // "|HW".
                    var type = PushCacheHelper.getInstance().getRegisterType(context)
                    if (!(type.contains("HW"))) {
                        if (!(type.endsWith("|"))) {
                            type = "$type|"
                        }
                        type = "${type}HW"
                    }
                    PushCacheHelper.getInstance().cacheRegisterType(context, type)
                    // An empty token means HMS delivers it later through HMSService, so a callback
                    // is placed there to pass it to RongCloud when it arrives.
                    if (!TextUtils.isEmpty(hmSagent)) {
                        PushManager.getInstance()
                            .onReceiveToken(context, PushType.HUAWEI, hmSagent)
                    } else {
                        HMSService.onReceiveToken = {
                            LogUtils.d("pushLog", "huawei token1:${hmSagent}")
                            PushManager.getInstance()
                                .onReceiveToken(context, PushType.HUAWEI, it)
                        }
                    }
                }
            }
        }
        // Stored tokens are read after 2000 ms; a token that arrives later reaches result through
        // onTokenListener instead.
        delay(2000) {
            registerPlatformPush(platforms, context, result)
        }
    }

    private fun registerPlatformPush(
        platforms: Array<String>, context: Activity, result: (String) -> Unit
    ) {
        // Passes the first platform's token to RongCloud by mapping its lowercase name to a
        // PushType; if no token is stored, nothing is reported here.
        val tokenPrp = getPushReturnParm(platforms)
        LogUtils.d("pushLog", "tokenPrp:${tokenPrp.toJson()}")
        if (tokenPrp != null) {
            when (tokenPrp.platforms[0]) {

                "huawei" -> {
                    PushManager.getInstance().onReceiveToken(
                        context, PushType.HUAWEI, tokenPrp.tokens[tokenPrp.platforms[0]]
                    )
                }
                //注册离线到融云
                "xiaomi" -> {
                    PushManager.getInstance().onReceiveToken(
                        context, PushType.XIAOMI, tokenPrp.tokens[tokenPrp.platforms[0]]
                    )
                }

                "oppo" -> {

                    PushManager.getInstance().onReceiveToken(
                        context, PushType.OPPO, tokenPrp.tokens[tokenPrp.platforms[0]]
                    )
                }

                "vivo" -> {

                    PushManager.getInstance().onReceiveToken(
                        context, PushType.VIVO, tokenPrp.tokens[tokenPrp.platforms[0]]
                    )
                }
            }
            // Uppercasing happens only after the lookups above, because the tokens map keeps
            // lowercase keys.
            tokenPrp.platforms = tokenPrp.platforms.map { it.uppercase() }.toTypedArray()
            //注册二开平台
            result(tokenPrp.toJson())
        }
        //开启二开平台离线
        when (platforms[0]) {
            "xiaomi" -> {
                LogUtils.d("pushLog", "register xiaomi")
                PushConnectivityManager.initXiaoMi(context)
            }

            "oppo" -> {
                HeytapPushManager.init(context, true)
                LogUtils.d("pushLog", "register OPPO")
                PushConnectivityManager.initOppO(context)
            }

            "vivo" -> {
                LogUtils.d("pushLog", "register VIVO")
                PushConnectivityManager.initVIVO(context)
            }
        }
    }

    /**
     * Builds a PushRerturnParm that keeps the platform list unchanged and maps each platform to
     * its stored token. A platform counts when its token differs from the empty string, e.g.
     * ["xiaomi"] with "abc" stored gives {xiaomi=abc}; with no platform counted, or a null array,
     * it returns null.
     */
    private fun getPushReturnParm(platforms: Array<String>?): PushRerturnParm? {
        val rerturnParm: PushRerturnParm? = null
        if (platforms == null) {
            return rerturnParm
        }
        var canGetToken = false
        val token = PushRerturnParm()
        token.platforms = platforms
        for (platform in platforms) {
            val pushToken = PushUtile.getPushToken(platform)
            if ("" != pushToken) {
                // The tokens map is created only when the first token is found.
                if (token.tokens == null) {
                    token.tokens = HashMap()
                }
                token.tokens[platform] = pushToken
                canGetToken = true
            }
        }
        return if (canGetToken) {
            token
        } else {
            rerturnParm
        }
    }
}
